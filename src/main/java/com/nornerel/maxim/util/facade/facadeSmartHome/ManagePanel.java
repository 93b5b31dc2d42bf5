/*
 * Fetches panel details through the shared HTTP client. One overload PUTs a JSON body to url plus
 * /conf/panel and returns the reply. The other returns whatever the client's no-argument
 * executePanelHttpPost gives back.
 */
package com.nornerel.maxim.util.facade.facadeSmartHome;

class ManagePanel {

    private SmartHomeFacade facade;

    ManagePanel(SmartHomeFacade facadeSmartHome){
        facade = facadeSmartHome;
    }

    String getPanelResponseMsg(String url, String authToken, String panelId, String username,
                               String password){
        String full_url = url + "/conf/panel";
        // resType is set to "xml", so the reply is requested in XML form.
        String  urlParameters  = "{\"panelID\":\""+panelId+"\",\"action\":\"akyevdBFIf\",\"resType\":\"xml\"}";
        String responseMsg = facade.getConnection().executePanelHttpPut(full_url, urlParameters, authToken, username, password);
        return responseMsg;
    }

   String getPanelResponseMsg(){
        return facade.getConnection().executePanelHttpPost();
   }
}
