/*
 * Binds each saved Product to a wishlist row showing its image, name and a remove icon. The list
 * it holds is the one WishlistFragment built. Each remove icon carries the product id as its tag
 * and a RemoveClickListener, which edits the fragment's stored array and reloads the list.
 */
package com.ixdato.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixdato.model.Product;
import com.lbbindia.R;

import java.util.ArrayList;

class WishlistAdapter extends BaseAdapter {
    final WishlistFragment fragment;
    ArrayList<Product> products;

    public WishlistAdapter(WishlistFragment wishlistFragment, ArrayList arrayList)
    {
        super();
        fragment = wishlistFragment;
        products = arrayList;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Nothing calls through here in the shown code. getView reads products directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = ((LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wishlist_row, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.wishlistImage);
        TextView nameView = (TextView) view.findViewById(R.id.wishlistProductName);
        ImageView removeView = (ImageView) view.findViewById(R.id.wishlistRemove);
        Product product = products.get(position);
        String url = product.getUrl();
        // Picasso rejects an empty path. A null path makes no request and just shows the
        // placeholder, so rows without a URL get no_image.
        if (url.equals("")) {
            url = null;
        }
        Picasso.with(fragment.getActivity()).load(url).placeholder(R.drawable.no_image).error(R.drawable.no_image).resize(100, 100).into(imageView);
        nameView.setText(product.getName());
        // RemoveClickListener reads this tag back by casting it to Integer, so it must stay a
        // boxed int id.
        removeView.setTag(Integer.valueOf(product.getId()));
        removeView.setOnClickListener(new RemoveClickListener(this));
        return view;
    }
}
