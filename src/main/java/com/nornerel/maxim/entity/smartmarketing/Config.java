package com.nornerel.maxim.entity.smartmarketing;

/**
 * One key and value of the smart marketing config.
 */
public class Config {

    private String ID;
    private String key;
    private String value;

    public Config() {

    }

    public Config(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
