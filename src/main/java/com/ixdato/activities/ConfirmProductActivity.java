/*
 * Shows the items stored as a JSON array under "savedJsonArray" in the "saveItem" preferences and
 * collects contact details for an inquiry about them. onCreate binds the form, fills it from the
 * device's Google account and then from any saved form values, and calls loadSavedProducts, which
 * parses the array into Product objects with Gson before renderProducts inflates one row per item.
 * Choosing place_inquiry checks that name and email are filled, packs the form and the raw array
 * into inquiryJson and, when the network is up, runs PlaceOrderTask with this activity. The form
 * is written back to the same preferences on each pause until inquiryPlaced is true; after that,
 * Up returns to MainActivity and Back asks first.
 */
package com.ixdato.activities;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixdato.account.AccountUtils;
import com.ixdato.model.Product;
import com.ixdato.utils.NetworkUtils;
import com.lbbindia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state lives in these fields: products and productCount are rebuilt together by
 * loadSavedProducts and must stay in step, because renderProducts reads products by index up to
 * productCount.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ConfirmProductActivity extends ActionBarActivity {

    Context appContext;
    ActionBar actionBar;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private TextView productNameView;
    private ImageView productImage;
    private ImageView removeImage;

    EditText nameField;
    private EditText emailField;
    private EditText contactField;
    private EditText addressField;
    private EditText cityField;
    private EditText stateField;
    private EditText noteField;
    LinearLayout productContainer;
    /**
     * Stays null until a place_inquiry request passes validation, and is rebuilt from scratch on
     * each attempt.
     */
    JSONObject inquiryJson = null;
    /**
     * Holds the array as parsed from preferences, or null when the key is absent or its text does
     * not parse; it is sent as it is under "inquiry_product".
     */
    JSONArray savedProductsJson = null;
    List<Product> products = new ArrayList<Product>();
    int productCount = 0;
    int rowIndex;
    /**
     * Once true, it stops onPause from saving the form, hides the place_inquiry item and changes
     * what Back and Up do.
     */
    boolean inquiryPlaced;

    @Override
    public void onBackPressed() {
        // Back goes through handleBackNavigation so that a placed inquiry brings up a prompt
        // before leaving.
        handleBackNavigation();
    }

    /**
     * Returns a new array holding every entry whose "id" differs from productId; the input array is
     * left as it is. For example, ids [3, 7, 3] with productId 3 give [7]. An entry that is not an
     * object or has no int "id" throws inside the loop, is logged and is left out.
     */
    public JSONArray removeProductById(int productId, JSONArray savedProductsJson) {
        JSONObject tempObject;
        JSONArray tempArray = new JSONArray();
        for (int i = 0; i < savedProductsJson.length(); i++) {
            try {
                tempObject = savedProductsJson.getJSONObject(i);
                int tempID = tempObject.getInt("id");
                if (tempID != productId) {
                    tempArray.put(tempObject);
                }

            } catch (JSONException e) {
                Log.d("Koops", "Error" + e.getLocalizedMessage());
            }

        }
        return tempArray;
    }

    /**
     * All three pieces of product state are reset before reading, so a missing key leaves an empty
     * list with productCount 0 rather than leftovers from an earlier call. A malformed array
     * throws before savedProductsJson is assigned. A non-object entry stops the loop with the
     * earlier entries kept. Either way the exception is printed and renderProducts still runs.
     */
    public void loadSavedProducts() {
        savedProductsJson = null;
        productCount = 0;
        products = new ArrayList<Product>();
        try {
            if (prefs.getString("savedJsonArray", null) != null) {
                savedProductsJson = new JSONArray(prefs.getString("savedJsonArray", null));
                productCount = savedProductsJson.length();
            }
            if (productCount > 0 && savedProductsJson != null) {
                for (int prodIndex = 0; prodIndex < productCount; prodIndex++) {
                    addProductFromJson(savedProductsJson.getJSONObject(prodIndex), products);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        renderProducts();
    }

    public void addProductFromJson(JSONObject json, List<Product> listing) {
        // Converts through the object's JSON text so Gson maps its keys onto Product fields; the
        // new Product is appended to the caller's list.
        listing.add(new Gson().fromJson(json.toString(), Product.class));
    }

    public void renderProducts() {
        // The container is looked up on each call and rows are appended without removing any that
        // are already there.
        productContainer = (LinearLayout) findViewById(R.id.customProductView);
        if (productCount > 0 && savedProductsJson != null) {
            for (rowIndex = 0; rowIndex < productCount; rowIndex++) {
                View rowView = getLayoutInflater().inflate(
                        R.layout.confirm_product_row, null);
                productImage = (ImageView) rowView.findViewById(R.id.productViewImageView);
                productNameView = (TextView) rowView.findViewById(R.id.productNameTextView);
                removeImage = (ImageView) rowView.findViewById(R.id.productRemoveImage);
                Product currentProduct = products.get(rowIndex);
                // An empty URL becomes null because Picasso rejects an empty path but accepts null
                // and just shows the placeholder. The image is scaled to 50 by 50, with no_image
                // shown both while loading and on failure.
                String currentUrl = currentProduct.getUrl().equals("") ? null
                        : currentProduct.getUrl();
                Picasso.with(appContext).load(currentUrl)
                        .resize(50, 50)
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(productImage);
                productNameView.setText(currentProduct.getName());
                // The remove icon carries the product id in its tag, and each row gets its own
                // CartItemClickListener bound to this activity.
                removeImage.setTag(currentProduct.getId());
                removeImage.setOnClickListener(new CartItemClickListener(this));
                productContainer.addView(rowView);
            }
        }
    }

    public void returnToMain() {
        Intent intent = new Intent(ConfirmProductActivity.this,
                MainActivity.class);
        // CLEAR_TOP only closes activities above an existing MainActivity in the task, so finish
        // is still needed to close this screen when there is no such MainActivity below it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    void handleBackNavigation() {
        // With a placed inquiry, a dialog offers continue_exploring, handled by
        // CancelClickListener, or Exit, handled by ExitClickListener with a CLEAR_TOP intent for
        // MainActivity. Without one, Back simply closes the screen.
        if (inquiryPlaced) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ConfirmProductActivity.this);
            builder.setTitle("Inquiry Placed");
            builder.setMessage("What you want to do?");
            builder.setPositiveButton(R.string.continue_exploring,
                    new CancelClickListener(ConfirmProductActivity.this));
            builder.setNegativeButton("Exit", new ExitClickListener(this,
                    intent));
            builder.show();
        } else {
            finish();
        }
    }

    public void savePreferences() {
        // The "saved" flag is what onCreate checks before restoring the fields; everything goes
        // into the "saveItem" file that also holds the product array, and commit writes it before
        // returning.
        prefsEditor.putBoolean("saved", true);
        prefsEditor.putString("name", nameField.getText().toString());
        prefsEditor.putString("email", emailField.getText().toString());
        prefsEditor.putString("contact", contactField.getText().toString());
        prefsEditor.putString("address", addressField.getText().toString());
        prefsEditor.putString("city", cityField.getText().toString());
        prefsEditor.putString("state", stateField.getText().toString());
        prefsEditor.putString("note", noteField.getText().toString());
        prefsEditor.commit();
    }

    public void clearPreferences() {
        // clear() empties the whole "saveItem" file, so the product array under "savedJsonArray"
        // is removed along with the form values and the saved flag.
        prefsEditor.clear();
        prefsEditor.commit();
        Log.i("Koops", "Preference Cleared");
    }

    public void onClickKeepShopping(View v) {
        returnToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_product_activity);
        appContext = getApplicationContext();
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_activity_inquiry_display_all_details));
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Reader and editor both point at the "saveItem" file that ProductActivity also uses for
        // the product array.
        prefs = appContext.getSharedPreferences("saveItem",
                MODE_APPEND);
        prefsEditor = appContext.getSharedPreferences("saveItem",
                MODE_APPEND).edit();
        nameField = (EditText) findViewById(R.id.nameEditText);
        emailField = (EditText) findViewById(R.id.emailEditText);
        contactField = (EditText) findViewById(R.id.contactNoEditText);
        addressField = (EditText) findViewById(R.id.addressEditText);
        cityField = (EditText) findViewById(R.id.cityEditText);
        stateField = (EditText) findViewById(R.id.stateEditText);
        noteField = (EditText) findViewById(R.id.noteEditText);
        addressField.setMovementMethod(new ScrollingMovementMethod());
        noteField.setMovementMethod(new ScrollingMovementMethod());
        AccountManager accountManager = AccountManager.get(appContext);
        // The account address is only a default: when the saved flag is set, the stored email
        // replaces it below.
        String accountEmail = AccountUtils.findGoogleAccount(accountManager) == null ? ""
                : AccountUtils.findGoogleAccount(accountManager).name;
        emailField.setText(accountEmail);

        if (prefs.getBoolean("saved", false)) {
            nameField.setText(prefs.getString("name", ""));
            emailField.setText(prefs.getString("email", ""));
            contactField.setText(prefs.getString("contact", ""));
            addressField.setText(prefs.getString("address", ""));
            cityField.setText(prefs.getString("city", ""));
            stateField.setText(prefs.getString("state", ""));
            noteField.setText(prefs.getString("note", ""));
        }
        // Products load last, once the layout exists for renderProducts and prefs is set for the
        // read.
        loadSavedProducts();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm_order, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Once an inquiry is placed, Up returns to MainActivity with the activities above
                // it cleared; otherwise it only closes this screen.
                if (inquiryPlaced) {
                    returnToMain();
                } else {
                    finish();
                }
                break;
            }
            case R.id.place_inquiry: {
                // Old errors are cleared first so that a corrected field loses its mark.
                // Validation stops at the first empty required field, and break skips the rest of
                // the case: with both name and email empty, only name is flagged and focused.
                nameField.setError(null);
                emailField.setError(null);
                String name = nameField.getText().toString();
                String email = emailField.getText().toString();
                String contact = contactField.getText().toString();
                String address = addressField.getText().toString();
                String city = cityField.getText().toString();
                String state = stateField.getText().toString();
                String note = noteField.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    nameField.setError(getString(R.string.error_required_field));
                    nameField.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(email)) {
                    emailField.setError(getString(R.string.error_required_field));
                    emailField.requestFocus();
                    break;
                }
                inquiryJson = new JSONObject();
                try {
                    inquiryJson.put("name", name);
                    inquiryJson.put("email", email);
                    inquiryJson.put("contact", contact);
                    inquiryJson.put("address", address);
                    inquiryJson.put("city", city);
                    inquiryJson.put("state", state);
                    inquiryJson.put("note", note);
                    // savedProductsJson is null when no array was stored, and put with a null
                    // value removes the key, so "inquiry_product" is then left out.
                    inquiryJson.put("inquiry_product", savedProductsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without a connection a toast is shown and no task starts; the next tap rebuilds
                // inquiryJson anyway.
                if (NetworkUtils.isNetworkAvailable(appContext)) {
                    new PlaceOrderTask(this).execute();
                } else {
                    Toast.makeText(appContext, "Check Internet Connection !", Toast.LENGTH_LONG).show();
                }
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Form text is kept across pauses only until the inquiry is placed.
        if (!inquiryPlaced) {
            savePreferences();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // place_inquiry disappears the next time the menu is prepared after inquiryPlaced turns
        // true.
        menu.findItem(R.id.place_inquiry).setVisible(!inquiryPlaced);
        return super.onPrepareOptionsMenu(menu);
    }

}
