/*
 * Loads a bitmap from a URL by handing it to the shared HTTP client owned by the
 * SmartFamilyFacade.
 */
package com.nornerel.maxim.util.facade.facadeSmartFamily;

import android.graphics.Bitmap;

class ManageUtil {

    private SmartFamilyFacade facade;

    ManageUtil(SmartFamilyFacade facadeSmartFamily){
        facade = facadeSmartFamily;
    }

    Bitmap getBitmapFromUrl(String url){
        return facade.getConnection().getBitmapFromURL(url);
    }
}
