package com.brivotra.clubapp.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A screen's call to the club server with the stored token, run in the background through
 * NetworkCalls while the screen's progress dialog shows; a code 10 reply goes to the callback. No
 * reply, or one that cannot be read (also in the callback), shows "Please try again later!".
 */
public class ServerCall extends AsyncTask<URL, Integer, JSONObject> {

    public interface Reply {
        void onReply(JSONObject result) throws Exception;
    }

    public interface Rows {
        void onRows(JSONArray data) throws Exception;
    }

    private final Activity activity;
    private final ProgressDialog pd;
    private final int method;
    private final String url;
    private final JSONObject body;
    private final Reply reply;

    /**
     * method and body as in NetworkCalls.networkCall: 0 GET (body null), 1 POST, 2 PUT.
     */
    public ServerCall(Activity activity, ProgressDialog pd, int method, String url, JSONObject body, Reply reply) {
        this.activity = activity;
        this.pd = pd;
        this.method = method;
        this.url = url;
        this.body = body;
        this.reply = reply;
    }

    /**
     * GETs the list at url: an empty "data" shows noData; otherwise noData is hidden and the rows
     * are handed on.
     */
    public static void list(Activity activity, ProgressDialog pd, String url, final View noData, final Rows rows) {
        new ServerCall(activity, pd, 0, url, null, result -> {
            JSONArray data = result.getJSONArray("data");
            if (data.length() > 0) {
                noData.setVisibility(View.GONE);
                rows.onRows(data);
            } else {
                noData.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    /**
     * list() that reads each row into type, adds it to items and refreshes the adapter.
     */
    public static <T> void list(Activity activity, ProgressDialog pd, String url, View noData, final List<T> items,
                                final Class<T> type, final BaseAdapter adapter) {
        list(activity, pd, url, noData, data -> {
            for (int i = 0; i < data.length(); i++) {
                items.add(new Gson().fromJson(data.getJSONObject(i).toString(), type));
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onPreExecute() {
        pd.show();
    }

    @Override
    protected JSONObject doInBackground(URL... urls) {
        HashMap<String, String> headers = new HashMap<>();
        String token = activity.getSharedPreferences("userDetails", Context.MODE_PRIVATE).getString("token", "");
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Authorization", "Bearer " + token);
        return new NetworkCalls().networkCall(method, url, body, headers, null, activity, null, false);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        try {
            Log.e("Response", result.toString());
            pd.dismiss();
            if (Integer.parseInt(result.getString("code")) == 10) {
                reply.onReply(result);
            }
        } catch (Exception e) {
            Log.e("Except", e.getMessage());
            pd.dismiss();
            Utility.dialog("Please try again later!", activity, null);
        }
    }
}
