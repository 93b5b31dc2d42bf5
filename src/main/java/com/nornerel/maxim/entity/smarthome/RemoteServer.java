/*
 * Stores how to reach one remote server (domain, protocol and port as strings) plus a group ID, in
 * a serializable bean read and written through plain accessors.
 */
package com.nornerel.maxim.entity.smarthome;

import java.io.Serializable;

/**
 * Data model
 */
public class RemoteServer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ID;
	private String serverDomain;
	private String serverProtocol;
	/**
	 * The port is kept as a string, so nothing here checks that it is numeric or in range.
	 */
	private String serverPort;
	private String groupID;

	public RemoteServer() {
	}

	/**
	 * ID is not a parameter and stays 0 until setID is called. The empty constructor leaves all
	 * fields null or 0.
	 */
	public RemoteServer(String serverDomain, String serverProtocol, String serverPort, String groupID) {

		this.serverDomain = serverDomain;
		this.serverProtocol = serverProtocol;
		this.serverPort = serverPort;
		this.groupID = groupID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getServerDomain() {
		return serverDomain;
	}

	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}

	public String getServerProtocol() {
		return serverProtocol;
	}

	public void setServerProtocol(String serverProtocol) {
		this.serverProtocol = serverProtocol;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
}
