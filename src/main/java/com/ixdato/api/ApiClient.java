/*
 * Builds the query path for each catalogue endpoint and hands it to request. request prefixes the
 * base URL, sends the call, reads the whole body and parses it as one JSONObject. The api.base.url
 * property is read on every call, so changing it redirects all later requests at once; the tests
 * rely on this. Any I/O or JSON error is logged and returned as null, so every caller must check
 * for null before reading the reply.
 */
package com.ixdato.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the catalogue server. Each call returns the server's reply, or null when the request
 * fails. The server's address is the system property api.base.url.
 */
public class ApiClient {

    /**
     * The search text is URL-encoded, so "oak chair" is sent as "oak+chair"; the ids are plain
     * ints.
     */
    public static JSONObject getBrands(String search, int brandId) {
        return request("brands?search=" + encode(search) + "&brand_id=" + brandId, null);
    }

    public static JSONObject getOffers(int brandId) {
        return request("offers?brand_id=" + brandId, null);
    }

    public static JSONObject getCategories(int brandId) {
        return request("categories?brand_id=" + brandId, null);
    }

    /**
     * start is the offset into the result list, which lets callers fetch later pages.
     */
    public static JSONObject getProducts(int brandId, int categoryId, String search, int start) {
        return request("products?brand_id=" + brandId + "&category_id=" + categoryId
                + "&search=" + encode(search) + "&start=" + start, null);
    }

    public static JSONObject getCompanyInfo() {
        return request("company", null);
    }

    /**
     * A non-null body makes request send a POST instead of a GET.
     */
    public static JSONObject sendInquiry(String json) {
        return request("inquiry", json);
    }

    private static String encode(String text) {
        try {
            // UTF-8 is always supported, so this checked exception cannot happen in practice; it
            // is rethrown unchecked to keep the callers simple.
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GETs the path, or POSTs body to it when body is not null.
     */
    private static JSONObject request(String path, String body) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(System.getProperty("api.base.url", "http://localhost:8080/") + path);
            connection = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are 15 seconds. A hang past either one throws an
            // IOException and ends in the null return.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Writing the request body before reading the response is the order
                // HttpURLConnection requires for a POST.
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            StringBuilder reply = new StringBuilder();
            // HttpURLConnection throws an IOException here for an error status such as 404. That
            // reply ends up in the catch block as null.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            // Lines are joined without separators, which does not matter for JSON.
            for (String line; (line = reader.readLine()) != null; ) {
                reply.append(line);
            }
            reader.close();
            return new JSONObject(reply.toString());
        } catch (IOException | JSONException e) {
            Log.e("Koops", "Request " + path + " failed : " + e.getLocalizedMessage());
            return null;
        } finally {
            // Runs on success and on failure, so every connection is released.
            if (connection != null)
                connection.disconnect();
        }
    }
}
