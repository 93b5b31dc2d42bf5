/*
 * Carries the signed-in user's account, community and picture details as one object. It can be
 * filled all at once through the 32-argument constructor, or field by field after the empty
 * constructor. Each getter returns its field as stored, and each setter replaces it with no check
 * or conversion. All fields except the six ints are Strings, so timestamps and isTempPassword are
 * held as text and never parsed here. Because the class is Serializable, a whole instance can be
 * written out and read back with Java serialization.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * The signed-in user. Holds the community the user belongs to (communityUrl to communityPassword)
 * and the profile picture (profilePictureID to updatedAt). active is 1 or 0.
 */
public class Profile implements Serializable {

    /**
     * Kept at 1L so Java serialization accepts instances written by a build with the same value;
     * changing it makes earlier serialized profiles fail to read back with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int ID;
    private String userID;
    private String firstName;
    private String lastName;
    private String displayName;
    /**
     * An int, so a Profile made with the empty constructor reads 0 here until setActive is called.
     */
    private int active;
    private int userTypeID;
    private int userRoleID;
    private String email;
    private String phone;
    /**
     * Held as a String, not a boolean, and this class does no conversion, so callers compare its
     * text themselves.
     */
    private String isTempPassword;
    /**
     * lastLoginAt and createdAt are plain text that this class neither parses nor formats.
     */
    private String lastLoginAt;
    private String createdAt;
    private String communityUrl;
    private String communityName;
    private String communityCode;
    private String communityType;
    private String communityPassword;
    private String profilePictureID;
    /**
     * The underscore name is repeated in getMedia_category_id and setMedia_category_id, so
     * renaming the field means renaming both accessors with it.
     */
    private String media_category_id;
    /**
     * Part of the picture block, so this is the picture's name; the user's own name lives in
     * firstName, lastName and displayName.
     */
    private String name;
    private String path;
    private String fileSize;
    private String main;
    private String key;
    private String mime;
    /**
     * The picture's url, separate from communityUrl; getUrl returns this one.
     */
    private String url;
    private String updatedAt;
    /**
     * The landline is kept in two parts that this class never joins, so a caller that shows the
     * full number must combine landlinePrefix and landlineNumber itself.
     */
    private String landlinePrefix;
    private String landlineNumber;
    private int notificationUpdate;
    private int invitationUpdate;

    /**
     * Leaves every String field null and every int field 0, so a caller that reads before the
     * setters run sees those defaults; for example, getID() returns 0.
     */
    public Profile() {

    }

    /**
     * Assigns each of the 32 parameters to the field of the same name, in declaration order. Since
     * 26 of them are Strings, swapping two neighbouring String arguments, such as email and phone,
     * still compiles and silently stores each value in the other's field.
     */
    public Profile(int ID, String userID, String firstName, String lastName, String displayName, int active,
                   int userTypeID, int userRoleID, String email, String phone, String isTempPassword,
                   String lastLoginAt, String createdAt, String communityUrl, String communityName,
                   String communityCode, String communityType, String communityPassword,
                   String profilePictureID, String media_category_id, String name, String path,
                   String fileSize, String main, String key, String mime, String url, String updatedAt,
                   String landlinePrefix, String landlineNumber, int notificationUpdate,
                   int invitationUpdate) {
        this.ID = ID;
        this.userID = userID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.active = active;
        this.userTypeID = userTypeID;
        this.userRoleID = userRoleID;
        this.email = email;
        this.phone = phone;
        this.isTempPassword = isTempPassword;
        this.lastLoginAt = lastLoginAt;
        this.createdAt = createdAt;
        this.communityUrl = communityUrl;
        this.communityName = communityName;
        this.communityCode = communityCode;
        this.communityType = communityType;
        this.communityPassword = communityPassword;
        this.profilePictureID = profilePictureID;
        this.media_category_id = media_category_id;
        this.name = name;
        this.path = path;
        this.fileSize = fileSize;
        this.main = main;
        this.key = key;
        this.mime = mime;
        this.url = url;
        this.updatedAt = updatedAt;
        this.landlinePrefix = landlinePrefix;
        this.landlineNumber = landlineNumber;
        this.notificationUpdate = notificationUpdate;
        this.invitationUpdate = invitationUpdate;
    }

    /**
     * Returns the numeric ID, which is distinct from the text userID returned by getUserID.
     */
    public int getID() {
        return ID;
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getActive() {
        return active;
    }

    /**
     * Stores any int; nothing here limits it to 1 or 0.
     */
    public void setActive(int active) {
        this.active = active;
    }

    public int getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(int userTypeID) {
        this.userTypeID = userTypeID;
    }

    public int getUserRoleID() {
        return userRoleID;
    }

    public void setUserRoleID(int userRoleID) {
        this.userRoleID = userRoleID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsTempPassword() {
        return isTempPassword;
    }

    public void setIsTempPassword(String isTempPassword) {
        this.isTempPassword = isTempPassword;
    }

    public String getLastLoginAt() {
        return lastLoginAt;
    }

    public void setLastLoginAt(String lastLoginAt) {
        this.lastLoginAt = lastLoginAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public void setCommunityUrl(String communityUrl) {
        this.communityUrl = communityUrl;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public String getCommunityType() {
        return communityType;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public String getCommunityPassword() {
        return communityPassword;
    }

    public void setCommunityPassword(String communityPassword) {
        this.communityPassword = communityPassword;
    }

    public String getProfilePictureID() {
        return profilePictureID;
    }

    public void setProfilePictureID(String profilePictureID) {
        this.profilePictureID = profilePictureID;
    }

    public String getMedia_category_id() {
        return media_category_id;
    }

    public void setMedia_category_id(String media_category_id) {
        this.media_category_id = media_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    /**
     * Returns the key field of the picture block.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the picture block's updatedAt, which is separate from the account's createdAt and
     * lastLoginAt.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getLandlinePrefix() {
        return landlinePrefix;
    }

    public void setLandlinePrefix(String landlinePrefix) {
        this.landlinePrefix = landlinePrefix;
    }

    public String getLandlineNumber() {
        return landlineNumber;
    }

    public void setLandlineNumber(String landlineNumber) {
        this.landlineNumber = landlineNumber;
    }

    public int getNotificationUpdate() {
        return notificationUpdate;
    }

    public void setNotificationUpdate(int notificationUpdate) {
        this.notificationUpdate = notificationUpdate;
    }

    public int getInvitationUpdate() {
        return invitationUpdate;
    }

    /**
     * Replaces the stored int with no range check, in the same way as setNotificationUpdate above
     * it.
     */
    public void setInvitationUpdate(int invitationUpdate) {
        this.invitationUpdate = invitationUpdate;
    }
}
