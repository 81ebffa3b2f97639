/*
 * Pull-to-refresh handler: it resets paging and the product list, fetches categories again if none
 * have loaded, then reloads products from the first item.
 */
package com.ixdato.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ProductActivity activity;

    RefreshListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.nextItemIndex = 0;
        activity.products.clear();
        activity.previousTotal = 0;
        if (activity.categories.size() == 0)
            activity.loadCategories();
        activity.loadProducts();
    }
}
