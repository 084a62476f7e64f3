package com.brivotra.clubapp.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.brivotra.clubapp.activities.LoginActivity;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Blocking JSON call to the club server; callers run it from AsyncTask.doInBackground.
 */
public class NetworkCalls {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sends the request and returns the reply parsed as a JSONObject, or null on any failure.
     * method 0/1/2/3 = GET/POST/PUT/DELETE; the body is sent for 1, 2 and 3 (DELETE carries one
     * too). Unless this is the login call, a reply with code "3" (session no longer valid) clears
     * the stored session and opens the login screen; the reply is still returned.
     */
    public JSONObject networkCall(int method, String url, JSONObject body, Map<String, String> headers, Object unused,
                                  Context context, FragmentManager fragmentManager, boolean loginCall) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            switch (method) {
                case 1:
                    builder.post(RequestBody.create(JSON, body.toString()));
                    break;
                case 2:
                    builder.put(RequestBody.create(JSON, body.toString()));
                    break;
                case 3:
                    builder.delete(RequestBody.create(JSON, body.toString()));
                    break;
                default:
                    builder.get();
                    break;
            }
            Response response = Utility.okhttp().newCall(builder.build()).execute();
            String reply;
            try {
                reply = response.body().string();
            } finally {
                response.close();
            }
            JSONObject result = new JSONObject(reply);
            if (!loginCall && result.optString("code").equals("3")) {
                context.getSharedPreferences("userDetails", Context.MODE_PRIVATE).edit().clear().apply();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
            return result;
        } catch (Exception e) {
            Log.e("NetworkCalls", url + " " + e);
            return null;
        }
    }
}
