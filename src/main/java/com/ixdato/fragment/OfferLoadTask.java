/*
 * Loads offers in the background and adds one slide per offer to BrandHomeFragment's header
 * slider. doInBackground calls the API with brand id 0. On the UI thread, handleOffers builds a
 * TextSliderView per offer, showing the slider container and setting hasOffers to true when at
 * least one slide was added. Every other outcome hides the container and sets hasOffers to false.
 */
package com.ixdato.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.ixdato.api.ApiClient;
import com.lbbindia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OfferLoadTask extends AsyncTask
{
    final BrandHomeFragment fragment;

    OfferLoadTask(BrandHomeFragment brandHomeFragment)
    {
        super();
        fragment = brandHomeFragment;
    }

    protected JSONObject fetchOffers(String... ignored)
    {
        // The varargs are ignored, and 0 is always sent as the brand id.
        int brandId = 0;
        return ApiClient.getOffers(brandId);
    }

    protected void handleOffers(JSONObject result)
    {
        super.onPostExecute(result);
        try
        {
            if (result != null)
            {
                // The value is compared as an Object, so only a JSON string equal to "success"
                // matches.
                if (result.get("result").equals("success"))
                {
                    JSONArray offerArray = result.getJSONObject("data").getJSONArray("offers");
                    if (offerArray.length() > 0)
                    {
                        fragment.hasOffers = true;
                        for (int i=0; i < offerArray.length() ; i++)
                        {
                            JSONObject offerObject = offerArray.getJSONObject(i);
                            String offerName = offerObject.get("name").toString();
                            String imageUrl =  offerObject.get("image").toString();

                            TextSliderView textSliderView = new TextSliderView(fragment.getActivity());

                            textSliderView.description(offerName);


                            // An empty image name shows the bundled no_image drawable instead of
                            // requesting the base URL alone.
                            if (imageUrl.isEmpty())
                            {
                                textSliderView.image(R.drawable.no_image);
                            }
                            else
                            {
                                textSliderView.image(fragment.offerImageUrl + imageUrl);
                            }
                            // Slides are appended to what the slider already holds, so each run of
                            // this task adds its offers on top of earlier ones.
                            fragment.headerSlider.addSlider(textSliderView);
                            Log.d("Offername", offerObject.get("name").toString());
                        }
                        fragment.sliderContainer.setVisibility(View.VISIBLE);
                        fragment.hasOffers = true;
                    }
                    else
                    {
                        fragment.sliderContainer.setVisibility(View.GONE);
                        fragment.hasOffers = false;
                    }
                }
                else
                {
                    fragment.sliderContainer.setVisibility(View.GONE);
                    fragment.hasOffers = false;
                }
            }
            else
            {
                fragment.sliderContainer.setVisibility(View.GONE);
                fragment.hasOffers = false;
            }
        }
        catch (JSONException e)
        {
            // On a malformed offer, the slides added so far stay, but the container's visibility
            // is left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // execute(new String[0]) supplies a String[], so this cast holds.
        return fetchOffers((String[])params);
    }

    @Override
    protected void onPostExecute(Object object)
    {
        handleOffers((JSONObject) object);
    }
}
