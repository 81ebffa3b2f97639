/*
 * Reacts to a category spinner choice by resetting paging state and reloading products for that
 * category, or by showing a no-internet toast when offline.
 */
package com.ixdato.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixdato.utils.NetworkUtils;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final ProductActivity activity;

    CategorySelectedListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // position indexes activity.categories, so the spinner entries must keep that list's
            // order.
            activity.categoryId = activity.categories.get(position).getId();
            activity.products.clear();
            // Both counters return to zero so paging restarts at the first item of the new
            // category.
            activity.previousTotal = 0;
            activity.nextItemIndex = 0;
            Log.i("Koops", "spinner click");
            activity.loadProducts();
        } else {
            activity.showNoInternetToast();
        }


    }

    /**
     * An empty selection leaves the current category and list unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
