/*
 * Sends form-encoded POST requests over one shared OkHttp client and returns the reply text,
 * logging what it sends and any error.
 */
package app.net;

import android.content.Context;

import app.util.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking form POST for worker threads. Returns the reply body, or "" on any failure.
 */
public class ApiClient {
    /**
     * One client is shared by every call, so connections and threads are pooled rather than
     * rebuilt per request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static String request(Context context, String url, Map<String, String> params) {
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // A null params map throws a NullPointerException here, which the outer catch turns
            // into "".
            for (Map.Entry<String, String> element : params.entrySet()) {
                formBuilder.add(element.getKey(), element.getValue());
            }
            // Only the parameter names are logged, never their values.
            Logger.debug("Telink050Data", url + " :: send :: " + params.keySet());
            Request request = new Request.Builder().url(url).post(formBuilder.build()).build();
            try (Response response = client.newCall(request).execute()) {
                // A non-2xx status is turned into an exception so that it takes the same "" path
                // as a network failure; the try-with-resources still closes the response.
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);
                return response.body().string();
            }
        } catch (Exception e) {
            Logger.error("Telink050Data", "ApiClient error : " + e);
            return "";
        }
    }
}
