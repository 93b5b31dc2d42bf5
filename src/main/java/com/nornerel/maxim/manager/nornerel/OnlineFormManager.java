/*
 * Caches the online forms for one condominium, loaded from the database handler, and forwards add
 * and delete calls straight to it. The cache changes only on loadOnlineForms, so the getter lags
 * behind any write until a reload.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.OnlineForm;

import java.util.ArrayList;

public class OnlineFormManager
{
    public static final int ONLINEFORM_BANNER = R.drawable.image_banner_onlineforms;

    /**
     * Null until loadOnlineForms is called, so getOnlineForms returns null before the first load.
     */
    private static ArrayList<OnlineForm> onlineForms;

    static public void loadOnlineForms(MyDBHandler myDBHandler, String condominiumId)
    {
        onlineForms = myDBHandler.getOnlineForms(condominiumId);
    }

    static public ArrayList<OnlineForm> getOnlineForms()
    {
        // Returns the cached list itself, so a caller that changes it changes what later callers
        // get.
        return onlineForms;
    }

    static public void addOnlineForm(MyDBHandler myDBHandler, OnlineForm onlineForm)
    {
        // Only the database gets the new form; the cache picks it up on the next load.
        myDBHandler.addOnlineForm(onlineForm);
    }

    static public void deleteOnlineForm(MyDBHandler myDBHandler)
    {
        myDBHandler.deleteOnlineForm();
    }

    static public void deleteOnlineForm(MyDBHandler myDBHandler, String condominiumId)
    {
        myDBHandler.deleteOnlineForm(condominiumId);
    }
}
