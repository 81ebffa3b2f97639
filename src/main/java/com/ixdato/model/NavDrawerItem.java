/*
 * Immutable pair of a title and an icon resource. NavDrawerAdapter skips setting the icon when it
 * is -1.
 */
package com.ixdato.model;

/**
 * One drawer row: its title and icon resource (-1 when it has none).
 */
public class NavDrawerItem {
    private final String title;
    private final int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
