// Stand-in for Fast Android Networking's request builder/request: sends through the OkHttpClient given to initialize.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private final String method;
    private final Request.Builder request;
    private final MultipartBody.Builder multipart;
    private RequestBody body;

    public ANRequest(String method, String url, boolean isUpload) {
        this.method = method;
        this.request = new Request.Builder().url(url);
        this.multipart = isUpload ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
    }

    /**
     * The priority is ignored in this stub and each request goes straight to OkHttp, unlike the
     * library, which uses it to order queued requests.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest addHeaders(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public ANRequest addJSONObjectBody(JSONObject json) {
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return this;
    }

    public ANRequest addMultipartParameter(String name, String value) {
        multipart.addFormDataPart(name, value);
        return this;
    }

    public ANRequest addMultipartFile(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        multipart.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        RequestBody sent = multipart != null ? multipart.build() : body;
        if (sent == null && !method.equals("GET")) {
            sent = RequestBody.create(null, new byte[0]);
        }
        request.method(method, sent);
        AndroidNetworking.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, null, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        answer(listener, null, new ANError("HTTP " + response.code() + ": " + text));
                    } else {
                        answer(listener, new JSONObject(text), null);
                    }
                } catch (IOException | JSONException e) {
                    answer(listener, null, new ANError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void answer(final JSONObjectRequestListener listener, final JSONObject json, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResponse(json);
                }
            }
        });
    }
}
