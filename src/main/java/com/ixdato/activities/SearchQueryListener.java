/*
 * Handles search submission. The query is stripped to letters, digits and spaces; a non-empty
 * result resets paging, hides the keyboard and loads matching products. Typing alone triggers
 * nothing.
 */
package com.ixdato.activities;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ProductActivity activity;

    SearchQueryListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (TextUtils.isEmpty(query)) {
            Log.i("Koops", "Search String Empty");
        } else {
            // Each run of other characters is removed, so "red-shoe!" becomes "redshoe".
            String queryString = query.replaceAll("[^ a-zA-Z0-9]+", "");

            // After this warning, the search stops; the list stays as it is.
            if (queryString.equals("")) {
                Toast toast = Toast.makeText(activity.context, "Special Characters not Allowed", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 50);
                toast.show();
                activity.searchView.setQuery("", true);
                return true;
            }
            activity.nextItemIndex = 0;
            // The stripped text, not the raw query, is what loadProducts searches for.
            activity.searchText = queryString;
            activity.products.clear();

            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchView.getWindowToken(), 0);

            activity.loadProducts();
        }
        // Returning true tells the SearchView the submit was handled.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Returning false leaves text changes to SearchView's default handling, so searching waits
        // for a submit.
        return false;
    }
}
