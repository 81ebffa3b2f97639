/*
 * Forwards a tap in the main list to displayView with the tapped position, the only argument it
 * uses.
 */
package com.ixdato.activities;

import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.displayView(position);

    }
}
