/*
 * Holds one translate language as three strings: id, value and display name. LanguageActivity
 * fills them from cursor columns and returns each one as a result extra.
 */
package com.valrolin.newspaper.model;

/**
 * A translate language: value is its code, e.g. "fr".
 */
public class LanguageItem {
    private String id;
    private String value;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
