/*
 * Volley error listener that forwards each failure to the request's listener. When the error body
 * carries both delete_err and is_parent as true, it also restarts the app at AccountActivity.
 */
package com.nornerel.maxim.util.api;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nornerel.maxim.view.activity.AccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyApiRequestErrorHandler implements Response.ErrorListener {
    /**
     * Set by the ApiRequestInfo constructor right after this handler is created, because the
     * constructor receives null here.
     */
    ApiRequestInfo<?> requestInfo;
    private Context mContext;

    VolleyApiRequestErrorHandler(ApiRequestInfo<?> volleyRequestInfo, Context context) {
        requestInfo = volleyRequestInfo;
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // check deleted or not
        if (error!= null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // The body is decoded with the platform default charset. A body that is not JSON
                // is printed and falls through to the plain error event.
                JSONObject errorObject = new JSONObject(new String(error.networkResponse.data));
                if (errorObject.optBoolean("delete_err")) {
                    // In every branch the listener receives the error once; only the is_parent
                    // case also starts the sign-out.
                    if (errorObject.optBoolean("is_parent")) {
                        RequestApiHandler.fireErrorEvent(requestInfo.listener, error);
                        signOutIfParentDeleted();
                    } else {
                        RequestApiHandler.fireErrorEvent(requestInfo.listener, error);
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestApiHandler.fireErrorEvent(requestInfo.listener, error);
    }

    private void signOutIfParentDeleted() {
        Intent intent = new Intent(mContext, AccountActivity.class);
        // NEW_TASK allows the start from a non-activity context, and CLEAR_TASK empties the
        // existing task so AccountActivity becomes its only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}
