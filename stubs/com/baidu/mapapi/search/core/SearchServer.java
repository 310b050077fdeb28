// Stand-in for the Baidu search SDK's server, which is not served: the search stand-ins read their
// answers here.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The search server's answers come from a data folder given by the run: the system property
 * "baidu.search" names it, and each search reads one JSON file of it, chosen by the query (see
 * each search class). No folder, no file or an empty answer: the search finds nothing. Answers
 * reach the listener later, on the main thread, as the SDK's do.
 */
public final class SearchServer {

    public static final String PROPERTY = "baidu.search";

    private SearchServer() {
    }

    /** The text of the file at the path in the data folder, or null. */
    public static String read(String... path) {
        String folder = System.getProperty(PROPERTY);
        if (folder == null) {
            return null;
        }
        File file = new File(folder, String.join(File.separator, path));
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Hands the answer to the listener (taken now; none, nothing is told) on the main thread. */
    public static <L> void answer(final L listener, final Consumer<L> call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.accept(listener);
                }
            }
        });
    }

    /** The places of a JSON array: {"name","uid","address","city","type","lat","lng"} each. */
    public static List<PoiInfo> places(JSONArray array) {
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            PoiInfo poi = new PoiInfo();
            poi.name = o == null ? array.optString(i) : o.optString("name");
            if (o != null) {
                poi.uid = o.optString("uid");
                poi.address = o.optString("address");
                poi.city = o.optString("city");
                poi.type = o.has("type") ? PoiInfo.POITYPE.valueOf(o.optString("type")) : null;
                poi.location = point(o);
            }
            places.add(poi);
        }
        return places;
    }

    /** The point of {"lat","lng"}, or null. */
    public static LatLng point(JSONObject o) {
        return o.has("lat") ? new LatLng(o.optDouble("lat"), o.optDouble("lng")) : null;
    }
}
