/*
 * Stand-in for Umeng Share 6.x (umeng_social_*.jar), written for this project from its callers
 * (only the members the app calls), because no reachable registry serves the library. No share
 * service can be had here: every share reports onError (platform not available), never success.
 */
package com.umeng.socialize.media;

/** A web link share. */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
