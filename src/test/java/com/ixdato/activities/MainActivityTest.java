/*
 * Tests MainActivity's navigation. The app starts on BrandHomeFragment, and a drawer item click
 * swaps in another fragment and closes the drawer. Back from another screen returns home, and on
 * the home screen two Backs within two seconds exit. An EXIT extra makes the activity finish at
 * launch. Drawer positions 3 and 4 send share and store intents.
 */
package com.ixdato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdato.ServerTest;
import com.ixdato.fragment.BrandHomeFragment;
import com.ixdato.fragment.WishlistFragment;
import com.lbbindia.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

    /**
     * Checks which fragment currently fills R.id.container.
     */
    private static boolean shows(MainActivity activity, Class<?> fragmentClass) {
        return fragmentClass.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void startsOnBrandHomeAndDrawerSwapsScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment may be added after setup returns, so the test waits for it.
        waitUntil(() -> shows(activity, BrandHomeFragment.class));

        ListView drawerList = (ListView) activity.findViewById(R.id.drawerListSlideMenu);
        String[] titles = activity.getResources().getStringArray(R.array.nav_drawer_items);
        assertEquals(titles.length, drawerList.getAdapter().getCount());
        // Row 1 is built straight from the adapter, so its title and icon can be checked without a
        // layout pass.
        View row = drawerList.getAdapter().getView(1, null, drawerList);
        assertEquals(titles[1], ((TextView) row.findViewById(R.id.drawerTitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.drawerIcon)).getDrawable());

        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawerView = activity.findViewById(R.id.drawer_view);
        // The drawer is opened without animation. drawFrames later lets the closing animation
        // finish, so isDrawerOpen reports the settled state.
        drawerLayout.openDrawer(drawerView, false);
        // The item-click handler swaps the fragment and sets the action bar title to the item's
        // title.
        drawerList.performItemClick(row, 1, 1);
        drawFrames(activity);
        waitUntil(() -> shows(activity, WishlistFragment.class));
        assertEquals(titles[1], activity.getSupportActionBar().getTitle());
        assertFalse(drawerLayout.isDrawerOpen(drawerView));

        // Back from a screen other than home returns to BrandHomeFragment instead of leaving.
        activity.onBackPressed();
        waitUntil(() -> shows(activity, BrandHomeFragment.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeBackTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2001 ms is just past the two-second window. The second Back therefore counts as a new
        // first press, and only the third Back finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitExtraFinishes() {
        Intent intent = new Intent().putExtra("EXIT", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // An EXIT extra in the launch intent makes the activity finish during setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndStorePageSendTheirIntents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawerList = (ListView) activity.findViewById(R.id.drawerListSlideMenu);

        // A null view is passed, so the handler must act on the position alone.
        drawerList.performItemClick(null, 3, 3);
        // The share action is wrapped in a chooser; the real ACTION_SEND intent is its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.lbbindia",
                share.getStringExtra(Intent.EXTRA_TEXT));

        drawerList.performItemClick(null, 4, 4);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Position 4 opens the app's page through a market: URI.
        assertEquals("market://details?id=com.lbbindia", market.getDataString());
    }
}
