/*
 * Tests ProductActivity against the server's test data. Brand cell 0 has id 1, three spinner
 * entries and 34 products, which arrive as a first page of 30 and a second page of 4. Brand cell 2
 * has no products or categories. Some tests call the activity's members directly, such as
 * parseProducts, saveProductsToPrefs, ProductLoadTask and RefreshListener, to reach cases the UI
 * alone cannot set up. openBrand is also used by ConfirmProductActivityTest.
 */
package com.ixdato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;

import com.ixdato.ServerTest;
import com.lbbindia.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class ProductActivityTest extends ServerTest {

    /** Opens the products of the brand at the given cell of the home grid. */
    static ProductActivity openBrand(int cell) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.brand_gridview);
        // The grid fills only after the brands request returns; the test data has three brands.
        waitUntil(() -> grid.getCount() == 3);
        // A cell built by the adapter carries the click listener, and clicking it records the
        // ProductActivity intent.
        grid.getAdapter().getView(cell, null, grid).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // The progress view is hidden once the first product page has been handled.
        waitUntil(() -> activity.homeProgress.getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void brandOpensItsProductsPagedWithCategories() {
        ProductActivity activity = openBrand(0);
        assertEquals(1, activity.brandId);
        Spinner spinner = (Spinner) activity.findViewById(R.id.category_spinner);
        assertEquals(3, spinner.getCount());
        // The first entry is "All Categories", and it is present even for a brand with none, as
        // cell 2 shows.
        assertEquals("All Categories", activity.categories.get(0).getName());
        assertEquals(30, activity.productList.getAdapter().getItemCount());

        // Scrolling to row 8 still keeps 30 products. Reaching row 29, the last one loaded,
        // fetches the next page, giving 30 + 4 = 34.
        activity.productList.scrollToPosition(8);
        waitUntil(() -> activity.firstVisibleItem > 0);
        assertEquals(30, activity.products.size());
        activity.productList.scrollToPosition(29);
        waitUntil(() -> activity.products.size() == 34);
    }

    /**
     * Builds a successful reply holding size products, in the shape parseProducts reads.
     */
    private static JSONObject page(int size) throws Exception {
        JSONArray products = new JSONArray();
        for (int i = 0; i < size; i++) {
            products.put(new JSONObject().put("id", i).put("name", "P" + i));
        }
        return new JSONObject().put("result", "success").put("data", new JSONObject().put("product", products));
    }

    @Test
    public void fullPageKeepsPagingShortPageStopsAndFailureChangesNothing() throws Exception {
        ProductActivity activity = openBrand(2);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(1, activity.categories.size());

        // A full page of 30 keeps loading true, because more may follow. A short page of 4 sets it
        // false, and the index becomes 30 + 4 = 34.
        activity.parseProducts(page(30));
        assertTrue(activity.loading);
        assertEquals(30, activity.nextItemIndex);
        activity.parseProducts(page(4));
        assertFalse(activity.loading);
        assertEquals(34, activity.nextItemIndex);
        assertEquals(34, activity.products.size());

        // A failure result leaves the category list as it was.
        activity.parseCategories(new JSONObject("{\"result\":\"failure\",\"message\":\"down\"}"));
        assertEquals(1, activity.categories.size());
        failRequests();
        // doInBackground is called directly on the test thread. Its failed request must not change
        // the categories.
        new ProductLoadTask(activity).doInBackground();
        assertEquals(1, activity.categories.size());
    }

    @Test
    public void selectionIsSavedByIdRestoredAndEmptySelectionClearsTheFile() throws Exception {
        ProductActivity activity = openBrand(0);
        // Checked in the order 2 then 0, but saved in list order as 101 then 103.
        checkBox(activity, 2).performClick();
        checkBox(activity, 0).performClick();
        activity.saveProductsToPrefs();
        SharedPreferences prefs = activity.getSharedPreferences("saveItem", Context.MODE_PRIVATE);
        JSONArray saved = new JSONArray(prefs.getString("savedJsonArray", null));
        assertEquals(101, saved.getJSONObject(0).getInt("id"));
        assertEquals(103, saved.getJSONObject(1).getInt("id"));

        // A new ProductActivity restores the checks from the saved ids.
        ProductActivity again = openBrand(0);
        assertTrue(checkBox(again, 0).isChecked());
        assertFalse(checkBox(again, 1).isChecked());

        // An unrelated key is added to show that an empty selection clears the whole file, not
        // just savedJsonArray.
        prefs.edit().putString("name", "Asha").commit();
        checkBox(again, 0).performClick();
        checkBox(again, 2).performClick();
        again.saveProductsToPrefs();
        assertTrue(prefs.getAll().isEmpty());
    }

    private static CheckBox checkBox(ProductActivity activity, int position) {
        return (CheckBox) activity.productList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkBox);
    }

    @Test
    public void categorySearchCloseAndRefreshReloadFromStart() {
        ProductActivity activity = openBrand(0);
        ((Spinner) activity.findViewById(R.id.category_spinner)).setSelection(1);
        waitUntil(() -> activity.products.size() == 17);

        // Special characters are stripped from a submitted query, so "oak#" searches for "oak" and
        // finds two products.
        activity.searchView.setQuery("oak#", true);
        assertEquals("oak", activity.searchText);
        waitUntil(() -> activity.products.size() == 2);
        assertEquals("Oak Chair 1", activity.products.get(0).getName());

        activity.searchView.setQuery("", false);
        // Clearing and collapsing the search reloads the unfiltered list, starting again from 30.
        activity.searchView.setIconified(true);
        waitUntil(() -> activity.products.size() == 30);
        activity.productList.scrollToPosition(29);
        waitUntil(() -> activity.products.size() == 34);

        // Refreshing restarts from the first page, so 34 products drop back to 30 with
        // nextItemIndex at 30.
        new RefreshListener(activity).onRefresh();
        waitUntil(() -> activity.products.size() == 30);
        assertEquals(30, activity.nextItemIndex);
    }

    @Test
    public void onlySpecialCharactersWarnAndNoMatchShowsEmptyView() {
        ProductActivity activity = openBrand(0);
        // A query made only of special characters shows a warning, leaves searchText empty and
        // loads the full list.
        activity.searchView.setQuery("#!", true);
        assertEquals("Special Characters not Allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.searchText);
        waitUntil(() -> activity.products.size() == 30);

        activity.searchView.setQuery("nothing like it", true);
        // A search with no matches shows emptyView and hides the product layout.
        waitUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.productLayout.getVisibility());
    }

    @Test
    public void menuTogglesListAndGrid() {
        ProductActivity activity = openBrand(0);
        // Each press toggles the grid between one and two columns, from 2 to 1 and back to 2.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_product_show_as_view));
        assertEquals(1, ((GridLayoutManager) activity.layoutManager).getSpanCount());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_product_show_as_view));
        assertEquals(2, ((GridLayoutManager) activity.layoutManager).getSpanCount());
    }

    @Test
    public void offlineShowsNoInternetViewAndToast() {
        ProductActivity activity = openBrand(0);
        goOffline();
        // Once offline, a refresh shows the no_internet view and a toast without sending any
        // request.
        new RefreshListener(activity).onRefresh();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet).getVisibility());
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
