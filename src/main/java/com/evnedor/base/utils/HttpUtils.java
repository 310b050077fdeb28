package com.evnedor.base.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP calls to the portal (plain http). The client takes the JVM's system properties (proxy
 * settings).
 */
public class HttpUtils {

    /**
     * GET the url; the body as UTF-8 text, or null when the request fails or the status is not
     * 200.
     */
    public static String GetJsonStrByURL(String url) {
        try {
            return GetJsonStrByURL2(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like GetJsonStrByURL, but a failed connection throws.
     */
    public static String GetJsonStrByURL2(String url) throws Exception {
        return execute(new HttpGet(url));
    }

    /**
     * The same GET as GetJsonStrByURL2, given up after 5 s without a connection
     * (ConnectTimeoutException) or without an answer (SocketTimeoutException).
     */
    public static String GetJsonStrByURL3(String url) throws Exception {
        HttpGet get = new HttpGet(url);
        get.setConfig(RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(5000).build());
        return execute(get);
    }

    /** The same GET as GetJsonStrByURL2. */
    public String executeHttpGet(String url) throws Exception {
        return GetJsonStrByURL2(url);
    }

    /**
     * POST a url built with its parameters: the query goes as the urlencoded form body to the
     * path, as it stands (UTF-8). The body text, or null on failure.
     */
    public static String executeHttpPost(String url) {
        int q = url.indexOf('?');
        HttpPost post = new HttpPost(q < 0 ? url : url.substring(0, q));
        if (q >= 0) {
            post.setEntity(new StringEntity(url.substring(q + 1),
                    ContentType.create("application/x-www-form-urlencoded", StandardCharsets.UTF_8)));
        }
        try {
            return execute(post);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** POST the params as a urlencoded UTF-8 form. */
    public static String sendPOSTRequest(String url, Map<String, String> params) throws Exception {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
        return execute(post);
    }

    /** The body as UTF-8 text, or null when the status is not 200. */
    private static String execute(HttpUriRequest request) throws Exception {
        CloseableHttpClient client = client();
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            client.close();
        }
    }

    /**
     * Only the http scheme is registered: the portal is plain http, and the framework's own
     * org.apache.http.conn.ssl classes are not the ones the client's SSL factory expects.
     */
    private static CloseableHttpClient client() {
        return HttpClients.custom().useSystemProperties()
                .setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .build();
    }

    /** Whether the text is a JSON object or array. */
    public static boolean isJson(String str) {
        if (str == null) {
            return false;
        }
        try {
            new JSONObject(str);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(str);
                return true;
            } catch (Exception e1) {
                return false;
            }
        }
    }
}
