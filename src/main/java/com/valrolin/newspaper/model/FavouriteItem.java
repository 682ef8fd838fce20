/*
 * Holds a favourite's title, URL and site title as strings behind getters and setters; title is
 * also public, so it can be read or written directly.
 */
package com.valrolin.newspaper.model;

public class FavouriteItem {
    public String title;
    private String url;
    private String site_title;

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
}
