/*
 * Sends the confirm screen's inquiry JSON to the server on a worker thread, behind a
 * non-cancelable progress dialog. onPreExecute shows the dialog, and doInBackground turns the
 * response into a success flag. onPostExecute dismisses the dialog and then either clears saved
 * data and switches to the order-placed layout, or shows an error toast.
 */
package com.ixdato.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixdato.api.ApiClient;
import com.lbbindia.R;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceOrderTask extends AsyncTask<Void, Void, Boolean> {
    final ConfirmProductActivity activity;
    ProgressDialog progressDialog;

    PlaceOrderTask(ConfirmProductActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... nothing) {
        boolean status;
        // This runs off the main thread and reads inquiryJson, so the inquiry must be complete
        // before execute is called.
        JSONObject response = ApiClient.sendInquiry(activity.inquiryJson.toString());
        Log.i("Koops", "Final Order JSONArray : " + activity.inquiryJson.toString());
        try {
            // Only a "result" of "success" (any case) counts. A failed request is false, and a
            // missing key ends in the catch as false.
            status = response != null && response.getString("result").equalsIgnoreCase("success");
        } catch (JSONException e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (progressDialog != null)
            progressDialog.dismiss();
        if (result) {
            // Asks the activity to rebuild its action bar menu.
            activity.invalidateOptionsMenu();
            // The keyboard is hidden using nameField's window token before the layout is replaced.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.nameField.getWindowToken(), 0);
            // inquiryPlaced is set only on this path, and always to true.
            activity.inquiryPlaced = result;
            // Preferences are cleared only on success, so a failed send keeps the saved data.
            activity.clearPreferences();
            activity.setContentView(R.layout.activity_order_placed);
        } else {
            Toast.makeText(activity.appContext, "Something going wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Wait for a while");
        progressDialog.setMessage("Placing Inquiry...");
        // setCancelable(false) keeps back presses from dismissing the dialog while the request
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
