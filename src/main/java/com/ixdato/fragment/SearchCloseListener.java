/*
 * When the search view closes, clears the query and reloads all brands, but only if a network is
 * available. Offline, searchText keeps its last value.
 */
package com.ixdato.fragment;

import android.support.v7.widget.SearchView;

import com.ixdato.utils.NetworkUtils;

class SearchCloseListener implements SearchView.OnCloseListener
{
    final BrandHomeFragment fragment;

    SearchCloseListener(BrandHomeFragment brandHomeFragment)
    {
        super();
        fragment = brandHomeFragment;
    }

    @Override
    public boolean onClose()
    {

        if (NetworkUtils.isNetworkAvailable(fragment.getActivity()))
        {
            fragment.searchText = "";
            BrandLoadTask task = new BrandLoadTask(fragment);
            task.execute(new String[0]);

        }
        // Returning false lets SearchView do its default close handling of clearing and collapsing
        // the field.
        return false;
    }
}
