/*
 * Loads the address levels, provinces and then the cities, counties and streets under a parent id,
 * from one remote endpoint, and gives each level to an AddressReceiver. Each method makes a new
 * AsyncHttpClient with a 20-second timeout and the client id and secret headers, then sends a GET
 * request. The success handler reads the response as a JSON object and turns its "ReObj" string
 * into a typed ArrayList with Gson. Provinces are asked for with no id, and each lower level sends
 * the parent's id, so the caller must walk down the levels in order. Results come later through
 * the handler callbacks and not from the method's return.
 */
package com.raltetor.txg.offer.citys;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.Street;
import com.raltetor.txg.offer.utils.CommonUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class NewAddressProvider implements AddressProvider {
    private Context context;
    public NewAddressProvider(Context context) {
        this.context = context;
    }

    @Override
    public void provideProvinces(final AddressReceiver<Province> addressReceiver) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 20000 ms, so a request that gets no answer within 20 seconds ends in onFailure.
        client.setTimeout(20000);
        client.addHeader("ClientId", "YOUR_CLIENT_ID");
        client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
        // No id is sent, so this call always asks for the top level.
        client.get(context,"https://api.offer.example/api/v1/prefecture/child_new", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.DebugLog(context,"获取全部的省返回的数据====" + responseString);
                // A failed province request still answers with an empty list. The other levels
                // answer null on failure, which AddressSelector takes as a failed load, not as a
                // level without children.
                addressReceiver.send(new ArrayList<Province>());
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // The body is logged only after it parses as a JSON object; a non-JSON body
                    // goes straight to the catch without a log line.
                    CommonUtils.DebugLog(context, "获取全部的省返回的数据====" + responseString);
                    // The body must be a JSON object whose "ReObj" holds the array. Parse errors
                    // are printed, and the receiver gets an empty list.
                    String reObj = object.getString("ReObj");
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                    // Province objects rather than plain maps.
                    Type type = new TypeToken<ArrayList<Province>>() {}.getType();
                    Gson gson = new Gson();
                    ArrayList<Province> listBase = new ArrayList<>();
                    // The empty list made above is replaced by whatever Gson returns.
                    listBase = gson.fromJson(reObj, type);
                    addressReceiver.send(listBase);
                } catch (Exception e) {
                    e.printStackTrace();
                    addressReceiver.send(new ArrayList<Province>());
                }
            }
        });
    }

    @Override
    public void provideCitiesWith(int id, final AddressReceiver<City> addressReceiver) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.addHeader("ClientId", "YOUR_CLIENT_ID");
        client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
        RequestParams params = new RequestParams();
        // The id goes as a string; with id 42 the URL below ends in "child_new?id=42", because
        // RequestParams prints as key=value pairs.
        params.put("id",""+id);
        // Same endpoint as the provinces; only the id sent picks the level.
        client.get(context, "https://api.offer.example/api/v1/prefecture/child_new?"+params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.DebugLog(context,"获取省下面的市区返回的数据====" + responseString);
                addressReceiver.send(null);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    CommonUtils.DebugLog(context, "获取省下面的市区返回的数据====" + responseString);
                    String reObj = object.getString("ReObj");
                    Type type = new TypeToken<ArrayList<City>>() {}.getType();
                    Gson gson = new Gson();
                    ArrayList<City> listBase = new ArrayList<>();
                    listBase = gson.fromJson(reObj, type);
                    // Gson returns null when "ReObj" holds JSON null, and that is turned into an
                    // empty list, so the receiver sees a level with no children rather than a
                    // failure.
                    addressReceiver.send(listBase != null ? listBase : new ArrayList<City>());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error, such as a missing "ReObj" key, answers null, the same as a
                    // network failure.
                    addressReceiver.send(null);
                }
            }
        });
    }

    @Override
    public void provideCountiesWith(int id, final AddressReceiver<County> addressReceiver) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.addHeader("ClientId", "YOUR_CLIENT_ID");
        client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
        RequestParams params = new RequestParams();
        params.put("id",""+id);
        client.get(context, "https://api.offer.example/api/v1/prefecture/child_new?"+params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.DebugLog(context,"获取地区下面的县城返回的数据====" + responseString);
                addressReceiver.send(null);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                // Unlike the province and city handlers, this logs before parsing, so even a body
                // that is not JSON gets logged.
                CommonUtils.DebugLog(context,"获取地区下面的县城返回的数据====" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    String reObj = object.getString("ReObj");
                    Type type = new TypeToken<ArrayList<County>>() {}.getType();
                    Gson gson = new Gson();
                    ArrayList<County> listBase = new ArrayList<>();
                    listBase = gson.fromJson(reObj, type);
                    // As with cities, a null result from Gson becomes an empty list.
                    addressReceiver.send(listBase != null ? listBase : new ArrayList<County>());
                } catch (Exception e) {
                    e.printStackTrace();
                    addressReceiver.send(null);
                }
            }
        });
    }

    @Override
    public void provideStreetsWith(int id, final AddressReceiver<Street> addressReceiver) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.addHeader("ClientId", "YOUR_CLIENT_ID");
        client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
        RequestParams params = new RequestParams();
        params.put("id",""+id);
        // The given id goes on the same endpoint, so streets are asked for under that parent.
        client.get(context, "https://api.offer.example/api/v1/prefecture/child_new?"+params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.DebugLog(context,"获取街道返回的数据====" + responseString);
                addressReceiver.send(null);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                CommonUtils.DebugLog(context,"获取街道返回的数据====" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    String reObj = object.getString("ReObj");
                    Type type = new TypeToken<ArrayList<Street>>() {}.getType();
                    Gson gson = new Gson();
                    ArrayList<Street> listBase = new ArrayList<>();
                    listBase = gson.fromJson(reObj, type);
                    // A null result from Gson becomes an empty list, and exceptions below answer
                    // null.
                    addressReceiver.send(listBase != null ? listBase : new ArrayList<Street>());
                } catch (Exception e) {
                    e.printStackTrace();
                    addressReceiver.send(null);
                }
            }
        });
    }

    @Override
    public boolean HaveCities(int id) {
        return false;
    }

    @Override
    public boolean HaveCounties(int id) {
        return false;
    }

    @Override
    public boolean HaveStreets(int id) {
        return false;
    }
}
