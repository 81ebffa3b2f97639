/*
 * Spinner adapter over Category objects. Both the closed spinner and the dropdown rows use
 * ArrayAdapter's stock text layouts. showName then replaces the text ArrayAdapter would put there
 * with the category's name.
 */
package com.ixdato.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdato.model.Category;

import java.util.ArrayList;

/**
 * Spinner entries showing each category's name.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        super(context, android.R.layout.simple_spinner_item, categories);
        // Without this call the open dropdown would reuse the closed-spinner layout for its rows.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast works because both stock layouts have a single TextView at their root.
     */
    private View showName(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
