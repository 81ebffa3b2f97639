/*
 * Click handler for a cart row: it removes the product whose id is the view's tag from the saved
 * JSON array, writes the array back to preferences, and rebuilds the rows.
 */
package com.ixdato.activities;

import android.util.Log;
import android.view.View;

class CartItemClickListener implements View.OnClickListener {
    final ConfirmProductActivity activity;

    CartItemClickListener(ConfirmProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The row view's tag must hold an Integer product id, or the cast throws.
        int selectedProductId = (Integer) view.getTag();

        Log.d("Koops", "Before " + activity.savedProductsJson.toString());
        activity.savedProductsJson = activity.removeProductById(selectedProductId, activity.savedProductsJson);
        activity.prefsEditor.putString("savedJsonArray", activity.savedProductsJson.toString());
        // commit writes synchronously, so the stored array is updated before the rows are rebuilt.
        activity.prefsEditor.commit();
        Log.d("Koops", "After " + activity.savedProductsJson.toString());
        // All rows are dropped and rebuilt from the updated array rather than removing the single
        // view.
        activity.productContainer.removeAllViews();
        activity.loadSavedProducts();
    }
}
