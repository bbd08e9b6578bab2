/*
 * Stand-in for Umeng Share 6.x (umeng_social_*.jar), written for this project from its callers
 * (only the members the app calls), because no reachable registry serves the library. No share
 * service can be had here: every share reports onError (platform not available), never success.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Share outcome. This stand-in only ever calls onError. */
public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
