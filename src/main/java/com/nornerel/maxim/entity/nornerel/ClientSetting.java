/*
 * Bundles per-client configuration as sixteen string fields: a client code, a calling format
 * pattern, project name and id, a management email, and a remote server's protocol, domain and
 * port. It also holds six ipay88-prefixed payment values (merchant code and key, country, currency
 * and two backend post URLs), a group id and a call type. The one constructor takes all sixteen in
 * field order, and each field has a plain get/set pair. Nothing here assembles, parses or checks
 * the values. Any joining of protocol, domain and port into an address, or any use of the calling
 * format pattern, must be done by callers.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class ClientSetting implements Serializable {

    /**
     * Kept at 1, so serialized instances still deserialize after fields are added or removed, with
     * missing fields left null instead of raising an incompatible-class error.
     */
    private static final long serialVersionUID = 1L;
    private String clientCode;
    private String callingFormatPattern;
    private String projectName;
    private String projectNameID;
    private String managementEmail;
    /**
     * Protocol, domain and port are three separate strings. The port stays text, so a non-numeric
     * value is accepted here without complaint.
     */
    private String remoteServerProtocol;
    private String remoteServerDomain;
    private String remoteServerPort;
    private String ipay88MerchantCode;
    private String ipay88MerchantKey;
    private String ipay88Country;
    private String ipay88Currency;
    /**
     * The two backend post URLs are kept side by side. The MaintenanceFee one is a separate field
     * with its own accessor pair and is never filled from this one.
     */
    private String ipay88BackendPostUrl;
    private String ipay88BackendPostUrlMaintenanceFee;
    private String groupID;
    private String callType;

    /**
     * All sixteen parameters are String, so a call with two arguments transposed, such as
     * ipay88Country and ipay88Currency, compiles and stores them swapped. The argument order must
     * match exactly.
     */
    public ClientSetting(String clientCode, String callingFormatPattern, String projectName, String projectNameID, String managementEmail, String remoteServerProtocol, String remoteServerDomain, String remoteServerPort, String ipay88MerchantCode, String ipay88MerchantKey, String ipay88Country, String ipay88Currency, String ipay88BackendPostUrl, String ipay88BackendPostUrlMaintenanceFee, String groupID, String callType) {
        this.clientCode = clientCode;
        this.callingFormatPattern = callingFormatPattern;
        this.projectName = projectName;
        this.projectNameID = projectNameID;
        this.managementEmail = managementEmail;
        this.remoteServerProtocol = remoteServerProtocol;
        this.remoteServerDomain = remoteServerDomain;
        this.remoteServerPort = remoteServerPort;
        this.ipay88MerchantCode = ipay88MerchantCode;
        this.ipay88MerchantKey = ipay88MerchantKey;
        this.ipay88Country = ipay88Country;
        this.ipay88Currency = ipay88Currency;
        this.ipay88BackendPostUrl = ipay88BackendPostUrl;
        this.ipay88BackendPostUrlMaintenanceFee = ipay88BackendPostUrlMaintenanceFee;
        this.groupID = groupID;
        this.callType = callType;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getCallingFormatPattern() {
        return callingFormatPattern;
    }

    public void setCallingFormatPattern(String callingFormatPattern) {
        this.callingFormatPattern = callingFormatPattern;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectNameID() {
        return projectNameID;
    }

    public void setProjectNameID(String projectNameID) {
        this.projectNameID = projectNameID;
    }

    public String getManagementEmail() {
        return managementEmail;
    }

    public void setManagementEmail(String managementEmail) {
        this.managementEmail = managementEmail;
    }

    public String getRemoteServerProtocol() {
        return remoteServerProtocol;
    }

    public void setRemoteServerProtocol(String remoteServerProtocol) {
        this.remoteServerProtocol = remoteServerProtocol;
    }

    public String getRemoteServerDomain() {
        return remoteServerDomain;
    }

    public void setRemoteServerDomain(String remoteServerDomain) {
        this.remoteServerDomain = remoteServerDomain;
    }

    public String getRemoteServerPort() {
        return remoteServerPort;
    }

    public void setRemoteServerPort(String remoteServerPort) {
        this.remoteServerPort = remoteServerPort;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getIpay88MerchantCode() {
        return ipay88MerchantCode;
    }

    public void setIpay88MerchantCode(String ipay88MerchantCode) {
        this.ipay88MerchantCode = ipay88MerchantCode;
    }

    public String getIpay88MerchantKey() {
        return ipay88MerchantKey;
    }

    public void setIpay88MerchantKey(String ipay88MerchantKey) {
        this.ipay88MerchantKey = ipay88MerchantKey;
    }

    public String getIpay88Country() {
        return ipay88Country;
    }

    public void setIpay88Country(String ipay88Country) {
        this.ipay88Country = ipay88Country;
    }

    public String getIpay88BackendPostUrl() {
        return ipay88BackendPostUrl;
    }

    public void setIpay88BackendPostUrl(String ipay88BackendPostUrl) {
        this.ipay88BackendPostUrl = ipay88BackendPostUrl;
    }

    public String getIpay88Currency() {
        return ipay88Currency;
    }

    public void setIpay88Currency(String ipay88Currency) {
        this.ipay88Currency = ipay88Currency;
    }

    /**
     * callType is free text, and no set of allowed values is enforced here.
     */
    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getIpay88BackendPostUrlMaintenanceFee() {
        return ipay88BackendPostUrlMaintenanceFee;
    }

    public void setIpay88BackendPostUrlMaintenanceFee(String ipay88BackendPostUrlMaintenanceFee) {
        this.ipay88BackendPostUrlMaintenanceFee = ipay88BackendPostUrlMaintenanceFee;
    }
}
