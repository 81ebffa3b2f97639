/*
 * Runs the category request off the main thread. When any categories exist afterward, it refreshes
 * the category spinner adapter and shows the category layout.
 */
package com.ixdato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.ixdato.api.ApiClient;

import org.json.JSONObject;

/**
 * Fetches the brand's categories. parseCategories runs on the worker thread; a failed request adds
 * none.
 */
class ProductLoadTask extends AsyncTask<String, Void, Void> {
    final ProductActivity activity;

    ProductLoadTask(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... strings) {

        // brandId is read from the activity when the worker runs, not when the task is created.
        JSONObject response = ApiClient.getCategories(activity.brandId);
        if (response != null)
            activity.parseCategories(response);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // With no categories, the layout keeps its current visibility.
        if (activity.categories != null && activity.categories.size() > 0) {
            activity.categoryAdapter.notifyDataSetChanged();
            activity.categoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
