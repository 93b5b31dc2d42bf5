/*
 * Entry point for API calls. It builds an ApiRequestInfo from the arguments, applies one of two
 * timeout and caching setups, fires onRequestStarted, and then adds the request to a shared Volley
 * queue. setUp must run before any request, because queueing uses the static queue directly. The
 * fire methods wrap every listener callback, so an exception from caller code is printed instead
 * of reaching Volley.
 */
package com.nornerel.maxim.util.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public class RequestApiHandler {
    /**
     * Shared by all requests. It stays null until setUp runs, so queueing before then throws
     * NullPointerException.
     */
    private static RequestQueue mRequestQueue;

    public static void setUp(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    /**
     * The four package-level entry points differ only in body kind (string or multipart) and in
     * setup (standard or longer).
     */
    static <T> void initiateStandardApiRequest(Type typeOfT, Context context, int method,
                                               String url, String bodyJson, String contentType, Map<String,
            String> headers,
                                               ApiRequestListener<T> listener) {
        ApiRequestInfo<T> requestInfo = new ApiRequestInfo<>(typeOfT, context, method, url, bodyJson, contentType, headers,
                listener);
        initiateStandardApiRequest(requestInfo);
    }

    static <T> void initiateStandardApiRequest(Type typeOfT, Context context, int method,
                                               String url, MultipartEntityBuilder multipartEntityBuilder, Map<String,
            String> headers,
                                               ApiRequestListener<T> listener) {
        ApiRequestInfo<T> requestInfo = new ApiRequestInfo<>(typeOfT, context, method, url, multipartEntityBuilder,
                headers,
                listener);
        initiateStandardApiRequest(requestInfo);
    }

    static <T> void initiateLongerStandardApiRequest(Type typeOfT, Context context, int method,
                                                     String url, String bodyJson, String contentType,
                                                     Map<String, String> headers,
                                                     ApiRequestListener<T> listener) {
        ApiRequestInfo<T> requestInfo = new ApiRequestInfo<>(typeOfT, context, method, url, bodyJson, contentType, headers,
                listener);
        initiateLongerStandardApiRequest(requestInfo);
    }

    static <T> void initiateLongerStandardApiRequest(Type typeOfT, Context context, int method,
                                                     String url, MultipartEntityBuilder multipartEntityBuilder,
                                                     Map<String, String> headers,
                                                     ApiRequestListener<T> listener) {
        ApiRequestInfo<T> requestInfo = new ApiRequestInfo<>(typeOfT, context, method, url, multipartEntityBuilder,
                headers,
                listener);
        initiateLongerStandardApiRequest(requestInfo);
    }

    private static <T> void initiateStandardApiRequest(ApiRequestInfo<T> requestInfo) {
        // A null context drops the request silently: no started event, no queueing and no later
        // callback.
        if (requestInfo.context == null) return;
        defaultVolleyRequestSetup(requestInfo);

        // onRequestStarted finishes before the request is queued, so it comes before any completed
        // or error event.
        fireStartedEvent(requestInfo.listener);
        queueVolleyRequest(requestInfo);
    }

    private static <T> void initiateLongerStandardApiRequest(ApiRequestInfo<T> requestInfo) {
        if (requestInfo.context == null) {
            return;
        }
        longerVolleyRequestSetup(requestInfo);

        fireStartedEvent(requestInfo.listener);
        queueVolleyRequest(requestInfo);
    }

    private static <T> void fireStartedEvent(ApiRequestListener<T> listener) {
        try {
            listener.onRequestStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by ApiRequestInfo.deliverResponse once parsing has succeeded.
     */
    static <T> void fireCompletedEvent(ApiRequestInfo<T> requestInfo, T response) {
        try {
            requestInfo.listener.onRequestCompleted(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static <T> void fireErrorEvent(ApiRequestListener<T> listener, VolleyError error) {
        try {
            listener.onRequestError(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void queueVolleyRequest(ApiRequestInfo<?> requestInfo) {
        Request<?> volleyRequest = requestInfo.getVolleyRequest();
        mRequestQueue.add(volleyRequest);
    }

    private static <T> void defaultVolleyRequestSetup(Request<T> request) {
        request.setShouldCache(false);
        // 30,000 ms timeout, no retries and a zero backoff multiplier; responses are not cached.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                30000,
                0,
                0.f);
        request.setRetryPolicy(retryPolicy);
    }

    private static <T> void longerVolleyRequestSetup(Request<T> request) {
        request.setShouldCache(true);
        // 1,000,000 ms timeout (about 16.7 minutes) with no retries, so the multiplier of 1 never
        // applies. Unlike the standard setup, caching is enabled.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                1000000,
                0,
                1.f);
        request.setRetryPolicy(retryPolicy);
    }
}
