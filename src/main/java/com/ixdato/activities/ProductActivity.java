/*
 * Lists products in a paged grid or single-column list, with a category filter and search, and
 * keeps the user's picked items across screens. onCreate wires views and listeners and calls
 * loadCategories, which runs ProductLoadTask; parseCategories turns the response into spinner
 * entries. loadProducts runs ProductPageTask, and parseProducts appends each page to products and
 * sets loading. Picks live in productsById, which is rebuilt from "savedJsonArray" on each resume
 * and written back on each pause and before ConfirmProductActivity opens, since that screen reads
 * the same key.
 */
package com.ixdato.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdato.adapters.CategoryAdapter;
import com.ixdato.model.Category;
import com.ixdato.model.Product;
import com.ixdato.utils.NetworkUtils;
import com.lbbindia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity {

    ProgressBar bottomProgress;
    Context context;
    ActionBar actionBar;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private Spinner categorySpinner;
    ArrayAdapter<Category> categoryAdapter;
    SearchView searchView;

    LinearLayout productLayout;
    LinearLayout categoryLayout;
    RecyclerView productList;
    /**
     * Created once around products and reattached on each layout toggle, so it always shows the
     * same list that parseProducts appends to.
     */
    Adapter productAdapter;
    LinearLayoutManager layoutManager;
    ProgressBar homeProgress = null;
    private View noInternetView = null;
    View emptyView = null;
    SwipeRefreshLayout refreshLayout = null;

    /**
     * Backing list for categoryAdapter; parseCategories appends to it, starting with an All
     * Categories entry with id 0.
     */
    ArrayList<Category> categories = null;

    List<Product> products = new ArrayList<Product>();

    /**
     * False means two grid columns and true means one; it is toggled from the menu and shown in
     * the menu icon.
     */
    boolean listMode = false;
    /**
     * Picks keyed by product id, so there is at most one entry per id; it stays null until
     * restoreSavedProducts first runs in onResume.
     */
    SparseArray<Product> productsById;
    JSONArray savedJson;

    //Pagination
    int totalItemCount;
    int visibleItemCount;
    int previousTotal = 0;
    /**
     * nextItemIndex counts products received so far. loading turns false when a page
     * returns fewer than 30 items, when the layout is toggled, or when loading fails offline with
     * products already shown.
     */
    int nextItemIndex = 0;
    int firstVisibleItem = 0;

    boolean loading = true;
    int visibleThreshold = 1;
    /**
     * These start as an empty query and category 0, the id of the All Categories entry; onCreate
     * replaces brandId with the brand_id extra, or 0 when the extra is absent.
     */
    String searchText = "";
    int categoryId = 0;
    int brandId = 0;


    private static void addProduct(JSONObject json, List<Product> listing) {
        // Round-trips each element through its JSON text so Gson can map it onto Product, creating
        // a Gson instance on every call.
        listing.add(new Gson().fromJson(json.toString(), Product.class));
    }

    private void addCategory(JSONObject json, ArrayList<Category> listing) {
        // The same conversion for categories, which land after the All Categories entry.
        listing.add(new Gson().fromJson(json.toString(), Category.class));
    }

    final void loadCategories() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // During a pull-to-refresh the adapter is emptied first, because parseCategories only
            // appends and would otherwise add a second All Categories entry and repeat every
            // category. Offline, both progress bars and the category row are hidden, the
            // no-internet view is shown and any refresh spinner stops.
            if (refreshLayout.isRefreshing()) {
                categoryAdapter.clear();
            }
            noInternetView.setVisibility(View.INVISIBLE);
            new ProductLoadTask(this).execute();
        } else {
            bottomProgress.setVisibility(View.GONE);
            homeProgress.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Offline with nothing loaded, the full no-internet view is shown. With products already on
     * screen, they stay and loading is cleared, so a later scroll tries again. The toast appears in
     * both cases.
     */
    final void loadProducts() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Log.i("Koops", "TRACK");
            noInternetView.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            // Online, the category row is shown and a page request starts; ProductPageTask is
            // given this activity.
            new ProductPageTask(this).execute();

        } else {
            if (products.size() == 0) {
                noInternetView.setVisibility(View.VISIBLE);
                bottomProgress.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                homeProgress.setVisibility(View.GONE);
            } else {
                loading = false;
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            showNoInternetToast();
        }
    }

    public void restoreSavedProducts() {
        // productsById is rebuilt from scratch, with an empty array used when the key is missing.
        // Each entry needs an int id, a string name, a string url and a boolean is_checked; the
        // first entry lacking one of them throws and ends the loop, and the entries already read
        // are kept. Entries that share an id collapse into the last one.
        productsById = new SparseArray<>();
        try {
            savedJson = new JSONArray(prefs.getString("savedJsonArray", new JSONArray().toString()));
            Log.i("Koops", "saved json array size : " + savedJson.length());
            for (int i = 0; i < savedJson.length(); i++) {
                Product product = new Product();
                product.setId(savedJson.getJSONObject(i).getInt("id"));
                product.setName(savedJson.getJSONObject(i).getString("name"));
                product.setUrl(savedJson.getJSONObject(i).getString("url"));
                product.setIsChecked(savedJson.getJSONObject(i).getBoolean("is_checked"));
                productsById.put(savedJson.getJSONObject(i).getInt("id"), product);
            }
            Log.i("Koops", "sparse array size : " + productsById.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseCategories(JSONObject resultJSONobject) {
        String resultMessage;
        try {
            resultMessage = resultJSONobject.getString("result");
            // Only a "success" result, compared ignoring case, changes anything. The product area
            // is then shown and an All Categories entry with id 0 goes in ahead of the server's
            // categories, so it is the spinner's first item. A missing data or categories key is
            // logged after productLayout has already become visible.
            if (resultMessage.equalsIgnoreCase("success")) {
                productLayout.setVisibility(View.VISIBLE);
                JSONObject dataSet = resultJSONobject.getJSONObject("data");
                JSONArray category = dataSet.getJSONArray("categories");
                int categoryLength = category.length();
                Log.i("Koops", "Length of Category :"
                        + categoryLength);
                Category dummyCategory = new Category();
                dummyCategory.setName("All Categories");
                dummyCategory.setId(0);
                categories.add(dummyCategory);
                if (categoryLength > 0) {
                    for (int i = 0; i < categoryLength; i++) {
                        addCategory(category.getJSONObject(i), categories);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("Koops", "Error : " + e.getMessage());
        }
    }

    public void showNoInternetToast() {
        Toast noInternetToast = Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
        noInternetToast.setGravity(Gravity.CENTER, 0, 0);
        noInternetToast.show();
    }

    public void parseProducts(JSONObject resultJSONobject) {
        String resultMessage;
        try {
            resultMessage = resultJSONobject.getString("result");
            if (resultMessage.equalsIgnoreCase("success")) {
                JSONObject dataSet = resultJSONobject.getJSONObject("data");
                JSONArray product = dataSet.getJSONArray("product");
                int itemCountSize = product.length();
                Log.i("Koops", "Length of Products: " + product.length());
                // nextItemIndex grows by the page size before the rows are added. For example,
                // pages of 30, 30 and 12 give 30, 60 and 72, and the 12-item page clears loading.
                nextItemIndex += itemCountSize;
                Log.i("Koops", "next item : " + nextItemIndex);
                // A full page of 30 keeps loading set until the scroll listener counts its rows; a
                // shorter page clears it.
                loading = itemCountSize >= 30;
                Log.i("Koops", "loading : " + loading);
                // A bad entry stops the loop and the rows already added are kept; exceptions other
                // than JSONException, such as one thrown by Gson, are logged by the second catch.
                for (int i = 0; i < itemCountSize; i++) {
                    addProduct(product.getJSONObject(i), products);
                }
            }
        } catch (JSONException e) {
            Log.e("Koops", "JSON Error : " + e.getMessage());
        } catch (Exception e) {
            Log.d("Koops", "Error : " + e.getLocalizedMessage());
        }
    }

    public void saveProductsToPrefs() {
        // Serialises each pick with Gson into a fresh array in ascending id order, which is the
        // SparseArray's key order, and skips any pick that fails to convert. An empty productsById
        // clears the entire "saveItem" file, including the form fields ConfirmProductActivity
        // keeps there; a null productsById writes nothing.
        JSONArray tempArray = new JSONArray();
        if (productsById != null) {
            int productIdCount = productsById.size();
            if (productIdCount > 0) {
                for (int i = 0; i < productIdCount; i++) {
                    int key = productsById.keyAt(i);
                    Product product = productsById.get(key);
                    try {
                        tempArray.put(new JSONObject(new Gson().toJson(product)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                prefsEditor.putString("savedJsonArray", tempArray.toString());
                prefsEditor.commit();
                Log.i("Koops", "Temp JSONArray  : " + tempArray.toString());
            } else {
                prefsEditor.clear();
                prefsEditor.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the search cleanup runs as it
        // closes: the query is reset while the listener is still attached, and only then is the
        // listener removed.
        super.onBackPressed();
        if (searchView != null) {
            searchView.setQuery("", true);
            searchView.setOnQueryTextListener(null);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        context = getApplicationContext();
        actionBar = getSupportActionBar();
        actionBar.setTitle("Products");
        actionBar.setDisplayHomeAsUpEnabled(true);
        categoryLayout = (LinearLayout) findViewById(R.id.categoryLayout);
        categorySpinner = (Spinner) findViewById(R.id.category_spinner);
        homeProgress = (ProgressBar) findViewById(R.id.homeProgressBar);
        noInternetView = findViewById(R.id.no_internet);
        emptyView = findViewById(R.id.empty_view);
        productLayout = (LinearLayout) findViewById(R.id.productLayout);
        // listMode is still false here, so the list starts with two columns.
        layoutManager = listMode ? new GridLayoutManager(context, 1) : new GridLayoutManager(context, 2);
        bottomProgress = (ProgressBar) findViewById(R.id.progressBarBottom);
        productList = (RecyclerView) findViewById(R.id.product_listview);
        productList.setLayoutManager(layoutManager);
        noInternetView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.GONE);
        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(context, categories);
        categorySpinner.setAdapter(categoryAdapter);
        brandId = getIntent().getIntExtra("brand_id", 0);
        // The same "saveItem" file that ConfirmProductActivity reads and writes.
        prefs = context.getSharedPreferences("saveItem", Context.MODE_APPEND);
        prefsEditor = context.getSharedPreferences("saveItem", Context.MODE_APPEND).edit();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.homeSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
        productAdapter = new ProductAdapter(this, getApplicationContext(), products);
        productList.setAdapter(productAdapter);
        // The progress bar is shown before the first request, and loadCategories hides it again
        // when offline.
        homeProgress.setVisibility(View.VISIBLE);
        loadCategories();
        // When scrolling, check if we need to load more items

        productList.setOnScrollListener(new InfiniteScrollListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.menu_product_list, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_all_order_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchView.setQueryHint("Enter Product Name/Code");
        searchView.setQuery("", false);
        SearchManager searchManager = (SearchManager) getApplicationContext()
                .getSystemService(Context.SEARCH_SERVICE);
        // The searchable configuration comes from this activity's own component, and both the
        // close and query listeners are bound to this activity.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        searchView.setOnCloseListener(new SearchCloseListener(this));

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next: {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The stored array is refreshed before the size check, so
                    // ConfirmProductActivity, which reads "savedJsonArray" in onCreate, sees the
                    // current picks. With no picks, or offline, the screen is not opened.
                    saveProductsToPrefs();
                    if (productsById.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), ConfirmProductActivity.class);
                        startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(context, "Add some item for Inquiry", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    showNoInternetToast();
                }
                break;
            }
            case R.id.menu_product_show_as_view: {
                listMode = !listMode;
                // Invalidating the menu makes onPrepareOptionsMenu swap the toggle icon. A new
                // GridLayoutManager is built with 1 column in list mode and 2 in grid mode, and
                // reattaching the adapter rebinds the rows for the new layout.
                supportInvalidateOptionsMenu();
                loading = false;
                layoutManager = listMode ? new GridLayoutManager(context, 1) : new GridLayoutManager(context, 2);
                productList.setLayoutManager(layoutManager);
                productList.setAdapter(productAdapter);
                break;
            }
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the stored picks current whenever another screen, including
        // ConfirmProductActivity, takes over.
        saveProductsToPrefs();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_product_show_as_view);
        // The icon offers the other mode: ic_product_view_grid while in list mode, and
        // ic_product_view_list otherwise.
        menuItem.setChecked(listMode);
        if (listMode) {
            menuItem.setIcon(R.drawable.ic_product_view_grid);
        } else {
            menuItem.setIcon(R.drawable.ic_product_view_list);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks are reloaded on every resume so that changes written to "savedJsonArray" while
        // this screen was paused show up, and the adapter is told to rebind.
        restoreSavedProducts();
        productAdapter.notifyDataSetChanged();
    }
}
