/*
 * Process-wide registry that creates objects by reflection and stores them under a page name in a
 * static map that getPresenter reads.
 */
package com.evnedor.base.presenter;

import java.util.HashMap;
import java.util.Map;

public class PresenterMannager<T> {

    private static PresenterMannager<?> mannager = new PresenterMannager<>();
    private static Map<String, Object> map = new HashMap<String, Object>();

    private PresenterMannager() {

    }

    public static PresenterMannager getInstance() {
        return mannager;
    }

    public void register(Class<?> t, String targetPageName) {
        try {
            // Built before the key check, so re-registering a name still constructs an object,
            // then drops it and keeps the first.
            Object obj = t.newInstance();
            if (!map.containsKey(targetPageName)) {
                map.put(targetPageName, obj);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the string given as targetPageName; returns null when nothing was registered.
     */
    public Object getPresenter(String className) {
        if (map.containsKey(className)) {
            return map.get(className);
        }
        return null;
    }

}
