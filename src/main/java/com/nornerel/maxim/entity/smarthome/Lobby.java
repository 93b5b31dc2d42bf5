/*
 * Holds one lobby entry as a serializable bean. An empty constructor lets callers build it field
 * by field, and a five-value constructor covers everything except ID.
 */
package com.nornerel.maxim.entity.smarthome;

import java.io.Serializable;

public class Lobby implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ID;
	private int lobbyID;
	private String name;
	private String command;
	private String groupID;
	private String extension;

	/**
	 * Leaves every field at its default: both ints are 0 and all strings are null.
	 */
	public Lobby() {

	}

	/**
	 * ID is not a parameter, so it stays 0 until setID is called. Note that groupID comes second,
	 * before name.
	 */
	public Lobby(int lobbyID, String groupID, String name, String command, String extension) {

		this.lobbyID = lobbyID;
		this.groupID = groupID;
		this.name = name;
		this.command = command;
		this.extension = extension;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getLobbyID() {
		return lobbyID;
	}

	public void setLobbyID(int lobbyID) {
		this.lobbyID = lobbyID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
