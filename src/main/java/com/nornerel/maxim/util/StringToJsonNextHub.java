/*
 * Wraps one JSON response body and pulls typed values out of it, with each getter falling back to
 * a default instead of throwing. The constructor parses the text once into data. If parsing fails,
 * data stays null, and the getters that catch Exception return their defaults. Status and message
 * lookups try several response shapes in turn, the data getters read fields under a data object,
 * and the static getError does the same for a Volley error body.
 */
package com.nornerel.maxim.util;

import android.content.Context;

import com.android.volley.VolleyError;
import com.nornerel.maxim.entity.nexthub.NH_Pagination;
import com.nornerel.maxim.entity.nexthub.NH_Sales;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringToJsonNextHub {

    /**
     * Parsed body; it is null when the constructor's input was not a JSON object.
     */
    private JSONObject data;

    public StringToJsonNextHub(String datastring) {
        try {
            data = new JSONObject(datastring);
        } catch (JSONException e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 0 " + e.getMessage());
        }
    }

    /**
     * Tries four shapes in order, each only while the result is still false: result.status as a
     * boolean, status as a boolean, status equal to 1, then status text equal to 200. Example: for
     * a body with status 200, the first two fail, getInt gives 200, which is not 1, and getString
     * gives 200 as text, so the result is true.
     */
    public boolean getStatus() {
        boolean status = false;
        try {
            status = data.getJSONObject("result").getBoolean("status");
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 1.1 " + e.getMessage());
        }
        if (!status) {
            try {
                status = data.getBoolean("status");
            } catch (Exception e) {
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.2 " + e.getMessage());
            }
        }
        // A false at an earlier level does not stop the later ones, so result.status false
        // together with a top-level status of 1 still returns true.
        if (!status) {
            try {
                status = (data.getInt("status") == 1);
            } catch (Exception e) {
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.3 " + e.getMessage());
            }
        }
        if (!status) {
            try {
                status = (data.getString("status").trim().equals("200"));
            } catch (Exception e) {
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.4 " + e.getMessage());
            }
        }

        return status;
    }

    /**
     * Reads result.message first, then the top-level message. If both are absent or empty, it
     * falls back to Please try again, so this never returns an empty string.
     */
    public String getMessage() {
        String message = "";
        try {
            message = data.getJSONObject("result").getString("message");
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 2.1 " + e.getMessage());
        }
        if (message.equals("")) {
            try {
                message = data.getString("message");
            } catch (Exception e) {
                LogManager.ShowLog("bc207_stjerror ", "wrong json 2.2 " + e.getMessage());
            }
        }

        if (message.equals("")) {
            message = "Please try again";
        }
        return message;
    }

    /**
     * Reads only result.message, with no fallback; unlike getMessage, it returns an empty string
     * when the message is absent.
     */
    public String getSuccessMessage() {
        String message = "";
        try {
            message = data.getJSONObject("result").getString("message");
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }

        return message;
    }

    /**
     * Returns 0 when result.code is missing or not numeric.
     */
    public int getCode() {
        int code = 0;
        try {
            code = data.getJSONObject("result").getInt("code");
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 4 " + e.getMessage());
        }
        return code;
    }

    /**
     * Reads the error's response body. When the error carries no response, or the body lacks
     * result.message, the exception is caught and Please try again is returned.
     */
    public static String getError(VolleyError error) {
        String message = "";
        try {
            String result = new String(error.networkResponse.data);
            JSONObject temp = new JSONObject(result);
            message = temp.getJSONObject("result").getString("message");
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 5 " + e.getMessage());
            message = "Please try again";
        }

        return message;
    }

    /**
     * Returns null if data.pagination or any of its five integer fields is missing.
     */
    public NH_Pagination getPagination() {
        NH_Pagination pagination = null;
        try {
            JSONObject temp = data.getJSONObject("data").getJSONObject("pagination");
            int count = temp.getInt("count");
            int per_page = temp.getInt("per_page");
            int current_page = temp.getInt("current_page");
            int last_page = temp.getInt("last_page");
            int total = temp.getInt("total");
            pagination = new NH_Pagination(count, per_page, current_page, last_page, total);
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong getPagination " + e.getMessage());
        }
        return pagination;
    }

    /**
     * Stores data.access_token through PreferenceManager; nothing is written when the token is
     * absent, and the caller is not told which happened.
     */
    public void getLogin(Context context) {
        try {
            String temp = data.getJSONObject("data").getString("access_token");
            PreferenceManager.setLoginBillingPreference(context, temp);
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong getLogin " + e.getMessage());
        }
    }

    /**
     * Never returns null: on failure it returns an empty list. If one entry lacks a field, the
     * entries before it are kept and the rest are dropped.
     */
    public ArrayList<NH_Sales> getSales() {
        ArrayList<NH_Sales> sales = new ArrayList<>();
        try {
            JSONArray data2 = data.getJSONObject("data").getJSONArray("sales");
            for (int i = 0; i < data2.length(); i++) {
                JSONObject temp = data2.getJSONObject(i);
                int id = temp.getInt("id");
                String date = temp.getString("date");
                String due_date = temp.getString("due_date");
                String invoice_number = temp.getString("invoice_number");
                String total = temp.getString("total");
                String outstanding = temp.getString("outstanding");
                String status = temp.getString("status");
                String sale_pdf_url = temp.getString("sale_pdf_url");
                String collect_pdf_url = temp.getString("collect_pdf_url");
                sales.add(new NH_Sales(id, date, due_date, invoice_number, total, outstanding, status, sale_pdf_url, collect_pdf_url));
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong getSales " + e.getMessage());
        }
        return sales;
    }

    /**
     * Returns an empty string when data.razer_url is absent.
     */
    public String getPaymentUrl() {
        String res = "";
        try {
            res = data.getJSONObject("data").getString("razer_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
