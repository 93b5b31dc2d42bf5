package com.nornerel.maxim.entity.smarthome;

/**
 * One command of a lobby door.
 */
public class LobbyCommand {

    private String protocol;
    private String type;
    private String action;

    public LobbyCommand(String protocol, String type, String action) {
        this.protocol = protocol;
        this.type = type;
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
