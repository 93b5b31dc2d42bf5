/*
 * Callback base with empty defaults. Subclasses override only the events they need, and
 * RequestApiHandler catches and prints anything they throw.
 */
package com.nornerel.maxim.util.api;

import com.android.volley.VolleyError;

public class ApiRequestListener<T> {
    ApiRequestInfo<T> requestInfo;

    public void onRequestStarted() throws Exception {}
    public void onRequestError(VolleyError error) throws Exception {}
    public void onRequestCompleted(T response) throws Exception {}
}
