// Stand-in for xUtils (com.lidroid.xutils): only the members TimeCollection calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
