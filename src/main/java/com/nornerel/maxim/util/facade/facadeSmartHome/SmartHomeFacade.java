package com.nornerel.maxim.util.facade.facadeSmartHome;

import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;
import com.nornerel.maxim.util.facade.SimpleHttpClient;

public class SmartHomeFacade {

    /**
     * Typed Object but only assigned a SimpleHttpClient, so the cast in getConnection holds.
     */
    private Object connection = null;

    /**
     * Each helper receives this while the facade is still being built. The helpers only store it,
     * so none may call getConnection from its constructor.
     */
    private ManageAlarm manageAlarm = new ManageAlarm(this);
    private ManagePanel managePanel = new ManagePanel(this);
    private ManageLight manageLight = new ManageLight(this);
    private ManageAircond manageAircond = new ManageAircond(this);
    private ManageDoor manageDoor = new ManageDoor(this);
    private ManageLobby manageLobby = new ManageLobby(this);


    /**
     * The client is created on first use and then shared by every helper, so all calls go through
     * one instance.
     */
    SimpleHttpClient getConnection(){
       if(connection == null){
           connection = new SimpleHttpClient();
       }
       return (SimpleHttpClient)connection;
    }

    /**
     * Overloads come in pairs. The GroupAlarm or SmartHomePanel form sends a text command over the
     * panel connection. The url form does an HTTP PUT with authToken, username and password.
     */
    public String getAlarmStatus(GroupAlarm groupAlarm){ return manageAlarm.getAlarmStatus(groupAlarm); }

    public String getAlarmStatus(String url, String authToken, String panelList, String username, String password){
        return manageAlarm.getAlarmStatus(url, authToken, panelList, username, password);
    }

    /**
     * Returns nothing; only getAlarmStatus waits for the panel's reply.
     */
    public void armAway(GroupAlarm groupAlarm){ manageAlarm.armAway(groupAlarm);}

    public String armAway(String url, String authToken, String panelId, String username, String password){
        return manageAlarm.armAway(url, authToken, panelId, username, password);
    }

    public void armDisarm(GroupAlarm groupAlarm){ manageAlarm.armDisarm(groupAlarm); }

    public String armDisarm(String url, String authToken, String panelId, String username, String password){
        return manageAlarm.armDisarm(url, authToken, panelId, username, password);
    }


    // PANEL
    public String GetPanelDetail(String url, String authToken, String panelId, String username, String password) {
        // The five-argument form PUTs to url + "/conf/panel". The no-argument form posts with no
        // parameters.
        return managePanel.getPanelResponseMsg(url, authToken, panelId, username, password);
    }

    public String GetPanelDetail(){
        return managePanel.getPanelResponseMsg();
    }


    // ALL LIGHT
    public void turnOnAll(String url, String panelId, String authToken, String username,
                               String password){
        // The HTTP light methods return void, so the server reply is not passed back.
        manageLight.turnOnAll(url, panelId, authToken, username, password);
    }

    // This method is used to execute turn off all light signal
    public void turnOffAll(String url, String panelId, String authToken, String username,
                                String password){
        manageLight.turnOffAll(url, panelId, authToken, username, password);
    }

    // LIGHT
    // This method is used to send turn on particular light signal to external light manager
    public void turnOnParticularLight(String signal, SmartHomePanel smartHomePanel){

        manageLight.turnOnParticularLight(signal, smartHomePanel);
    }

    public void turnOnParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                            String password){
        manageLight.turnOnParticularLight(url, panelId, authToken, lightId, username, password);
    }

    // This method is used to send turn off particular light signal to external light manager
    public void turnOffParticularLight(String signal, SmartHomePanel smartHomePanel){
        manageLight.turnOffParticularLight(signal, smartHomePanel);
    }

    public void turnOffParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                             String password){
        manageLight.turnOffParticularLight(url, panelId, authToken, lightId, username, password);
    }

    // This method is used to send dim particular light signal to external light manager
    public void dimParticularLight(String signal, String level, SmartHomePanel smartHomePanel){
        // A level of "-1" sends power 0, while shineParticularLight always sends power 1.
        manageLight.dimParticularLight(signal, level, smartHomePanel);
    }

    public void dimParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                         String password, String value){
        manageLight.dimParticularLight(url, panelId, authToken, lightId, username, password, value);
    }

    // This method is used to execute shine particular light signal
    public void shineParticularLight(String signal, String level, SmartHomePanel smartHomePanel){
        manageLight.shineParticularLight(signal, level, smartHomePanel);
    }

    public void shineParticularLight(String url, String panelId, String authToken, String lightId, String username,
                                           String password, String value){
        manageLight.shineParticularLight(url, panelId, authToken, lightId, username, password, value);
    }



    // This method is used to send an aircond signal through the panel
    public void sendAircondSignal(String signal, String acId, SmartHomePanel smartHomePanel){

        manageAircond.sendAircondSignal(signal, acId, smartHomePanel);
    }

    public void sendAircondSignal(String url, String panelId, String authToken, String username,
                                    String password, String acId, String mId){

        // acId and mId must be integer strings, or the call throws NumberFormatException.
        manageAircond.sendAircondSignal(url, panelId, authToken, username, password, acId, mId);
    }

    //This method is to open the door of lobby
    public void openDoor(String doorUrl){
        manageDoor.openDoor(doorUrl);
    }

    // This method is used to open the lobby door of IP only lobby
    public void executeCommand(String url){
        manageLobby.executeCommand(url);
    }

}
