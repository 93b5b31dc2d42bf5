package com.nornerel.maxim.util.facade.facadeSmartHome;

public class ManageLobby {

    private SmartHomeFacade facade;

    ManageLobby(SmartHomeFacade facadeSmartHome){
        facade = facadeSmartHome;
    }

    // This method is used to open the lobby door of IP only lobby
    void executeCommand(String UrlParameter){
        // UrlParameter is the full request URL. No scheme, path or token is added.
        facade.getConnection().executeHttpGet(UrlParameter);
    }
}
