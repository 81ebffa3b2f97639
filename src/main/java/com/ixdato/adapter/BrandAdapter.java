/*
 * Turns a list of Brand objects into grid cells and opens a brand's products when its cell is
 * tapped. getView inflates a cell or reuses a recycled one, loads the brand image through Picasso,
 * sets the name and attaches a click listener. The listener starts ProductActivity with the brand
 * id as the "brand_id" extra. getItemId returns that same id rather than the position. The list
 * passed in is kept as is, not copied, so the owner's later changes show once it notifies the
 * adapter.
 */
package com.ixdato.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdato.activities.ProductActivity;
import com.ixdato.model.Brand;
import com.lbbindia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Brand grid cells with image and name. Tapping a cell opens the brand's products.
 */
public class BrandAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Brand> brands;

    public BrandAdapter(Context context, ArrayList<Brand> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return brands.get(position).getBrandId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is no recycled cell to reuse. Passing false for attachToRoot
        // leaves it to the grid to add the new cell.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.brand_grid_cell, parent, false);
        // Declared final so that the anonymous click listener below can capture it.
        final Brand brand = brands.get(position);
        // no_image is shown while the image loads and also if the load fails.
        Picasso.with(context)
                .load(brand.getBrandImage())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into((ImageView) view.findViewById(R.id.brandImage));
        ((TextView) view.findViewById(R.id.brandName)).setText(brand.getBrandName());
        // A new listener is set on every bind. A recycled cell therefore opens the brand it shows
        // now, not the one it held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View cell) {
                Intent intent = new Intent(context, ProductActivity.class);
                intent.putExtra("brand_id", brand.getBrandId());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
