/*
 * Shows the company's contact details. When its view is created, it looks up one TextView per
 * field and starts a CompanyLoadTask, which fetches the company and writes the text into those
 * views.
 */
package com.ixdato.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdato.model.Company;
import com.lbbindia.R;

public class CompanyInfoFragment extends Fragment
{
    Company company;
    /**
     * The fields start as "" rather than null, so the equals("") checks in CompanyLoadTask can run
     * on them directly.
     */
    String name = "", address = "", city = "", state = "", country = "", pinCode = "", phone = "", mobile = "", email = "";

    TextView nameView;
    TextView addressView;
    TextView cityStateView;
    TextView countryPinView;
    TextView phoneView;
    TextView mobileView;
    TextView emailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_company_info, container, false);

        nameView = (TextView) view.findViewById(R.id.infoCompanyName);
        addressView = (TextView) view.findViewById(R.id.infoCompanyAddress);
        cityStateView = (TextView) view.findViewById(R.id.infoCompanyCityState);
        countryPinView = (TextView) view.findViewById(R.id.infoCompanyCountryPinCode);
        phoneView = (TextView) view.findViewById(R.id.infoCompanyPhone);
        mobileView = (TextView) view.findViewById(R.id.infoCompanyMobile);
        emailView = (TextView) view.findViewById(R.id.infoCompanyEmail);

        // The task starts only after every view is looked up, because bindCompany writes into all
        // of them.
        CompanyLoadTask task = new CompanyLoadTask(this);
        task.execute(new String[0]);
        return view;
    }

}
