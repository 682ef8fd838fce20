/*
 * Plain data holder for one country: getters and setters over string fields, with toString
 * returning the name so an adapter can show it.
 */
package com.valrolin.newspaper.model;

/**
 * A country as the server's JSON sends it, read by Gson. toString gives the name, which the
 * spinner shows.
 */
public class CountryItem {
    private String id;
    private String slug;
    private String name;
    /**
     * translate_name and total_newspaper have no setters, so only deserialization fills them;
     * items built by hand, as in CountryActivity, leave them null.
     */
    private String translate_name;
    private String short_name;
    private String total_newspaper;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslate_name() {
        return translate_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getTotal_newspaper() {
        return total_newspaper;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Returns null for an item whose name was never set.
        return name;
    }
}
