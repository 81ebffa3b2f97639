/*
 * Dialog button handler that, on any button press, sends control back through the confirm screen's
 * returnToMain method.
 */
package com.ixdato.activities;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmProductActivity activity;

    CancelClickListener(ConfirmProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.returnToMain();
    }
}
