/*
 * Dialog button handler that starts the supplied intent after setting its "EXIT" extra to true.
 */
package com.ixdato.activities;

import android.content.DialogInterface;
import android.content.Intent;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ConfirmProductActivity activity;
    final Intent intent;

    ExitClickListener(ConfirmProductActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The extra is written into the stored intent object itself, so it stays set on that
        // object for any later use.
        intent.putExtra("EXIT", true);
        activity.startActivity(intent);
    }
}
