/*
 * When the search view closes, clears the search text, the category and paging, then reloads
 * products from the start; offline, only a toast is shown.
 */
package com.ixdato.activities;

import android.support.v7.widget.SearchView;

import com.ixdato.utils.NetworkUtils;

class SearchCloseListener implements SearchView.OnCloseListener {
    final ProductActivity activity;

    SearchCloseListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {

        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.searchText = "";
            activity.products.clear();
            activity.nextItemIndex = 0;
            activity.previousTotal = 0;
            activity.categoryId = 0;
            activity.loadProducts();
        } else {
            activity.showNoInternetToast();
        }
        // Returning false lets SearchView carry out its default close behaviour.
        return false;
    }
}
