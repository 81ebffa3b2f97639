/*
 * Shows the wishlist stored in shared preferences as a JSON array under "savedJsonArray".
 * loadWishlist parses each entry with Gson into a Product and binds a new WishlistAdapter. It
 * keeps the parsed array in savedItems, which RemoveClickListener filters with removeItem, commits
 * back through prefsEditor and then reloads. The retry button navigates to the brand home.
 */
package com.ixdato.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixdato.model.Product;
import com.lbbindia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistFragment extends Fragment
{
    ArrayList<Product> products;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the last parsed stored array. RemoveClickListener reads and replaces it, so
     * loadWishlist must have run first.
     */
    JSONArray savedItems;
    ListView listView;
    View emptyView;
    Button retryButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wishlist, container, false);
        listView = (ListView) view.findViewById(R.id.wishlist);
        emptyView = view.findViewById(R.id.emptyWishlist);
        retryButton = (Button) view.findViewById(R.id.retry);
        retryButton.setOnClickListener(new RetryClickListener(this));

        // Both calls name the same preferences file, so prefsEditor writes to the store that prefs
        // reads.
        prefs = getActivity().getSharedPreferences("saveItem", Context.MODE_APPEND);
        prefsEditor = getActivity().getSharedPreferences("saveItem", Context.MODE_APPEND).edit();
        loadWishlist();

        return view;
    }

    final void loadWishlist()
    {
        products = new ArrayList<Product>();


        // A missing key means nothing was ever saved, and only the empty view is shown.
        if (prefs.getString("savedJsonArray", null) != null) {

            try {
                savedItems = new JSONArray(prefs.getString("savedJsonArray", null));
                if (savedItems.length() > 0)
                {
                    for (int i = 0; i < savedItems.length(); i++)
                    {
                        JSONObject jsonObject = savedItems.getJSONObject(i);
                        Product product = new Gson().fromJson(jsonObject.toString(), Product.class);
                        products.add(product);
                    }
                    // Visibility is only ever set to VISIBLE here. After the last item is removed,
                    // the empty view appears, and the list gets an empty adapter while keeping its
                    // visibility.
                    listView.setVisibility(View.VISIBLE);
                }
                else
                {
                    emptyView.setVisibility(View.VISIBLE);
                }

                WishlistAdapter wishlistAdapter = new WishlistAdapter(this, products);

                listView.setAdapter(wishlistAdapter);
            } catch (JSONException e) {
                Log.d("StoreApp", "WishList Error " + e.getLocalizedMessage());
            }
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a new array without every entry whose "id" equals productId. Duplicates with that id
     * all go, and the input array is not changed.
     */
    public JSONArray removeItem(int productId, JSONArray jsonArray) {
        JSONArray afterRemove = new JSONArray();

        // Entries that are not objects, or that lack an int "id", throw and are not copied, so
        // they are dropped as well. Example: ids [1,2,1] with productId 1 give [2].
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject.getInt("id") != productId) {
                    afterRemove.put(jsonObject);
                }

            } catch (JSONException e) {
                Log.d("StoreApp", "Error" + e.getLocalizedMessage());
            }
        }

        return afterRemove;
    }
}
