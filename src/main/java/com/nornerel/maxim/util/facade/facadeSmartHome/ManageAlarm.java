/*
 * Reads and changes alarm state in two ways. The GroupAlarm overloads write fixed command lines
 * through the shared client's token-based sender. The URL overloads PUT a JSON body with a fixed
 * action code to url plus /api/alarm and return the response text. Each URL overload overwrites
 * the urlParameters field before its request, so the field holds only the latest body.
 */
package com.nornerel.maxim.util.facade.facadeSmartHome;

import com.nornerel.maxim.entity.nornerel.GroupAlarm;

class ManageAlarm {

    private SmartHomeFacade facade;

    /**
     * Body of the most recent HTTP request; null until a URL overload runs.
     */
    private String urlParameters;
    private final String filePath = "/api/alarm";

    ManageAlarm(SmartHomeFacade facadeSmartHome){
        urlParameters = null;
        facade = facadeSmartHome;
    }

    // This method is used to get alarm status
    String getAlarmStatus(GroupAlarm groupAlarm){
        String request = "$req,alarm,0:0:1,0\n";
        // Unlike armAway and armDisarm, this waits for the panel's reply and returns it as the
        // status text.
        String alarmStatus = facade.getConnection().SendDataWaitResultWithTokenv2(request, groupAlarm);
        return alarmStatus;
    }

    String getAlarmStatus(String url, String authToken, String panelList, String username, String password) {
        url = url + filePath;
        // panelList goes in as a single JSON string value, not an array.
        urlParameters  = "{\"panelList\":\""+panelList+"\",\"action\":\"8yDzxSfR4s\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(url, urlParameters, authToken, username, password);
        return responseMsg;
    }

    // This method is used to execute alarm arm away
    void armAway(GroupAlarm groupAlarm){
        String command = "$cfg,alarm,0:0,3\n";
        // The panel argument is null and the GroupAlarm carries the target.
        facade.getConnection().SendDataWithToken(command, null, groupAlarm);
    }

    String armAway(String url, String authToken, String panelId, String username, String password){
        url = url + filePath;
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"PW0tKeaVTu\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(url, urlParameters, authToken, username, password);
        return responseMsg;
    }

    // This method is used to execute alarm arm disarm
    void armDisarm(GroupAlarm groupAlarm){
        String command = "$cfg,alarm,0:0,4\n";
        facade.getConnection().SendDataWithToken(command, null, groupAlarm);
    }

    String armDisarm(String url, String authToken, String panelId, String username, String password){
        url = url + filePath;
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"05BwalddL3\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(url, urlParameters, authToken, username, password);
        return responseMsg;
    }

}
