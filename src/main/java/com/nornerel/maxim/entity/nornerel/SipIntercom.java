/*
 * Holds the server, port, transport, proxy and login for one SIP account, filled through setters
 * after the empty constructor and read back unchanged.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One SIP account setting for the intercom.
 */
public class SipIntercom implements Serializable {

    /**
     * Fixed at 1L so serialized copies read back with this class for as long as the value is kept.
     */
    private static final long serialVersionUID = 1L;

    private int ID;
    private String serverUrl;
    /**
     * An int that reads 0 until setPort runs; there is no range check limiting it to valid port
     * numbers.
     */
    private int port;
    private String transport;
    private String proxy;
    private String username;
    private String password;

    /**
     * Leaves the Strings null and both ID and port at 0.
     */
    public SipIntercom() {

    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
