/*
 * Fetches the company record in the background and shows its fields in CompanyInfoFragment.
 * doInBackground parses the "data" object with Gson into fragment.company. onPostExecute copies
 * each field into the fragment's strings with null turned into "", then fills the views. Name,
 * address, phone, mobile and email are shown only when non-empty. City with state, and country
 * with pin code, are each joined into one line.
 */
package com.ixdato.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.ixdato.api.ApiClient;
import com.ixdato.model.Company;

import org.json.JSONException;
import org.json.JSONObject;

class CompanyLoadTask extends AsyncTask
{
    final CompanyInfoFragment fragment;

    CompanyLoadTask(CompanyInfoFragment companyInfoFragment)
    {
        super();
        fragment = companyInfoFragment;
    }

    /**
     * Runs off the UI thread and stores the parsed Company directly on the fragment. It always
     * returns null; the data travels through fragment.company. A failed request leaves it as it was.
     */
    protected Void fetchCompany(String... ignored)
    {
        JSONObject companyJsonObject = ApiClient.getCompanyInfo();
        if (companyJsonObject == null)
            return null;

        Log.i("StoreApp", "contact josn : " + companyJsonObject.toString());

        try
        {
            // equalsIgnoreCase also accepts "SUCCESS". A missing "result" key throws
            // JSONException, which is logged below, and no company is set.
            if (companyJsonObject.getString("result").equalsIgnoreCase("success"))
            {
                JSONObject jsonObject = companyJsonObject.getJSONObject("data");
                // Gson maps the keys of "data" onto Company's fields. Keys it cannot match are
                // left at their defaults, which the null checks below then turn into "".
                fragment.company = new Gson().fromJson(jsonObject.toString(), Company.class);
            }
        } catch (JSONException e)
        {
            Log.e("StoreApp", "Error : " + e.getMessage());
        }

        return null;
    }

    /**
     * Runs on the UI thread after fetchCompany, so fragment.company is read only after the
     * background write. The parameter is always null. With no company loaded, the views stay as
     * they are.
     */
    protected void bindCompany(Void result)
    {
        if (fragment.company == null)
            return;

        // Null getters become "", so every later check only needs to compare against "".
        fragment.name = (fragment.company.getName() == null) ? "" : fragment.company.getName();
        fragment.address = (fragment.company.getAddress() == null) ? "" : fragment.company.getAddress();
        fragment.city = (fragment.company.getCity() == null) ? "" : fragment.company.getCity();
        fragment.state = (fragment.company.getState() == null) ? "" : fragment.company.getState();
        fragment.country = (fragment.company.getCountry() == null) ? "" : fragment.company.getCountry();
        fragment.pinCode = (fragment.company.getPinCode() == null) ? "" : fragment.company.getPinCode();
        fragment.phone = (fragment.company.getPhone() == null) ? "" : fragment.company.getPhone();
        fragment.mobile = (fragment.company.getMobile() == null) ? "" : fragment.company.getMobile();
        fragment.email = (fragment.company.getEmail() == null) ? "" : fragment.company.getEmail();

        // An empty value leaves this view's visibility as the layout set it. These views are only
        // ever turned on here.
        if (!fragment.name.equals(""))
        {
            fragment.nameView.setVisibility(View.VISIBLE);
            fragment.nameView.setText(fragment.name);
        }
        if (!fragment.address.equals(""))
        {
            fragment.addressView.setVisibility(View.VISIBLE);
            fragment.addressView.setText(fragment.address);
        }

        // City "A" with state "B" gives "A - B". City "A" alone gives "A", and state "B" alone
        // gives "B". With neither, the view is hidden.
        fragment.cityStateView.setVisibility(View.VISIBLE);
        if (!fragment.city.equals(""))
        {
            Log.i("StoreApp", "city not empty");
            fragment.cityStateView.setText((!fragment.state.equals("")) ? fragment.city + " - " + fragment.state : fragment.city);
        }
        else if (!fragment.state.equals(""))
        {
            Log.i("StoreApp", "city - state : " + fragment.city + "  " + fragment.state);
            fragment.cityStateView.setText(fragment.state);
        }
        else
        {
            fragment.cityStateView.setVisibility(View.GONE);
        }

        // Same rule as city and state: "C - 123", "C" or "123", and the view is hidden when both
        // are empty.
        fragment.countryPinView.setVisibility(View.VISIBLE);
        if (!fragment.country.equals(""))
        {
            fragment.countryPinView.setText((!fragment.pinCode.equals("")) ? fragment.country + " - " + fragment.pinCode : fragment.country);
        }
        else if (!fragment.pinCode.equals(""))
        {
            fragment.countryPinView.setText(fragment.pinCode);
        }
        else
        {
            fragment.countryPinView.setVisibility(View.GONE);
        }
        if (!fragment.phone.equals(""))
        {
            fragment.phoneView.setVisibility(View.VISIBLE);
            fragment.phoneView.setText(fragment.phone);
        }
        if (!fragment.mobile.equals("")) {
            fragment.mobileView.setVisibility(View.VISIBLE);
            fragment.mobileView.setText(fragment.mobile);
        }
        if (!fragment.email.equals(""))
        {
            fragment.emailView.setVisibility(View.VISIBLE);
            fragment.emailView.setText(fragment.email);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask passes Object[]. Since execute was given a String[], the cast
        // succeeds.
        return fetchCompany((String[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        bindCompany((Void) object);
    }
}
