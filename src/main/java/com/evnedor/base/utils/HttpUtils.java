package com.evnedor.base.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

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
        CloseableHttpClient client = client();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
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
