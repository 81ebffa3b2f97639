/*
 * Removes a product from the stored wishlist when its remove icon is clicked. It then commits the
 * shortened JSON array to preferences and rebuilds the list.
 */
package com.ixdato.fragment;

import android.view.View;

class RemoveClickListener implements View.OnClickListener
{
    final WishlistAdapter adapter;

    RemoveClickListener(WishlistAdapter wishlistAdapter)
    {
        super();
        adapter = wishlistAdapter;
    }

    @Override
    public void onClick(View view)
    {
        // The tag is the boxed product id that WishlistAdapter.getView set. savedItems is non-null
        // here, because rows only exist after loadWishlist parsed it.
        int productId = (Integer) view.getTag();
        adapter.fragment.savedItems  = adapter.fragment.removeItem(productId, adapter.fragment.savedItems);
        adapter.fragment.prefsEditor.putString("savedJsonArray", adapter.fragment.savedItems.toString());
        adapter.fragment.prefsEditor.commit();

        adapter.fragment.loadWishlist();
    }
}
