// Stand-in for Fast Android Networking's AndroidNetworking entry point (library not served by any registry).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.ParserFactory;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static OkHttpClient client;

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * The factory is ignored in this stub, unlike the library, which keeps it to parse responses
     * into objects.
     */
    public static void setParserFactory(ParserFactory factory) {
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static ANRequest get(String url) {
        return new ANRequest("GET", url, false);
    }

    public static ANRequest post(String url) {
        return new ANRequest("POST", url, false);
    }

    public static ANRequest put(String url) {
        return new ANRequest("PUT", url, false);
    }

    public static ANRequest upload(String url) {
        return new ANRequest("POST", url, true);
    }
}
