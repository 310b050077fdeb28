package com.evnedor.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.search.core.SearchServer;
import com.drabetro.huaihua.Host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The search server's data and the portal's collection answers the bus tests give, and what they read off the screens. */
class Bus {

    private final File search;

    /** A search data folder for the Baidu search stand-in, in the folder given. */
    Bus(File folder) {
        search = folder;
        System.setProperty(SearchServer.PROPERTY, folder.getPath());
    }

    static void close() {
        System.clearProperty(SearchServer.PROPERTY);
    }

    /** The search server's answer of the file (e.g. "poi/1路.json"). */
    Bus answer(String file, String json) {
        File f = new File(search, file);
        f.getParentFile().mkdirs();
        try {
            Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    static String line(String name, String uid) {
        return "{'name':'" + name + "','uid':'" + uid + "','city':'怀化市','type':'BUS_LINE'}";
    }

    static String station(String name, String uid, String lines, double lat, double lng) {
        return "{'name':'" + name + "','uid':'" + uid + "','address':'" + lines + "','type':'BUS_STATION','lat':" + lat + ",'lng':" + lng + "}";
    }

    /** Line 1 and its stations, and the lines stopping at each station. */
    Bus line1() {
        answer("poi/1路.json", "[" + line("1路(火车站-舞水桥)", "L1a") + "," + line("1路(舞水桥-火车站)", "L1b") + "]");
        answer("poi/2路.json", "[" + line("2路(火车站-河西)", "L2a") + "," + line("2路(河西-火车站)", "L2b") + "]");
        answer("busline/L1b.json", "{'startTime':'06:30','endTime':'21:00','stations':[{'title':'舞水桥','lat':27.54,'lng':110.02},"
                + "{'title':'人民广场','lat':27.55,'lng':110.01},{'title':'火车站','lat':27.56,'lng':110.0}]}");
        answer("poi/火车站.json", "[" + station("火车站", "S1", "1路;2路", 27.56, 110.0) + "]");
        return answer("poi/人民广场.json", "[" + station("人民广场", "S2", "1路;3路", 27.55, 110.01) + "]");
    }

    /** The portal's answer to a collection request: one entry of the keys and values given. */
    static String collect(String... keysAndValues) {
        return "{\"Collect\":[" + Host.b64Object(keysAndValues) + "]}";
    }

    /** The page of the bus home (or of its favourites page) that is of the class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity bus, Class<T> type) {
        for (Fragment f : ((FragmentActivity) bus).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return (T) child;
                }
            }
        }
        throw new AssertionError(type);
    }

    /** The text of the view of the id in the list's row. */
    static String row(ListView list, int position, int id) {
        return Host.text(list.getChildAt(position), id);
    }

    static void tap(ListView list, int position) {
        View row = list.getChildAt(position);
        list.performItemClick(row, position, position);
    }
}
