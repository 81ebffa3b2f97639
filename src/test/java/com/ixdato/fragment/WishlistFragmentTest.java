/*
 * Checks the wishlist screen against the saved items, which are kept as a JSON array under
 * savedJsonArray in the saveItem preferences. The first test saves two products through
 * ConfirmProductActivityTest.selectAndGoNext, opens the wishlist from the drawer, removes both
 * rows and follows the empty view's retry to the brand home. The second test checks that
 * WishlistFragment.removeItem and ConfirmProductActivity.removeProductById drop the same entries.
 */
package com.ixdato.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdato.ServerTest;
import com.ixdato.activities.ConfirmProductActivityTest;
import com.ixdato.activities.MainActivity;
import com.lbbindia.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WishlistFragmentTest extends ServerTest {

    private static JSONArray stored() throws Exception {
        // "[]" is the default when nothing has been saved, so stored() gives an empty array in
        // that case.
        return new JSONArray(RuntimeEnvironment.getApplication()
                .getSharedPreferences("saveItem", Context.MODE_PRIVATE).getString("savedJsonArray", "[]"));
    }

    @Test
    public void savedProductsListedRemovableAndEmptyRetryGoesHome() throws Exception {
        // Two products are saved first, so the wishlist opens with rows to show.
        ConfirmProductActivityTest.selectAndGoNext(0, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.drawerListSlideMenu)).performItemClick(null, 1, 1);
        waitUntil(() -> main.findViewById(R.id.wishlist) != null);
        ListView list = (ListView) main.findViewById(R.id.wishlist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Oak Chair 1", ((TextView) row.findViewById(R.id.wishlistProductName)).getText());

        row.findViewById(R.id.wishlistRemove).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // After the first row is removed, only product 103 is left in the preferences, so each
        // removal rewrites the stored array straight away.
        assertEquals(103, stored().getJSONObject(0).getInt("id"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.wishlistRemove).performClick();
        assertEquals(0, stored().length());
        // With the last row gone, the empty view is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyWishlist).getVisibility());

        main.findViewById(R.id.retry).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BrandHomeFragment);
    }

    @Test
    public void removingAnIdDropsEveryDuplicateAndUnreadableEntries() throws Exception {
        // The array holds id 3 twice, a bare string and an object with no id; after removing 3
        // only the entry with id 7 is left, so entries that are not objects with an id are dropped
        // too.
        JSONArray saved = new JSONArray("[{\"id\":3},{\"id\":7},\"text\",{\"name\":\"no id\"},{\"id\":3}]");
        JSONArray left = new WishlistFragment().removeItem(3, saved);
        assertEquals(1, left.length());
        assertEquals(7, left.getJSONObject(0).getInt("id"));
        // saved still has 5 entries, so removeItem returns a new array and leaves its argument
        // unchanged.
        assertEquals(5, saved.length());
        // Both classes must leave the same entries, compared as JSON text.
        assertEquals(left.toString(),
                new com.ixdato.activities.ConfirmProductActivity().removeProductById(3, saved).toString());
    }
}
