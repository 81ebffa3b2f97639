/*
 * Shows a grid of brands under a slider of offers, with a brand search box in the options menu.
 * onCreateView sizes the grid columns and the slider from the screen metrics. If a network is
 * available, it then starts OfferLoadTask and BrandLoadTask, which fill the slider and the grid
 * through this fragment's package-private fields. The search listeners set searchText and start a
 * new BrandLoadTask. Every view and list those tasks touch is assigned before the tasks start, so
 * the task starts must stay last in onCreateView.
 */
package com.ixdato.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Transformers.FadeTransformer;
import com.ixdato.adapter.BrandAdapter;
import com.ixdato.model.Brand;
import com.ixdato.utils.HeaderGridView;
import com.ixdato.utils.NetworkUtils;
import com.lbbindia.R;

import java.util.ArrayList;

public class BrandHomeFragment extends Fragment
{
    ArrayList<Brand> brands = null;
    ArrayList offerList = null;
    BrandAdapter brandAdapter;
    HeaderGridView gridView;
    SearchView searchView;
    LinearLayout sliderContainer;
    SliderLayout headerSlider;
    Context context;
    /**
     * Query sent by BrandLoadTask. It starts empty, SearchQueryListener sets it on submit, and
     * SearchCloseListener resets it to "".
     */
    String searchText = "";
    boolean hasOffers = false;
    TextView noNetworkView;
    TextView brandNotFoundView;
    DisplayMetrics displayMetrics;
    /**
     * Base URLs. The image file names returned by the API are appended to them to build slide and
     * grid image addresses.
     */
    final String brandImageUrl = "http://media.example/assets/images/brand_image/medium/";
    final String offerImageUrl = "http://media.example/assets/images/offer_image/medium/";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_brand_home, container, false);

        context = this.getActivity();
        brands = new ArrayList<>();
        offerList = new ArrayList<>();

        // 100dp converted to pixels. Density 3 gives a width of 300px.
        final float scale =this.getResources().getDisplayMetrics().density;
        float width = 100 * scale;

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // one column per 200dp of screen width, at least two
        int noColumn = (int) ((displayMetrics.widthPixels) / width)/2;
        int finalCols;
        if (noColumn == 0 || noColumn == 1) {
            finalCols = 2;
        } else {
            finalCols = noColumn;
        }
        gridView = (HeaderGridView) (view.findViewById(R.id.brand_gridview));

        sliderContainer = (LinearLayout)view.findViewById(R.id.linearLayoutSlider);
        // The slider area takes a third of the screen height, for example 640px on a 1920px-high
        // display.
        sliderContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                displayMetrics.heightPixels / 3));

        brandNotFoundView = (TextView)view.findViewById(R.id.txtBrandNotFound);
        noNetworkView = (TextView)view.findViewById(R.id.noNetwork);

        headerSlider = (SliderLayout)view.findViewById(R.id.headerSlider);


        headerSlider.setPagerTransformer(true, new FadeTransformer());

        gridView.setNumColumns(finalCols);


        // When offline, neither task starts, both lists stay empty and only the no-network message
        // is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
        {
            OfferLoadTask task = new OfferLoadTask(this);
            task.execute(new String[0]);

            BrandLoadTask brandTask = new BrandLoadTask(this);
            brandTask.execute(new String[0]);

        }
        else
        {
            noNetworkView.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_brand_home, menu);

        MenuItem searchMenu = menu.findItem(R.id.brandSearch);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchView.setQueryHint("Enter Brand Name");
        searchView.setQuery("", false);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Closing the search clears the query and reloads the full brand list.
        searchView.setOnCloseListener
        (
            new SearchCloseListener(this)
        );
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the search view
        // and its listeners would never be set up.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // searchView stays null if the options menu was never created for this fragment.
        if (searchView != null)
        {
            searchView.setQuery("", true);
            searchView.setOnQueryTextListener(null);
        }
    }
}
