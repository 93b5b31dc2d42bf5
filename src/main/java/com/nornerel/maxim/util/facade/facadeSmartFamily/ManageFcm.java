/*
 * Fetches the FCM log from a server by HTTP GET and returns the response text, using the facade's
 * shared client. The query filters by a fixed list of event types and, when one is given, starts
 * from lastId.
 */
package com.nornerel.maxim.util.facade.facadeSmartFamily;

class ManageFcm {
    private SmartFamilyFacade facade;

    ManageFcm(SmartFamilyFacade facadeSmartFamily){
        facade = facadeSmartFamily;
    }

    String getFcmLog(String url, String authToken, String lastId){
        String full_url = url + "/fcmlogs?lastId="+lastId+"&type[0]=follow_active&type[1]=group_chat&type[2]=follow_deactivate&type[3]=panic_active&type[4]=group_update&type[5]=follow_stop&type[6]=follow_acknowledge&type[7]=panic_deactivate";

        // lastId must not be null, since equals is called on it. An empty lastId drops the lastId
        // parameter and also the type[7]=panic_deactivate filter, so the query stops at
        // type[6]=follow_acknowledge.
        if(lastId.equals("")) {
            full_url = url + "/fcmlogs?type[0]=follow_active&type[1]=group_chat&type[2]=follow_deactivate&type[3]=panic_active&type[4]=group_update&type[5]=follow_stop&type[6]=follow_acknowledge";
        }

        String responseMsg = facade.getConnection().executeHttpGet(full_url, authToken);
        return responseMsg;
    }
}
