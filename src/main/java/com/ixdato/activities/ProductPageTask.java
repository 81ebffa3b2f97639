/*
 * Fetches a product page on a worker thread, using the activity's current brand, category, search
 * text and nextItemIndex, and parses it into the activity. Around the request it manages two
 * progress views and the swipe spinner. Afterward it shows either the product layout or the empty
 * view, depending on whether any products are loaded.
 */
package com.ixdato.activities;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ixdato.api.ApiClient;

import org.json.JSONObject;

/**
 * Loads one page for the brand, category, search text and start index, then
 * refreshes the list.
 */
class ProductPageTask extends AsyncTask<String, Void, Void> {
    final ProductActivity activity;

    ProductPageTask(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... strings) {

        JSONObject response = ApiClient.getProducts(activity.brandId, activity.categoryId, activity.searchText, activity.nextItemIndex);
        Log.i("Koops", "categoty id : " + activity.categoryId + " search string : " + activity.searchText + " nextItem : " + activity.nextItemIndex);
        // Parsing also runs on the worker thread, before onPostExecute notifies the adapter.
        activity.parseProducts(response);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Stops the swipe spinner whichever way this load began.
        if (activity.refreshLayout.isRefreshing())
            activity.refreshLayout.setRefreshing(false);
        // notifyDataSetChanged redraws every row, so products parsed in the background appear only
        // after this call.
        activity.productAdapter.notifyDataSetChanged();
        Log.i("Koops", "Ended...." + activity.nextItemIndex + " : " + activity.loading);
        // An empty product list shows emptyView in place of the product layout.
        if (activity.products != null && activity.products.size() > 0) {
            activity.productLayout.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.productLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        // Both progress views are hidden after each load, whichever one was shown.
        if (activity.bottomProgress != null)
            activity.bottomProgress.setVisibility(View.GONE);
        if (activity.homeProgress != null)
            activity.homeProgress.setVisibility(View.GONE);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The first page shows the central progress unless refreshLayout.isRefreshing() is true. Later pages
        // show the bottom progress.
        if (activity.products.size() == 0) {
            if (!activity.refreshLayout.isRefreshing())
                activity.homeProgress.setVisibility(View.VISIBLE);
        } else {
            activity.bottomProgress.setVisibility(View.VISIBLE);
        }

    }
}
