/*
 * Runs a brand search only when a query is submitted, not while it is typed. A non-blank query is
 * stored on the fragment, the keyboard is hidden and a new BrandLoadTask starts. Offline, a toast
 * is shown instead.
 */
package com.ixdato.fragment;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixdato.utils.NetworkUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
    final BrandHomeFragment fragment;

    SearchQueryListener(BrandHomeFragment brandHomeFragment)
    {
        super();
        fragment = brandHomeFragment;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Returning false leaves text changes to SearchView's default handling, so typing alone
        // starts no load.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query)
    {

        if (NetworkUtils.isNetworkAvailable(fragment.getActivity()))
        {
            // Whitespace-only queries are ignored. A non-blank query is stored untrimmed, exactly
            // as typed.
            if (!query.trim().isEmpty())
            {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
                fragment.searchText = query;
                imm.hideSoftInputFromWindow(fragment.searchView.getWindowToken(),0);

                BrandLoadTask task = new BrandLoadTask(fragment);
                task.execute(new String[0]);
            }
        }
        else
        {
            Toast.makeText(fragment.getActivity(), "No Internet", Toast.LENGTH_LONG).show();
        }

        // Returning true marks the submit as handled, so SearchView does not fire its own search
        // action.
        return true;
    }
}
