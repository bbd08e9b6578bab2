// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist.
package com.yanzhenjie.nohttp;

/** HTTP method of a request. GET and DELETE send parameters in the query string, POST and PUT in the body. */
public enum RequestMethod {
    GET, POST, PUT, DELETE;

    /** True when parameters go into the request body. */
    public boolean allowRequestBody() {
        return this == POST || this == PUT;
    }
}
