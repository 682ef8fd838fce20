package com.valrolin.newspaper.model;

/**
 * "newspaper" or "magazine"; toString gives it to the spinner.
 */
public class NewspaperTypeItem {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
