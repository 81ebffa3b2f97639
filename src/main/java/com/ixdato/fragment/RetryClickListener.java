/*
 * On click, swaps the content of R.id.container for a new BrandHomeFragment. This takes the user
 * from the wishlist screen back to the brand home.
 */
package com.ixdato.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lbbindia.R;

class RetryClickListener implements View.OnClickListener
{
    final WishlistFragment fragment;

    RetryClickListener(WishlistFragment wishlistFragment)
    {
        super();
        fragment = wishlistFragment;
    }

    @Override
    public void onClick(View view)
    {
        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        // The replacement removes the current fragment in that container, so the wishlist's views
        // are destroyed once the commit runs.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction().replace(R.id.container,
                        new BrandHomeFragment());
        fragmentTransaction.commit();
    }
}
