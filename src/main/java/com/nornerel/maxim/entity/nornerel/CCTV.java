/*
 * Carries one camera record: a numeric ID plus string fields for group, location and camera name,
 * connection settings (protocol, address, port), a camera type code and its display name, recorder
 * login and channel, and an FTP path. The single constructor fills every field at once, and each
 * field has a plain get/set pair. Nothing is validated, derived or combined here. There is no
 * no-argument constructor, so every instance is built through the full one.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class CCTV implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps reading streams written before fields were added or
     * removed. Fields absent from such a stream come back as null or 0 instead of failing.
     */
    private static final long serialVersionUID = 1L;
    private int ID;
    private String groupID;
    private String location;
    private String cameraName;
    private String protocol;
    private String ipAddress;
    /**
     * The port is kept as text, so no range check or number parse happens here. A caller that
     * needs an int must parse it and handle bad input.
     */
    private String port;
    private String cameraType;
    private String cameraTypeName;
    private String dvrUsername;
    private String dvrPassword;
    private String dvrChannel;
    private String ftpPath;

    /**
     * Arguments are positional and twelve of them are String. Swapping two, for example ipAddress
     * and port, still compiles, and the values are stored unchanged in the wrong fields.
     */
    public CCTV(int ID, String groupID, String location, String cameraName, String protocol, String ipAddress, String port, String cameraType, String cameraTypeName, String dvrUsername, String dvrPassword, String dvrChannel, String ftpPath) {
        this.ID = ID;
        this.groupID = groupID;
        this.location = location;
        this.cameraName = cameraName;
        this.protocol = protocol;
        this.ipAddress = ipAddress;
        this.port = port;
        this.cameraType = cameraType;
        this.cameraTypeName = cameraTypeName;
        this.dvrUsername = dvrUsername;
        this.dvrPassword = dvrPassword;
        this.dvrChannel = dvrChannel;
        this.ftpPath = ftpPath;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getCameraTypeName() {
        return cameraTypeName;
    }

    public void setCameraTypeName(String cameraTypeName) {
        this.cameraTypeName = cameraTypeName;
    }

    public String getDvrUsername() {
        return dvrUsername;
    }

    public void setDvrUsername(String dvrUsername) {
        this.dvrUsername = dvrUsername;
    }

    public String getDvrPassword() {
        return dvrPassword;
    }

    public void setDvrPassword(String dvrPassword) {
        this.dvrPassword = dvrPassword;
    }

    public String getDvrChannel() {
        return dvrChannel;
    }

    public void setDvrChannel(String dvrChannel) {
        this.dvrChannel = dvrChannel;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public void setFtpPath(String ftpPath) {
        this.ftpPath = ftpPath;
    }
}
