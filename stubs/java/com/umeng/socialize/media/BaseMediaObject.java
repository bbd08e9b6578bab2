/*
 * Stand-in for Umeng Share 6.x (umeng_social_*.jar), written for this project from its callers
 * (only the members the app calls), because no reachable registry serves the library. No share
 * service can be had here: every share reports onError (platform not available), never success.
 */
package com.umeng.socialize.media;

/**
 * Shared parts of a link-type share (URL, title, thumbnail, description).
 */
public abstract class BaseMediaObject {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
