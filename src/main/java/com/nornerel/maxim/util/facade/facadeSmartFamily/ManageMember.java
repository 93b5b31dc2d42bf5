/*
 * Sends user lookups through the facade's shared HTTP client and returns the response text as is.
 * checkUser posts the caller's body to /checkuser, and findUser puts the search text into a GET
 * query on /users.
 */
package com.nornerel.maxim.util.facade.facadeSmartFamily;

class ManageMember {

    private SmartFamilyFacade facade;

    ManageMember(SmartFamilyFacade facadeSmartFamily){
        facade = facadeSmartFamily;
    }

    String checkUser(String url, String authToken, String urlParameter){
        String full_url = url + "/checkuser";
        String responseMsg = facade.getConnection().executeHttpPost(full_url, authToken, urlParameter);
        return responseMsg;
    }

    String findUser(String url, String authToken, String urlParameter){
        String full_url = url + "/users?search=" + urlParameter;
        String responseMsg = facade.getConnection().executeHttpGet(full_url, authToken);
        return responseMsg;
    }
}
