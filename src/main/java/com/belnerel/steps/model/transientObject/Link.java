package com.belnerel.steps.model.transientObject;

/**
 * A web link of a step (JSON {title, url}).
 */
public class Link extends BaseTransientObject {
    private String title;
    private String url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
