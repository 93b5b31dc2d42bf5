/*
 * Carries the full description of one group as a mutable bean: identifiers, client branding
 * values, banner images, block, unit and level fields, intercom and alarm settings, transfer and
 * tenant status strings, and timestamps kept as Strings. It can be built empty and filled through
 * setters, or in one call through the 42-argument constructor, which assigns every field. No
 * method reads one field to derive another. Each getter returns exactly what was last stored, and
 * no setter validates or converts its argument.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class Group implements Serializable {

	/**
	 * Kept fixed at 1 so older serialized instances still read after compatible edits such as
	 * adding a field, which then reads back as null or 0. Changing an existing field's type still
	 * breaks reading older streams.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ID;
	private String name;
	private String description;
	private String code;
	/**
	 * groupID is a separate String from ID, and the constructor and setters keep the two
	 * independent.
	 */
	private String groupID;
	private String adminID;
	private String clientID;
	private String clientLogo;
	private String bannerImageSource;
	private String bannerImageLocal;
	/**
	 * lastActiveDate, like updateTime and createdTime below, is stored as a String with no
	 * parsing, so its format is set by whoever calls the setter or constructor.
	 */
	private String lastActiveDate;
	/**
	 * type is an int and defaults to 0 under the empty constructor, so a stored 0 looks the same
	 * as an unset value.
	 */
	private int type;
	private String groupCommunityTypeID;
	private String groupCommunityTypeName;
	
	/**
	 * status, update and hasGuard are ints, so any value is accepted, and nothing here limits them
	 * to a range.
	 */
	private int status;
	private int update;
	private int hasGuard;
	private String updateTime;
	private String block;
	private String unit;
	private String createdTime;
	private String color;
	private String clientBackground;
	private String qrcode;
	private String level;
	private String intercom;
	/**
	 * alarmStatus and the transfer and tenant status fields below are Strings, unlike the int
	 * status above.
	 */
	private String alarmStatus;
	/**
	 * clientBgColor, clientTextColor and color are plain Strings and are not parsed or checked
	 * here.
	 */
	private String clientBgColor;
	private String clientTextColor;
	private String intercomPrefix;
	private String temporaryTransferStatus;
	private String permanentTransferStatus;
	private String tenantStatus;
	/**
	 * requiredActivationCode is held as a String, not a boolean or int, so callers must compare it
	 * as text.
	 */
	private String requiredActivationCode;
	/**
	 * transferID is independent of the temporary and permanent transfer status Strings, and
	 * setting one leaves the others unchanged.
	 */
	private String transferID;
	private String clientUrl;
	private String clientCode;
	private String clientName;
	private String propertyType;
	/**
	 * localIntercomUrl and localIntercomPort are stored separately, with the port as an int
	 * defaulting to 0, and nothing here combines them.
	 */
	private String localIntercomUrl;
	private int localIntercomPort;
	private int stage;
	
	/**
	 * Leaves every String null and every int 0. Callers can then fill fields through setters in
	 * any order, since no setter depends on another.
	 */
	public Group() {
		
	}

	/**
	 * Takes all 42 fields by position. The parameter order follows the field order except that
	 * clientBackground comes before createdTime. Both are Strings, so swapping them at a call site
	 * still compiles, and the same holds for any two adjacent String arguments.
	 */
	public Group(String iD, String name, String description, String code, String groupID, String adminID,
			String clientID, String clientLogo, String bannerImageSource, String bannerImageLocal,
			String lastActiveDate, int type, String groupCommunityTypeID, String groupCommunityTypeName, int status,
			int update, int hasGuard, String updateTime, String block, String unit, String clientBackground,
			String createdTime, String color, String qrcode, String level, String intercom, String alarmStatus, String clientBgColor,
			String clientTextColor, String intercomPrefix, String temporaryTransferStatus, String permanentTransferStatus,
			String tenantStatus, String requiredActivationCode, String transferID, String clientUrl, String clientCode,
			String clientName, String propertyType, String localIntercomUrl, int localIntercomPort, int stage) {
		super();
		// ID needs no this prefix because the parameter is spelled iD, which differs in case from
		// the field.
		ID = iD;
		this.name = name;
		this.description = description;
		this.code = code;
		this.groupID = groupID;
		this.adminID = adminID;
		this.clientID = clientID;
		this.clientLogo = clientLogo;
		this.bannerImageSource = bannerImageSource;
		this.bannerImageLocal = bannerImageLocal;
		this.lastActiveDate = lastActiveDate;
		this.type = type;
		this.groupCommunityTypeID = groupCommunityTypeID;
		this.groupCommunityTypeName = groupCommunityTypeName;
		this.status = status;
		this.update = update;
		this.hasGuard = hasGuard;
		this.updateTime = updateTime;
		this.block = block;
		this.unit = unit;
		this.createdTime = createdTime;
		this.color = color;
		this.clientBackground = clientBackground;
		this.qrcode = qrcode;
		this.level = level;
		this.intercom = intercom;
		this.alarmStatus = alarmStatus;
		this.clientBgColor = clientBgColor;
		this.clientTextColor = clientTextColor;
		this.intercomPrefix = intercomPrefix;
		this.temporaryTransferStatus = temporaryTransferStatus;
		this.permanentTransferStatus = permanentTransferStatus;
		this.tenantStatus = tenantStatus;
		this.requiredActivationCode = requiredActivationCode;
		this.transferID = transferID;
		this.clientUrl = clientUrl;
		this.clientCode = clientCode;
		this.clientName = clientName;
		this.propertyType = propertyType;
		this.localIntercomUrl = localIntercomUrl;
		this.localIntercomPort = localIntercomPort;
		this.stage = stage;
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGroupID() {
		return groupID;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getAdminID() {
		return adminID;
	}
	public void setAdminID(String adminID) {
		this.adminID = adminID;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	public String getClientLogo() {
		return clientLogo;
	}
	public void setClientLogo(String clientLogo) {
		this.clientLogo = clientLogo;
	}
	public String getBannerImageSource() {
		return bannerImageSource;
	}
	public void setBannerImageSource(String bannerImageSource) {
		this.bannerImageSource = bannerImageSource;
	}
	public String getBannerImageLocal() {
		return bannerImageLocal;
	}
	public void setBannerImageLocal(String bannerImageLocal) {
		this.bannerImageLocal = bannerImageLocal;
	}
	public String getLastActiveDate() {
		return lastActiveDate;
	}
	public void setLastActiveDate(String lastActiveDate) {
		this.lastActiveDate = lastActiveDate;
	}
	/**
	 * Returns the raw int with no mapping to names or ranges.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getGroupCommunityTypeID() {
		return groupCommunityTypeID;
	}
	public void setGroupCommunityTypeID(String groupCommunityTypeID) {
		this.groupCommunityTypeID = groupCommunityTypeID;
	}
	public String getGroupCommunityTypeName() {
		return groupCommunityTypeName;
	}
	public void setGroupCommunityTypeName(String groupCommunityTypeName) {
		this.groupCommunityTypeName = groupCommunityTypeName;
	}

	/**
	 * Returns the int status only; alarmStatus, tenantStatus and the transfer statuses have their
	 * own String getters.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public int getHasGuard() {
		return hasGuard;
	}

	public void setHasGuard(int hasGuard) {
		this.hasGuard = hasGuard;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getClientBackground() {
		return clientBackground;
	}

	public void setClientBackground(String clientBackground) {
		this.clientBackground = clientBackground;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getIntercom() {
		return intercom;
	}

	public void setIntercom(String intercom) {
		this.intercom = intercom;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(String alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public String getClientBgColor() {
		return clientBgColor;
	}

	public void setClientBgColor(String clientBgColor) {
		this.clientBgColor = clientBgColor;
	}

	public String getClientTextColor() {
		return clientTextColor;
	}

	public void setClientTextColor(String clientTextColor) {
		this.clientTextColor = clientTextColor;
	}

	public String getIntercomPrefix() {
		return intercomPrefix;
	}

	public void setIntercomPrefix(String intercomPrefix) {
		this.intercomPrefix = intercomPrefix;
	}

	public String getTemporaryTransferStatus() {
		return temporaryTransferStatus;
	}

	public void setTemporaryTransferStatus(String temporaryTransferStatus) {
		this.temporaryTransferStatus = temporaryTransferStatus;
	}

	public String getPermanentTransferStatus() {
		return permanentTransferStatus;
	}

	public void setPermanentTransferStatus(String permanentTransferStatus) {
		this.permanentTransferStatus = permanentTransferStatus;
	}

	public String getTenantStatus() {
		return tenantStatus;
	}

	public void setTenantStatus(String tenantStatus) {
		this.tenantStatus = tenantStatus;
	}

	public String getRequiredActivationCode() {
		return requiredActivationCode;
	}

	public void setRequiredActivationCode(String requiredActivationCode) {
		this.requiredActivationCode = requiredActivationCode;
	}

	public String getTransferID() {
		return transferID;
	}

	public void setTransferID(String transferID) {
		this.transferID = transferID;
	}

	public String getClientUrl() {
		return clientUrl;
	}

	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getLocalIntercomUrl() {
		return localIntercomUrl;
	}

	public void setLocalIntercomUrl(String localIntercomUrl) {
		this.localIntercomUrl = localIntercomUrl;
	}

	/**
	 * Returns 0 when the port was never set.
	 */
	public int getLocalIntercomPort() {
		return localIntercomPort;
	}

	public void setLocalIntercomPort(int localIntercomPort) {
		this.localIntercomPort = localIntercomPort;
	}

	/**
	 * stage is an int like type, defaults to 0, and is not tied to any other field.
	 */
	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

}
