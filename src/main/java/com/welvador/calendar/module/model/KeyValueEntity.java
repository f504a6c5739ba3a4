/*
 * Mutable pair of an almanac term (key) and its explanation (value).
 */
package com.welvador.calendar.module.model;

/**
 * 宜忌名词与其解释
 */
public class KeyValueEntity {
    private String key;
    private String value;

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
