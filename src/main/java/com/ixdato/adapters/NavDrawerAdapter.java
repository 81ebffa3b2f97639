/*
 * Fills navigation drawer rows from NavDrawerItem objects. getView inflates drawer_list_item or
 * reuses a recycled row, then sets the icon and title. getItemId returns the position, because the
 * items have no ids of their own.
 */
package com.ixdato.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdato.model.NavDrawerItem;
import com.lbbindia.R;

import java.util.ArrayList;

/**
 * Drawer rows, each with its icon and title.
 */
public class NavDrawerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<NavDrawerItem> navItems;

    public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> navItems) {
        this.context = context;
        this.navItems = navItems;
    }

    @Override
    public int getCount() {
        return navItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means no recycled row is available, so a new one is inflated without being
        // attached to the list.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        NavDrawerItem item = navItems.get(position);
        ImageView iconView = (ImageView) view.findViewById(R.id.drawerIcon);
        // An icon of -1 means the item has none. The image view is then left untouched, and a
        // recycled row keeps whatever drawable it last had.
        if (item.getIcon() != -1)
            iconView.setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.drawerTitle)).setText(item.getTitle());
        return view;
    }
}
