/*
 * Drives the product details screen through the product list. openRow clicks a row in a
 * ProductActivity opened by ProductActivityTest.openBrand, takes the Intent that the click started
 * from Robolectric's shadow, and builds the details activity from it. The details screen is
 * therefore fed the same extras the list sends. The tests check the name line, the new-item badge
 * and the description card for rows 0 to 2.
 */
package com.ixdato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdato.ServerTest;
import com.lbbindia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductDetailsActivityTest extends ServerTest {

    /** Taps the product row at the position and opens the details screen it asks for. */
    private static ProductDetailsActivity openRow(ProductActivity products, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // position past the laid-out rows fails here with a NullPointerException.
        products.productList.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(products).getNextStartedActivity();
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    private static String text(ProductDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowOpensDetailsWithCodeBadgeAndDescription() {
        ProductDetailsActivity details = openRow(ProductActivityTest.openBrand(0), 0);
        // When a row has a code, the name line reads "[code] name", for example "[OW101] Oak Chair
        // 1".
        assertEquals("[OW101] Oak Chair 1", text(details, R.id.productDetailsNameTextView));
        assertEquals(View.VISIBLE, details.findViewById(R.id.productDetailsIsNewImageView).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.productDescriptionCardView).getVisibility());
        assertTrue(text(details, R.id.productDetailsDescriptionTextViewValue).contains("Solid oak chair"));
    }

    @Test
    public void noDescriptionHidesCardAndNoCodeGivesNoPrefix() {
        ProductActivity products = ProductActivityTest.openBrand(0);
        ProductDetailsActivity noDescription = openRow(products, 1);
        assertEquals(View.GONE, noDescription.findViewById(R.id.productDescriptionCardView).getVisibility());
        // INVISIBLE, not GONE, is expected for the badge, so its space stays in the layout.
        assertEquals(View.INVISIBLE, noDescription.findViewById(R.id.productDetailsIsNewImageView).getVisibility());

        // When the row has no code, the name is shown with no bracketed prefix.
        assertEquals("Walnut Stool 1", text(openRow(products, 2), R.id.productDetailsNameTextView));
    }
}
