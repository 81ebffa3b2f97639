package com.ixdato.activities;

import android.util.Log;
import android.widget.CompoundButton;

import com.ixdato.model.Product;

/**
 * Keeps productsById in step with the checkbox. Checking stores a copy with id, name, URL (null
 * becomes "") and isChecked. Unchecking removes it by id.
 */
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
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        try {
            Product product1 = new Product();
            if (b) {
                Log.i("Koops", "check id : " + product.getId());
                // Reads by the position captured at binding, not the captured product. An index
                // that is now out of range is caught and only logged.
                product1.setId(adapter.products.get(position).getId());
                product1.setName(adapter.products.get(position).getName());
                String urlString = adapter.products.get(position).getUrl();
                if (urlString != null)
                    product1.setUrl(urlString);
                else
                    product1.setUrl("");
                product1.setIsChecked(true);
                adapter.activity.productsById.put(adapter.products.get(position).getId(), product1);
            } else {
                adapter.activity.productsById.remove(adapter.products.get(position).getId());
            }
            Log.i("Koops", "product Sparse Array size : " + adapter.activity.productsById.size());
        } catch (Exception e) {
            Log.e("Koops", "Exception : " + e.getLocalizedMessage());

        }
    }
}
