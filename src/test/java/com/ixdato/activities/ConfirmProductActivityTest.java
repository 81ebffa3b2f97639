/*
 * Tests the inquiry flow: checking products in ProductActivity, moving them to
 * ConfirmProductActivity with Next, validating the form, posting it to the server, and where the
 * app goes once the inquiry is placed. State is shared through the "saveItem" preferences file and
 * through server.inquiries. server.inquiries keeps growing across the tests in the class, so each
 * test compares against the size it saw before acting. Brand cell 0 supplies the products:
 * position 0 is "Oak Chair 1" with id 101, and position 2 has id 103.
 */
package com.ixdato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdato.ServerTest;
import com.lbbindia.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfirmProductActivityTest extends ServerTest {

    /** Checks the product rows at the positions and goes on with Next to the inquiry screen. */
    public static ConfirmProductActivity selectAndGoNext(int... positions) {
        ProductActivity products = ProductActivityTest.openBrand(0);
        for (int position : positions) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
            // given positions must already be on screen.
            products.productList.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.checkBox).performClick();
        }
        // Robolectric records the activity that Next tries to start instead of launching it; the
        // test then builds that activity from the recorded intent.
        products.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        Intent intent = shadowOf(products).getNextStartedActivity();
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(ConfirmProductActivity.class, intent).setup().get();
    }

    private static void type(ConfirmProductActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String saved(String key) {
        // Returns null when the key is absent, for example after a placed inquiry clears it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("saveItem", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * Fills only the name and email fields, which the form requires, then submits. The send
     * finishes in the background, so callers wait on inquiryPlaced.
     */
    private static ConfirmProductActivity sendInquiry(int... positions) {
        ConfirmProductActivity activity = selectAndGoNext(positions);
        type(activity, R.id.nameEditText, "Asha");
        type(activity, R.id.emailEditText, "asha@example.com");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.place_inquiry));
        return activity;
    }

    @Test
    public void selectedProductsAreSentAsInquiry() throws Exception {
        int before = server.inquiries.size();
        ConfirmProductActivity activity = sendInquiry(0, 2);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.customProductView);
        // Positions 0 and 2 were checked, so exactly two product rows are expected.
        assertEquals(2, rows.getChildCount());
        assertEquals("Oak Chair 1", ((TextView) rows.getChildAt(0).findViewById(R.id.productNameTextView)).getText());

        waitUntil(() -> activity.inquiryPlaced);
        assertEquals(before + 1, server.inquiries.size());
        // The posted JSON has one "inquiry_product" entry per selected product.
        assertEquals(2, server.inquiries.get(before).getAsJsonArray("inquiry_product").size());
        assertEquals("Asha", server.inquiries.get(before).get("name").getAsString());
        // A placed inquiry removes the saved selection.
        assertNull(saved("savedJsonArray"));
        // Once the inquiry is placed the form is no longer in the layout, so its fields cannot be
        // found.
        assertTrue(activity.findViewById(R.id.nameEditText) == null);
    }

    @Test
    public void nextWithoutSelectionAsksForItems() {
        ProductActivity products = ProductActivityTest.openBrand(0);
        products.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertEquals("Add some item for Inquiry", ShadowToast.getTextOfLatestToast());
        // Nothing is checked, so Next only shows the toast and starts no activity.
        assertNull(shadowOf(products).getNextStartedActivity());
    }

    @Test
    public void removeIconDropsRowAndStoredProduct() throws Exception {
        ConfirmProductActivity activity = selectAndGoNext(0, 2);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.customProductView);
        // Removing row 0 drops product 101, leaving only 103 on screen and in the stored JSON.
        rows.getChildAt(0).findViewById(R.id.productRemoveImage).performClick();
        assertEquals(1, rows.getChildCount());
        JSONArray stored = new JSONArray(saved("savedJsonArray"));
        assertEquals(1, stored.length());
        assertEquals(103, stored.getJSONObject(0).getInt("id"));
    }

    @Test
    public void formNeedsNameThenEmail() {
        int before = server.inquiries.size();
        ConfirmProductActivity activity = selectAndGoNext(0);
        EditText name = (EditText) activity.findViewById(R.id.nameEditText);
        EditText email = (EditText) activity.findViewById(R.id.emailEditText);
        // The email is cleared so that the first submit has both required fields empty.
        type(activity, R.id.emailEditText, "");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.place_inquiry));
        // Name is checked before email, and only the first empty field gets the error.
        assertEquals(activity.getString(R.string.error_required_field), name.getError());
        assertNull(email.getError());

        name.setText("Asha");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.place_inquiry));
        assertNull(name.getError());
        assertEquals(activity.getString(R.string.error_required_field), email.getError());
        // A form that fails validation sends nothing and builds no inquiryJson.
        assertEquals(before, server.inquiries.size());
        assertNull(activity.inquiryJson);
    }

    @Test
    public void formKeepsFieldsAndPrefillsGoogleAccount() {
        // A Google account on the device prefills the email field.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("asha@gmail.com", "com.google"));
        // Built without an intent, so no products are selected.
        ActivityController<ConfirmProductActivity> first = Robolectric.buildActivity(ConfirmProductActivity.class).setup();
        assertEquals("asha@gmail.com", ((EditText) first.get().findViewById(R.id.emailEditText)).getText().toString());
        type(first.get(), R.id.cityEditText, "Pune");
        // A full teardown followed by a fresh instance shows that the typed city is kept between
        // activities.
        first.pause().stop().destroy();

        ConfirmProductActivity second = Robolectric.buildActivity(ConfirmProductActivity.class).setup().get();
        assertEquals("Pune", ((EditText) second.findViewById(R.id.cityEditText)).getText().toString());
    }

    @Test
    public void failedOrOfflineSendIsReported() {
        // With no products selected the request still goes out, but the result is the failure
        // toast and inquiryPlaced stays false.
        ConfirmProductActivity activity = Robolectric.buildActivity(ConfirmProductActivity.class).setup().get();
        type(activity, R.id.nameEditText, "Asha");
        type(activity, R.id.emailEditText, "asha@example.com");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.place_inquiry));
        waitUntil(() -> "Something going wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.inquiryPlaced);

        failRequests();
        // The expected text matches the previous toast, so a rising toast count is what proves a
        // new toast appeared.
        int shown = ShadowToast.shownToastCount();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.place_inquiry));
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Something going wrong", ShadowToast.getTextOfLatestToast());

        goOffline();
        // The offline check happens before any request, so the toast appears at once and no
        // waitUntil is needed.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.place_inquiry));
        assertEquals("Check Internet Connection !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterInquiryMenuBackUpAndKeepShoppingLeadHome() {
        ConfirmProductActivity activity = sendInquiry(0);
        waitUntil(() -> activity.inquiryPlaced);
        RoboMenu menu = new RoboMenu(activity);
        // Builds the options menu again after the inquiry, to confirm the place_inquiry action is
        // now hidden.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.place_inquiry).isVisible());

        // After an inquiry, Back opens a dialog instead of finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.continue_exploring),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button returns to MainActivity with EXIT true, which MainActivity treats as
        // a request to finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dialog click's posted handling before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(assertMainStarted(activity).getBooleanExtra("EXIT", false));

        ViewGroup placed = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The placed-inquiry screen's second child also leads back to MainActivity.
        placed.getChildAt(1).performClick();
        assertMainStarted(activity);

        // The Up button also leads back to MainActivity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertMainStarted(activity);
    }

    private static Intent assertMainStarted(ConfirmProductActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP is tested as a bitmask, because other flags may be set alongside it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return intent;
    }
}
