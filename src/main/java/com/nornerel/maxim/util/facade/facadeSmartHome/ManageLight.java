/*
 * Controls lights in two ways. The SmartHomePanel overloads build a "$cfg,lig" command line and
 * write it to the panel through SendDataWithToken. The URL overloads PUT a JSON body to url plus
 * /api/lig, holding a fixed action code, the panel ID and, for single-light actions, a light ID
 * and value. Each URL overload stores its body in the urlParameters field before sending, and none
 * returns the response.
 */
package com.nornerel.maxim.util.facade.facadeSmartHome;

import com.nornerel.maxim.entity.smarthome.SmartHomePanel;

class ManageLight {

    private SmartHomeFacade facade;

    /**
     * Holds the last JSON body built; each URL overload replaces it, and it is null until the
     * first.
     */
    private String urlParameters;
    private final String filePath = "/api/lig";

    ManageLight(SmartHomeFacade facadeSmartHome){
        urlParameters = null;
        facade = facadeSmartHome;
    }

    void turnOnAll(String url, String panelId, String authToken, String username,
                           String password){
        String full_url = url + filePath;
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"NI2vw4OQxX\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
    }

    // This method is used to execute turn off all light signal
    void turnOffAll(String url, String panelId, String authToken, String username,
                           String password){
        String full_url = url + filePath;
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"167gITllo4\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
    }

    // This method is used to send turn on particular light signal to external light manager
    void turnOnParticularLight(String signal, SmartHomePanel smartHomePanel){
        // $cfg,lig,0,4,1,255,0\n
        String lightAddress = "$cfg,lig,"+signal+",4,1,255,0\n";
        // Only the signal varies; the fourth field is fixed at 4, the power field at 1 and the
        // level at 255, so signal "2" gives "$cfg,lig,2,4,1,255,0\n".
        facade.getConnection().SendDataWithToken(lightAddress, smartHomePanel, null);
    }

    void turnOnParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                            String password){
        String full_url = url + filePath;
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"ObzrwYImR3\",\"lightID\":\""+lightId+"\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
    }

    // This method is used to send turn off particular light signal to external light manager
    void turnOffParticularLight(String signal, SmartHomePanel smartHomePanel){
        // $cfg,lig,0,4,0,255,0\n
        String lightAddress = "$cfg,lig,"+signal+",4,0,255,0\n";
        // Same line as turnOnParticularLight with the power field set to 0: signal "2" gives
        // "$cfg,lig,2,4,0,255,0\n".
        facade.getConnection().SendDataWithToken(lightAddress, smartHomePanel, null);
    }

    void turnOffParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                             String password){
        String full_url = url + filePath;
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"2qZ4xxDxsT\",\"lightID\":\""+lightId+"\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
    }

    // This method is used to send dim particular light signal to external light manager
    void dimParticularLight(String signal, String level, SmartHomePanel smartHomePanel){
        // level "-1" switches the light off

        String lightAddress;

        int power;
        // level must not be null, and any text other than "-1", including "0", sets power to 1.
        // level is copied into the line unchanged: signal "3" with "-1" gives
        // "$cfg,lig,3,4,0,-1,0\n", and with "128" gives "$cfg,lig,3,4,1,128,0\n".
        if(level.equals("-1"))
            power = 0;
        else
            power = 1;

        lightAddress = "$cfg,lig,"+signal+",4,"+power+","+level+",0\n";

        facade.getConnection().SendDataWithToken(lightAddress, smartHomePanel, null);
    }


    void dimParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                         String password, String value){
        String full_url = url + filePath;
        // value is written as a JSON string, so "128" appears as "value":"128".
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"gS3kXk1XJY\",\"lightID\":\""+lightId+"\",\"value\":\""+value+"\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
    }


    // This method is used to execute shine particular light signal
    void shineParticularLight(String signal, String level, SmartHomePanel smartHomePanel){
        // Power is fixed at 1 whatever the level, so this builds the same line as
        // dimParticularLight for every level except "-1".
        String lightAddress = "$cfg,lig,"+signal+",4,1,"+level+",0\n";
        facade.getConnection().SendDataWithToken(lightAddress, smartHomePanel, null);
    }

    void shineParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                           String password, String value){
        String full_url = url + filePath;
        // Differs from the dim request body only in its action code.
        urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"akyevdBFIf\",\"lightID\":\""+lightId+"\",\"value\":\""+value+"\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
    }
}
