// Stand-in for the slider library's text slide (com.daimajia.slider, served in no version): an
// image with a description below it; the image URL is loaded with Picasso.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class h {
    private final Context context;
    private final LinearLayout view;
    private final ImageView imageView;
    private final TextView descriptionView;

    public h(Context context) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        descriptionView = new TextView(context);
        view.addView(descriptionView);
    }

    /** Sets the description shown with the image. */
    public h a(String description) {
        descriptionView.setText(description);
        return this;
    }

    /** Shows an image resource. */
    public h a(int imageResource) {
        imageView.setImageResource(imageResource);
        return this;
    }

    /** Loads the image from a URL. */
    public h b(String imageUrl) {
        Picasso.with(context).load(imageUrl).into(imageView);
        return this;
    }

    public View getView() {
        return view;
    }
}
