// Stand-in for OkGo 3.x, which is not served: only the members this app calls.
package com.lzy.okgo.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** Sends the params in the query string. */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    okhttp3.Request build() {
        StringBuilder sb = new StringBuilder(url);
        try {
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String value : e.getValue()) {
                    char last = sb.charAt(sb.length() - 1);
                    if (sb.indexOf("?") < 0) {
                        sb.append('?');
                    } else if (last != '?' && last != '&') {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new okhttp3.Request.Builder().url(sb.toString()).tag(tag).get().build();
    }
}
