/*
 * Entry point for member lookups, FCM log reads and image loads. Each public method forwards to
 * one package-private helper, and every helper reaches the network through getConnection. All of
 * them therefore share the single SimpleHttpClient this facade creates on first use.
 */
package com.nornerel.maxim.util.facade.facadeSmartFamily;

import android.graphics.Bitmap;

import com.nornerel.maxim.util.facade.SimpleHttpClient;

public class SmartFamilyFacade {

    /**
     * Held as Object and cast back in getConnection; it stays null until the first request.
     */
    private Object connection = null;

    /**
     * Helpers receive this while fields are still being initialized; their constructors only store
     * it, so no facade method runs before construction ends.
     */
    private ManageMember manageMember = new ManageMember(this);
    private ManageUtil manageUtil = new ManageUtil(this);
    private ManageFcm manageFcm = new ManageFcm(this);

    SimpleHttpClient getConnection(){
        if(connection == null){
            connection = new SimpleHttpClient();
        }
        return (SimpleHttpClient)connection;
    }

    public String checkUser(String url, String authToken, String urlParameter){ return manageMember.checkUser(url, authToken, urlParameter); }

    public String findUser(String url, String authToken, String urlParameter){ return manageMember.findUser(url, authToken, urlParameter); }

    public Bitmap getBitmapFromUrl(String url_link){
        return manageUtil.getBitmapFromUrl(url_link);
    }

    public String getFcmLog(String url, String authToken, String lastId){
        return manageFcm.getFcmLog(url, authToken, lastId);
    }

}
