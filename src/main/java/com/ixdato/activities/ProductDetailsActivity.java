/*
 * Detail screen for one product, passed in as a Gson JSON string under the "product" extra.
 * onCreate binds the views, loads the image through Picasso with a no_image fallback, and sets the
 * new-item badge and the code-prefixed name. It also shows a description card, or hides it when
 * the product has no description. The up arrow finishes the activity.
 */
package com.ixdato.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixdato.model.Product;
import com.lbbindia.R;

public class ProductDetailsActivity extends ActionBarActivity {

    protected ImageView isNewImageView;
    protected ImageView imageView;
    protected TextView nameTextView;
    protected TextView descriptionTextView;
    Product product = null;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        context = getApplicationContext();
        final ActionBar ab = getSupportActionBar();
        // Enables the up arrow, whose taps arrive as android.R.id.home in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.title_activity_product_details));

        isNewImageView = (ImageView) findViewById(R.id.productDetailsIsNewImageView);
        imageView = (ImageView) findViewById(R.id.productDetailsImage);
        nameTextView = (TextView) findViewById(R.id.productDetailsNameTextView);
        descriptionTextView = (TextView) findViewById(R.id.productDetailsDescriptionTextViewValue);



        // Without extras, the views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            // Gson rebuilds the Product from the JSON string that ProductViewHolder writes under
            // the same key.
            product = new Gson().fromJson(getIntent().getStringExtra("product"),Product.class);
            String codeString = "";
            // A null or empty code adds no prefix; code A12 gives "[A12] " before the name.
            if (product.getCode() != null) {
                if (!product.getCode().equals(""))
                     codeString = "["+product.getCode()+"] ";
            }

            Picasso.with(context)
                    .load(product.getUrl())
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(imageView);
            // INVISIBLE hides the badge but keeps its space in the layout.
            isNewImageView.setVisibility((product.getIsNew() == 1) ? View.VISIBLE : View.INVISIBLE);

            nameTextView.setText(codeString+product.getName());

            if (product.getDescription()!=null)
            {
                String descriptionString = product.getDescription();

                findViewById(R.id.productDescriptionCardView).setVisibility(View.VISIBLE);

                // Html.fromHtml renders the description's markup below a DESCRIPTION heading.
                descriptionTextView.setText(Html.fromHtml("<html><body><h4>DESCRIPTION:</h4>" + descriptionString));
            }
            else {
                // GONE removes the card from the layout entirely.
                findViewById(R.id.productDescriptionCardView).setVisibility(View.GONE);
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so no items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen and returns to the previous one on the back stack.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
