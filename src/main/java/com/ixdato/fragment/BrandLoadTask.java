/*
 * Loads brands for the current search text in the background and fills BrandHomeFragment's grid
 * with them. onPreExecute empties the shared brands list on the UI thread. doInBackground then
 * calls the API off that thread, and onPostExecute parses the JSON, appends to the list and
 * switches between the grid and the not-found message.
 */
package com.ixdato.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.ixdato.adapter.BrandAdapter;
import com.ixdato.api.ApiClient;
import com.ixdato.model.Brand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BrandLoadTask extends AsyncTask
{
    final BrandHomeFragment fragment;

    BrandLoadTask(BrandHomeFragment brandHomeFragment)
    {
        super();
        fragment = brandHomeFragment;
    }

    /**
     * The varargs are ignored. The query comes from fragment.searchText, and brand id 0 is always
     * passed.
     */
    protected JSONObject fetchBrands(String... ignored)
    {
        int brandId = 0;
        return ApiClient.getBrands(fragment.searchText, brandId);
    }

    protected void handleBrands(JSONObject result)
    {
        super.onPostExecute(result);
        if ( result != null)
        {
            try
            {
                // Any result other than "success" leaves the views and the adapter as they were.
                if (result.get("result").toString().equals("success"))
                {
                    // A new adapter is bound to the same list that onPreExecute cleared. It shows
                    // the entries appended below once notifyDataSetChanged runs.
                    fragment.brandAdapter = new BrandAdapter(fragment.getActivity(), fragment.brands);
                    fragment.gridView.setAdapter(fragment.brandAdapter);
                    JSONArray brandArray = result.getJSONObject("data").getJSONArray("brands");

                    if (brandArray.length()> 0)
                    {
                        for (int i=0; i< brandArray.length(); i++)
                        {
                            JSONObject brandObject = brandArray.getJSONObject(i);
                            Brand brand = new Brand();

                            brand.setBrandId(brandObject.getInt("id"));
                            brand.setBrandName(brandObject.getString("name"));
                            // Each brand's image becomes the base URL plus the API file name, for
                            // example brandImageUrl + "x.png".
                            brand.setBrandImage(fragment.brandImageUrl + brandObject.getString("image"));

                            fragment.brands.add(brand);
                        }

                        fragment.brandAdapter.notifyDataSetChanged();
                        fragment.brandNotFoundView.setVisibility(View.GONE);
                        fragment.gridView.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        fragment.brandNotFoundView.setVisibility(View.VISIBLE);
                        fragment.gridView.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e)
            {
                // Brands parsed before a malformed entry remain in the list, but
                // notifyDataSetChanged and the visibility changes are skipped.
                e.printStackTrace();
            }

        }
        else
        {
            fragment.brandNotFoundView.setVisibility(View.VISIBLE);
            fragment.gridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute()
    {
        // Clearing here on the UI thread keeps a repeated search from appending to the previous
        // results.
        fragment.brands.clear();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute(new String[0]) makes params a String[] at runtime, which is why this cast holds.
        return fetchBrands((String[])params);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleBrands((JSONObject)object);
    }
}
