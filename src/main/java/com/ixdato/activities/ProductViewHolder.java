/*
 * Holds one product row's views and opens the detail screen when the row is tapped. The tap takes
 * the product at the holder's current position, serializes it with Gson into the "product" extra
 * and starts ProductDetailsActivity. Any exception is logged.
 */
package com.ixdato.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdato.model.Product;
import com.lbbindia.R;

public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected ImageView isNewImageView;
    protected ImageView imageView;
    protected TextView nameTextView;
    protected CheckBox checkBox;
    /**
     * Set by ProductAdapter on each bind and used there to look up the checkbox state in
     * productsById.
     */
    int productId;
    final ProductAdapter adapter;
    public ProductViewHolder(ProductAdapter adapter,View view) {
        super(view);
        this.adapter = adapter;

        // The whole row view is the click target.
        view.setOnClickListener(this);


        isNewImageView = (ImageView) view.findViewById(R.id.productViewIsNewImageView);
        imageView = (ImageView) view.findViewById(R.id.productViewImage);
        nameTextView = (TextView) view.findViewById(R.id.productViewNameTextView);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
    }

    @Override
    public void onClick(View view) {
        try {
            // The position is read at tap time, so the product matches the row as currently laid
            // out.
            Product product = adapter.products.get(getPosition());
            Intent intent = new Intent(adapter.activity.getApplicationContext(), ProductDetailsActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set because the intent is started with the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("product", new Gson().toJson(product));

            adapter.activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("Koops", "Click Exception : " + e.getLocalizedMessage());
        }
    }

}
