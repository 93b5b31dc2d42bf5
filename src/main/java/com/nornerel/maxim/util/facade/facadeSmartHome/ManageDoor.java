package com.nornerel.maxim.util.facade.facadeSmartHome;

class ManageDoor {

    private SmartHomeFacade facade;

    ManageDoor(SmartHomeFacade facadeSmartHome){
        facade = facadeSmartHome;
    }

    //This method is to open the door of lobby management option
    void openDoor(String doorUrl){
        String req = "http://" + doorUrl + "/enu/lockstate.xml.p?lock1state=1";
        facade.getConnection().executeHttpGet(req);
    }
}
