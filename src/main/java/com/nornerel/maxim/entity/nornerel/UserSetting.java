package com.nornerel.maxim.entity.nornerel;

/**
 * The session of the signed-in user: API token and PIN.
 */
public class UserSetting {

    private int ID;
    private String userID;
    private String token;
    private String pin;
    private int status;

    public UserSetting() {

    }

    /**
     * The ID as text, as the request parameters and the stored row take it.
     */
    public String getID() {
        return String.valueOf(ID);
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
