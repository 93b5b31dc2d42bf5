/*
 * Sends air-conditioner commands in one of two ways, both through the SmartHomeFacade's shared
 * client. One writes a text command line to a panel through SendDataWithToken. The other sends a
 * JSON PUT to the panel's /api/aircond endpoint.
 */
package com.nornerel.maxim.util.facade.facadeSmartHome;

import com.nornerel.maxim.entity.smarthome.SmartHomePanel;

class ManageAircond {

    private SmartHomeFacade facade;

    ManageAircond(SmartHomeFacade facadeSmartHome){
        facade = facadeSmartHome;
    }

    // This method is used to send an aircond signal through the panel
    void sendAircondSignal(String signal, String acId, SmartHomePanel smartHomePanel){
        // $cfg,ac,0,2,0,0,0,0,0,0\n
        String ac_address = "$cfg,ac,"+signal+","+acId+",0,0,0,0,0,0\n";
        // The panel goes in the second argument and the group slot is null, the reverse of
        // ManageAlarm's command calls.
        facade.getConnection().SendDataWithToken(ac_address, smartHomePanel, null);
    }

    void sendAircondSignal(String url, String panelId, String authToken, String username,
                                    String password, String acId, String mId){
        String full_url = url + "/api/aircond";
        // acId and mId pass through Integer.parseInt, so non-numeric text throws
        // NumberFormatException and leading zeros are dropped: "07" is sent as "7".
        String urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"0s1QNJ0guj\",\"acID\":\""+Integer.parseInt(acId)+"\",\"mID\":\""+Integer.parseInt(mId)+"\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
    }
}
