/*
 * Checkbox listener for one product row. Checking stores a new Product, copied from the item at
 * the bound position, in the activity's productsById map keyed by id. The copy holds the id, the
 * name, the URL (empty when null) and a checked flag. Unchecking removes that key, and any
 * exception is logged and dropped.
 */
package com.ixdato.activities;

import android.util.Log;
import android.widget.CompoundButton;

import com.ixdato.model.Product;

class ProductCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Product product;
    final int position;
    final ProductAdapter adapter;

    ProductCheckListener(ProductAdapter adapter, Product product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            Product savedProduct = new Product();
            if (isChecked) {
                Log.i("Koops", "check id : " + product.getId());
                // Values come from adapter.products at the saved position, not from the product
                // field, so they reflect whatever the list holds there now.
                savedProduct.setId(adapter.products.get(position).getId());
                savedProduct.setName(adapter.products.get(position).getName());
                String urlString = adapter.products.get(position).getUrl();
                if (urlString != null)
                    savedProduct.setUrl(urlString);
                else
                    savedProduct.setUrl("");
                savedProduct.setIsChecked(true);
                // put replaces any earlier entry with the same id, so checking twice leaves one
                // entry.
                adapter.activity.productsById.put(adapter.products.get(position).getId(), savedProduct);
            } else {
                // Removing an id that is not in the map changes nothing.
                adapter.activity.productsById.remove(adapter.products.get(position).getId());
            }
            Log.i("Koops", "product Sparse Array size : " + adapter.activity.productsById.size());
        } catch (Exception e) {
            Log.e("Koops", "Exception : " + e.getLocalizedMessage());

        }
    }
}
