/*
 * RecyclerView adapter for the product list. Rows are inflated in the list or grid layout
 * depending on the activity's listMode. Binding loads a medium-size image through Picasso, shows
 * the code and name, and ties the checkbox to the activity's productsById selection map. Checkbox
 * state is restored from that map on each bind, so selections survive row recycling.
 */
package com.ixdato.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.ixdato.model.Product;
import com.lbbindia.R;

import java.util.List;

class ProductAdapter extends RecyclerView.Adapter  {

    /**
     * Read by position for binding, item ids and the tap handling in ProductViewHolder.
     */
    List<Product> products;
    final ProductActivity activity;
    private Context context;
    /**
     * Holds the most recently inflated row view.
     */
    View lastView;


    public ProductAdapter(ProductActivity activity, Context context, List products) {
        this.activity = activity;
        this.products = products;
        this.context = context;
    }
   public  ProductViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType)  {
        // listMode is read at inflate time, so a mode change only affects rows created afterward.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate((activity.listMode) ? R.layout.product_row_layout_list : R.layout.product_row_layout_grid, null);
        lastView = view;
        return new ProductViewHolder(this,view);
    }

    public void bindProduct(ProductViewHolder viewHolder, int position) {
        Product product = products.get(position);

        String urlString = product.getUrl();
        String imageUrlString = null;
        if (urlString!=null) {
            // The text after the last slash is the file name: for a/b/shoe.jpg it is shoe.jpg, and
            // the image URL becomes a/b/medium/shoe.jpg.
            String fileNameWithExtension = urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length());
            imageUrlString = urlString.replace(fileNameWithExtension, "medium/" + fileNameWithExtension);
        }
        // A null product URL leaves imageUrlString null, and Picasso then shows the no_image
        // placeholder.
        Picasso.with(context)
                .load(imageUrlString)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(viewHolder.imageView);


        // A null code adds no prefix; code A12 gives "[A12] " before the name.
        String codeString = "";
        if (product.getCode() != null)
            codeString = "[" + product.getCode() + "] ";

        viewHolder.productId = product.getId();


        viewHolder.isNewImageView.setVisibility((product.getIsNew() == 1) ? View.VISIBLE : View.INVISIBLE);
        viewHolder.nameTextView.setText(codeString + product.getName());
        // The listener is replaced before setChecked below, so the restore fires this row's own
        // listener, which re-puts or removes the same id.
        viewHolder.checkBox.setOnCheckedChangeListener(new ProductCheckListener(this,product,position));
        Product prod = activity.productsById.get(viewHolder.productId, null);
        if (prod != null)
            viewHolder.checkBox.setChecked(true);
        else
            viewHolder.checkBox.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return (products != null) ? products.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the product's own id as the RecyclerView item id.
        return products.get(position).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindProduct((ProductViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }
}
