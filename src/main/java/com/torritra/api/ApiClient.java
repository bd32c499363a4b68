package com.torritra.api;

import java.net.URI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one server setting: every address the app talks to is derived from serverUrl(), which the
 * system property "torritra.server" sets (default http://127.0.0.1:8765).
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static String serverUrl() {
        return System.getProperty("torritra.server", "http://127.0.0.1:8765");
    }

    /**
     * The socket.io server listens on the same host, one port above the REST server.
     */
    public static String socketUrl() {
        URI uri = URI.create(serverUrl());
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
        return uri.getScheme() + "://" + uri.getHost() + ":" + (port + 1);
    }

    public static synchronized Retrofit getClient() {
        String baseUrl = serverUrl() + "/api/";
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
