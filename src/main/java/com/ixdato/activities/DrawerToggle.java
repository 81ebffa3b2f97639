/*
 * Drawer toggle that swaps the action bar title as the navigation drawer opens and closes, and
 * asks for the options menu to be rebuilt each time.
 */
package com.ixdato.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    DrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, openDescription, closeDescription);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        // Closing restores currentTitle; invalidateOptionsMenu makes the activity recreate its
        // menu for the new state.
        activity.getSupportActionBar().setTitle(activity.currentTitle);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // While the drawer is open, originalTitle is shown instead.
        activity.getSupportActionBar().setTitle(activity.originalTitle);
        activity.invalidateOptionsMenu();
    }
}
