// Stand-in for OkGo 3.x, which is not served: only the members this app calls.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The response body text; on an error it is the error body, or null when nothing came back. */
    public T body() {
        return body;
    }
}
