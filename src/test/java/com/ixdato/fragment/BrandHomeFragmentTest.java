/*
 * Exercises the brand home screen that MainActivity puts in its container. startHome waits until
 * the fragment is attached, and each test then waits for the brand grid and the offer slider to
 * fill from the server before checking search, empty results, failed loads and offline mode.
 * BrandLoadTask.handleBrands and OfferLoadTask.handleOffers are called directly with hand-made
 * replies to reach the failure and no-offers paths.
 */
package com.ixdato.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ixdato.ServerTest;
import com.ixdato.activities.MainActivity;
import com.lbbindia.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BrandHomeFragmentTest extends ServerTest {

    private static BrandHomeFragment startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The container may still be empty when setup returns, so the test polls instead of
        // reading it once.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return (BrandHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int slideCount(BrandHomeFragment home) {
        ViewPagerEx pager = (ViewPagerEx) home.headerSlider.findViewById(R.id.daimajia_slider_viewpager);
        // The slider's pager wraps its adapter in an InfinitePagerAdapter, so getRealCount is read
        // to get the number of slides in the wrapped adapter rather than the looping count.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
    }

    @Test
    public void offersFillSliderBrandsFillGridAndSearchFilters() {
        BrandHomeFragment home = startHome();
        // The brands and the offers load separately, so the test waits for 3 brands and 2 slides
        // together before checking visibility.
        waitUntil(() -> home.gridView.getCount() == 3 && slideCount(home) == 2);
        assertEquals(View.VISIBLE, home.sliderContainer.getVisibility());
        assertEquals(View.GONE, home.brandNotFoundView.getVisibility());

        // The search view is opened first; passing true to setQuery submits the query.
        home.searchView.setIconified(false);
        home.searchView.setQuery("lum", true);
        waitUntil(() -> home.gridView.getCount() == 1);
        assertEquals("Lumina", home.brands.get(0).getBrandName());

        // A blank query leaves the filtered list of one brand as it was.
        home.searchView.setQuery("   ", true);
        assertEquals(1, home.brands.size());

        // Clearing the query without submitting it and then closing the search view brings back
        // all 3 brands.
        home.searchView.setQuery("", false);
        home.searchView.setIconified(true);
        waitUntil(() -> home.gridView.getCount() == 3);
    }

    @Test
    public void searchWithNoMatchShowsNotFound() {
        BrandHomeFragment home = startHome();
        waitUntil(() -> home.gridView.getCount() == 3);
        home.searchView.setQuery("no such brand", true);
        waitUntil(() -> home.brandNotFoundView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.gridView.getVisibility());
    }

    @Test
    public void failedRequestShowsNotFoundAndNoOffersHideSlider() throws Exception {
        BrandHomeFragment home = startHome();
        waitUntil(() -> home.gridView.getCount() == 3 && slideCount(home) == 2);
        // Passing null as the reply takes the failed-request path, which shows the not-found view
        // and hides the grid.
        new BrandLoadTask(home).handleBrands(null);
        assertEquals(View.VISIBLE, home.brandNotFoundView.getVisibility());
        assertEquals(View.GONE, home.gridView.getVisibility());

        // An offers array that is empty, inside a success reply, hides the whole slider container.
        new OfferLoadTask(home).handleOffers(new JSONObject("{\"result\":\"success\",\"data\":{\"offers\":[]}}"));
        assertEquals(View.GONE, home.sliderContainer.getVisibility());
    }

    @Test
    public void offlineShowsNoNetworkAndRefusesSearch() {
        // goOffline runs before startHome, so the fragment has no network from its first load.
        goOffline();
        BrandHomeFragment home = startHome();
        assertEquals(View.VISIBLE, home.noNetworkView.getVisibility());
        home.searchView.setQuery("lum", true);
        // A search while offline gives a toast instead of filtering.
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }
}
