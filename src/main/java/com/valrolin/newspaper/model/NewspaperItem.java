/*
 * Carries one entry's title, URLs, site title, category and creation time, all kept as unparsed
 * strings behind getters and setters.
 */
package com.valrolin.newspaper.model;

/**
 * A newspaper or magazine entry. Field names are the server's JSON keys, read by Gson.
 */
public class NewspaperItem {
    /**
     * Must be non-null for any item given to AllNewspaperListAdapter, whose filter calls
     * toLowerCase on it.
     */
    private String title;
    private String url;
    private String site_title;
    private String category;
    private String base_url;
    /**
     * Kept as the raw text received; nothing here parses or orders it.
     */
    private String created_at;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSite_title() {
        return site_title;
    }

    public void setSite_title(String site_title) {
        this.site_title = site_title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
