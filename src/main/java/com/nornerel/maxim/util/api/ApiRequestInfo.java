/*
 * Volley request that sends either a string body or a multipart entity and converts the reply into
 * the caller's type T. Each constructor links the new request to its listener and its error
 * handler, so both can reach it later. RequestApiHandler builds, configures and queues instances.
 * Success goes out through RequestApiHandler.fireCompletedEvent and failures through
 * VolleyApiRequestErrorHandler.
 */
package com.nornerel.maxim.util.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestInfo<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

    /**
     * Target type for parseNetworkResponse. Empty, String, JSONArray and JSONObject are handled
     * directly; any other type is converted by Gson.
     */
    private Type typeOfT;

    private String contentType;
    private String body;
    private Map<String, String> headers;
    /**
     * Set only by the multipart constructor. When present, it takes precedence over body and
     * contentType in getBody and getBodyContentType.
     */
    private HttpEntity mEntity;
    public String url;
    public Context context;
    public ApiRequestListener<T> listener;

    ApiRequestInfo(Type typeOfT, Context context, int method, String url, String bodyJson, String contentType, Map<String, String> headers,
                   ApiRequestListener<T> listener) {
        // The handler cannot be given this inside the super call, so it is created with null and
        // linked right after through getErrorListener.
        super(method, url, new VolleyApiRequestErrorHandler(null, context));
        VolleyApiRequestErrorHandler errorHandler = (VolleyApiRequestErrorHandler) getErrorListener();
        errorHandler.requestInfo = this;
        // listener must not be null; it receives its back-reference to this request here.
        listener.requestInfo = this;

        this.typeOfT = typeOfT;
        this.context = context;
        this.url = url;
        this.body = bodyJson;
        this.contentType = contentType;
        this.listener = listener;

        // A null header map becomes an empty one, because getHeaders hands this map straight to
        // Volley.
        if (headers == null)
            this.headers = new HashMap<>();
        else
            this.headers = headers;
    }

    ApiRequestInfo(Type typeOfT, Context context, int method, String url, MultipartEntityBuilder multipartEntity, Map<String, String> headers,
                   ApiRequestListener<T> listener) {
        super(method, url, new VolleyApiRequestErrorHandler(null, context));
        VolleyApiRequestErrorHandler errorHandler = (VolleyApiRequestErrorHandler) getErrorListener();
        errorHandler.requestInfo = this;
        listener.requestInfo = this;

        this.typeOfT = typeOfT;
        this.context = context;
        this.url = url;
        // A null builder leaves mEntity null, and since body is also null on this path, the
        // request is sent with no body.
        if (multipartEntity != null) {
            mEntity = multipartEntity.build();
        }
        this.listener = listener;

        if (headers == null)
            this.headers = new HashMap<>();
        else
            this.headers = headers;
    }

    @Override
    public byte[] getBody() {
        // The multipart body is written fully into memory. An IOException is only logged, and
        // whatever bytes were written are still sent.
        if (mEntity != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                mEntity.writeTo(bos);
            } catch (IOException e) {
                VolleyLog.e("IOException writing to ByteArrayOutputStream");
            }
            return bos.toByteArray();
        }
        try {
            // String bodies are encoded as UTF-8; null means no body.
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        RequestApiHandler.fireCompletedEvent(this, response);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }


    @Override
    public String getBodyContentType() {
        // For multipart, the built entity's content type carries the boundary. Otherwise an
        // explicit contentType wins over the JSON default.
        if (mEntity != null)
            return mEntity.getContentType().getValue();
        else if (contentType != null)
            return contentType;
        else
            return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Empty skips reading the body, and the shared instance is returned whatever the
            // server sent.
            if (typeOfT == Empty.class)
                return Response.success((T) Empty.instance, HttpHeaderParser.parseCacheHeaders(response));

            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8")
            );

            // String returns the decoded text without checking Content-Type. Every other type
            // requires a Content-Type starting with application/json; otherwise it returns a
            // ParseError with no cause.
            if (typeOfT == String.class) {
                return Response.success((T) jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                String contentType = response.headers.get("Content-Type");

                if (contentType != null && contentType.startsWith("application/json")) {
                    if (typeOfT == JSONArray.class) {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        return Response.success((T) jsonArray, HttpHeaderParser.parseCacheHeaders(response));
                    } else if (typeOfT == JSONObject.class) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        return Response.success((T) jsonObject, HttpHeaderParser.parseCacheHeaders(response));
                    } else {
                        // Gson uses typeOfT as given, so a generic Type can describe parameterized
                        // results such as lists.
                        Gson gson = new Gson();
                        T object = gson.fromJson(jsonString, typeOfT);
                        return Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
                    }
                } else
                    return Response.error(new ParseError());
            }
        } catch (UnsupportedEncodingException | JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed JSON becomes a ParseError carrying the cause, and Volley routes it to the
            // error listener instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    Request<T> getVolleyRequest() {
        return this;
    }

    /**
     * Marker type: pass Empty.class as typeOfT when the response body should be ignored.
     */
    static class Empty {
        static Empty instance = new Empty();
    }
}
