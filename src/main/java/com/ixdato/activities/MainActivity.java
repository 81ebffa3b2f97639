/*
 * Hosts the navigation drawer and swaps the fragment in R.id.container according to the drawer
 * position. onCreate builds one NavDrawerItem per title from two parallel resource arrays, wires
 * MainItemClickListener and a DrawerToggle to the drawer, and shows position 0 on a fresh start.
 * displayView maps positions 0 to 2 to BrandHomeFragment, WishlistFragment and
 * CompanyInfoFragment, 3 to a share chooser and 4 to the store page. homeShown records whether
 * home was last selected, and onBackPressed relies on it: Back elsewhere returns home, while Back
 * at home needs two presses to exit.
 */
package com.ixdato.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar.OnNavigationListener;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdato.adapters.NavDrawerAdapter;
import com.ixdato.fragment.BrandHomeFragment;
import com.ixdato.fragment.CompanyInfoFragment;
import com.ixdato.fragment.WishlistFragment;
import com.ixdato.model.NavDrawerItem;
import com.lbbindia.R;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity implements
        OnNavigationListener {
    // nav drawer title
    CharSequence originalTitle;
    /**
     * Follows the action bar title; the setTitle override updates both together.
     */
    CharSequence currentTitle;

    // slide menu items
    private String[] navTitles;
    /**
     * Icon ids are read in step with navTitles; the array is recycled at the end of onCreate and
     * cannot be read after that.
     */
    private TypedArray navIcons;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerView;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    private ArrayList<NavDrawerItem> navItems;
    private NavDrawerAdapter navAdapter;
    /**
     * backPressedOnce is set by the first Back on the home screen. homeShown is a plain field, so
     * it starts false again whenever the activity is recreated.
     */
    boolean backPressedOnce = false;
    boolean homeShown = false;
    private Context appContext;

    @Override
    public void onBackPressed() {
        // Back on any non-home screen swaps BrandHomeFragment in, marks home as shown and checks
        // its drawer item and title instead of leaving the activity.
        if (homeShown) {
            // The first press only shows the hint and posts ResetFlagRunnable, which is given this
            // activity, with a 2000 ms delay; a press while backPressedOnce is still true calls
            // super and leaves.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit",
                        Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                Runnable resetFlagRunnable = new ResetFlagRunnable(this);
                handler.postDelayed(resetFlagRunnable, 2000);
            }
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new BrandHomeFragment()).commit();
            homeShown = true;
            drawerList.setItemChecked(0, true);
            setTitle(navTitles[0]);
        }
    }

    /**
     * Positions 0 to 4 each set homeShown, including 3 and 4, which start another activity and
     * leave the current fragment in place. After sharing from home, Back therefore puts a new
     * BrandHomeFragment in place. Positions above 4 match no case and leave homeShown as it was.
     */
    final void displayView(int position) {
        // update the main content by replacing fragments
        android.support.v4.app.Fragment fragment = null;
        switch (position) {
            case 0: {
                homeShown = true;
                fragment = new BrandHomeFragment();
                break;
            }
            case 1: {
                homeShown = false;
                fragment = new WishlistFragment();
                break;
            }
            case 2: {
                homeShown = false;
                fragment = new CompanyInfoFragment();
                break;
            }
            case 3: {
                homeShown = false;
                // The shared text is a store link built from this app's package name, offered
                // through a chooser titled Share.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "http://play.google.com/store/apps/details?id="
                                + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share"));
                break;
            }
            case 4: {
                homeShown = false;
                String packageName = getApplicationContext().getPackageName();
                // The market URI asks the store app to open this package's page; startActivity
                // throws ActivityNotFoundException when no app can handle it.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + packageName));
                startActivity(goToMarket);
                break;
            }
        }

        // Positions 3 and 4 leave fragment null and take the else branch, so the checked item and
        // the title stay as they were.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
            // update selected item and title, then close the drawer
            drawerList.setItemChecked(position, true);
            drawerList.setSelection(position);
            // position doubles as the index into navTitles, so drawer rows and titles must stay in
            // the same order.
            setTitle(navTitles[position]);
            drawerLayout.closeDrawer(drawerView);
        } else {
            // error in creating fragment
            drawerLayout.closeDrawer(drawerView);
            Log.e("Koops", "Error in creating fragment");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = getApplicationContext();
        // finish inside onCreate only takes effect after onCreate returns, so the setup below
        // still runs; the same extra then keeps displayView(0) from running.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        originalTitle = getTitle();
        currentTitle = originalTitle;
        // load slide menu items
        navTitles = getResources()
                .getStringArray(R.array.nav_drawer_items);
        // nav drawer icons from resources
        navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawerListSlideMenu);
        drawerView = (LinearLayout) findViewById(R.id.drawer_view);
        navItems = new ArrayList<NavDrawerItem>();
        // adding nav drawer items to array
        int itemIndex = 0;
        // itemIndex advances with each title, so the nth title gets the nth icon id, or -1 when
        // that entry is not a resource.
        for (String currentItem : navTitles) {
            navItems.add(new NavDrawerItem(currentItem, navIcons.getResourceId(
                    itemIndex++, -1)));
        }
        // Recycle the typed array
        navIcons.recycle();
        drawerList.setOnItemClickListener(new MainItemClickListener(this));
        navAdapter = new NavDrawerAdapter(getApplicationContext(), navItems);
        drawerList.setAdapter(navAdapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Both description strings are app_name; the toggle is then registered as the drawer's
        // listener.
        drawerToggle = new DrawerToggle(this, MainActivity.this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        // When the activity is recreated, savedInstanceState is non-null and the fragment manager
        // brings back the previous fragment, so displayView(0) runs only on a fresh start without
        // EXIT.
        if (savedInstanceState == null
                && !getIntent().getBooleanExtra("EXIT", false)) {
            displayView(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // List navigation is not used; returning false reports any selection as unhandled.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides the framework title so that it goes to the support action bar and currentTitle
        // stays in step.
        currentTitle = title;
        getSupportActionBar().setTitle(currentTitle);
    }

}
