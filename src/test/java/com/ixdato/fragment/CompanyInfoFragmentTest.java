/*
 * Checks the company info screen that the drawer's third entry opens. The fragment loads the
 * company from the server, and CompanyLoadTask.bindCompany writes its fields into the views. The
 * later tests set info.company by hand or make requests fail, then call the task's steps directly.
 * They check how the city/state and country/pin lines are built from partial data, and that a
 * failed load shows nothing.
 */
package com.ixdato.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdato.ServerTest;
import com.ixdato.activities.MainActivity;
import com.ixdato.model.Company;
import com.lbbindia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CompanyInfoFragmentTest extends ServerTest {

    private static CompanyInfoFragment openCompanyInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.drawerListSlideMenu)).performItemClick(null, 2, 2);
        // The fragment is swapped in and filled later, so the test waits until the company name
        // view exists and is visible.
        waitUntil(() -> main.findViewById(R.id.infoCompanyName) != null
                && main.findViewById(R.id.infoCompanyName).getVisibility() == View.VISIBLE);
        return (CompanyInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsCompanyDetailsFromServer() {
        CompanyInfoFragment info = openCompanyInfo();
        assertEquals("Example Furnishings Pvt Ltd", info.nameView.getText().toString());
        assertEquals("12 Market Road", info.addressView.getText().toString());
        assertEquals("Pune - Maharashtra", info.cityStateView.getText().toString());
        assertEquals("India - 411001", info.countryPinView.getText().toString());
        assertEquals("020 2555 0100", info.phoneView.getText().toString());
        assertEquals("sales@furnishings.example", info.emailView.getText().toString());
        assertEquals(View.GONE, info.mobileView.getVisibility());
    }

    @Test
    public void cityStateAndCountryPinLinesShowWhatIsThere() {
        CompanyInfoFragment info = openCompanyInfo();
        CompanyLoadTask task = new CompanyLoadTask(info);
        info.company = new Gson().fromJson("{\"state\":\"Goa\",\"pin_code\":\"403001\"}", Company.class);
        // The argument is null, yet the views show info.company's fields, so bindCompany takes its
        // data from the fragment's company field.
        task.bindCompany(null);
        // Either half on its own is shown without the " - " joiner that appears when both halves
        // are present, as in "Pune - Maharashtra".
        assertEquals("Goa", text(info.cityStateView));
        assertEquals("403001", text(info.countryPinView));

        info.company = new Gson().fromJson("{\"city\":\"Pune\",\"country\":\"India\"}", Company.class);
        task.bindCompany(null);
        assertEquals("Pune", text(info.cityStateView));
        assertEquals("India", text(info.countryPinView));

        info.company = new Gson().fromJson("{}", Company.class);
        task.bindCompany(null);
        // With neither half present, each line is hidden rather than shown empty.
        assertEquals(View.GONE, info.cityStateView.getVisibility());
        assertEquals(View.GONE, info.countryPinView.getVisibility());
    }

    @Test
    public void failedLoadLeavesDetailsHidden() {
        CompanyInfoFragment info = openCompanyInfo();
        // Clearing company and hiding the name first means that a visible name afterwards could
        // only come from this load.
        info.company = null;
        info.nameView.setVisibility(View.GONE);
        // With requests failing, fetchCompany gets no company, so bindCompany has nothing to show.
        failRequests();
        CompanyLoadTask task = new CompanyLoadTask(info);
        task.fetchCompany();
        task.bindCompany(null);
        assertEquals(View.GONE, info.nameView.getVisibility());
    }

    private static String text(TextView view) {
        // text also asserts that the view is visible; without this, a hidden line holding leftover
        // text would still pass.
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
