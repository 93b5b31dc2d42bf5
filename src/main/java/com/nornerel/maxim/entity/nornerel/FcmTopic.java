/*
 * Holds six String values for one topic entry and returns each unchanged through its getter. The
 * values are ID, topic, type, use, default message and default body. There is no no-argument
 * constructor, so building one in code means passing all six by position, and a swapped pair still
 * compiles.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class FcmTopic implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String ID;
	private String topic;
	private String type;
	private String use;
	private String defaultMessage;
	private String defaultBody;

    /**
     * Stores each argument exactly as given, including null, in field declaration order.
     */
    public FcmTopic(String iD, String topic, String type, String use, String defaultMessage, String defaultBody) {
        this.ID = iD;
        this.topic = topic;
        this.type = type;
        this.use = use;
        this.defaultMessage = defaultMessage;
        this.defaultBody = defaultBody;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    public String getDefaultBody() {
        return defaultBody;
    }

    public void setDefaultBody(String defaultBody) {
        this.defaultBody = defaultBody;
    }
}
