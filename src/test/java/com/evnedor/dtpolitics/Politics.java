/*
 * Helpers shared by the politics tests, built on one Host. They make Base64 question and area rows
 * and register canned answers on the politics and comment endpoints. They mount the home fragment
 * as page 1 of a ViewPager in a bare activity, so that it is set up the way the news tab sets it
 * up. The rest fakes user input: passing a finished activity's result back, taps that return the
 * newest activity shown, pull gestures in either direction, and writing into the comment popup.
 */
package com.evnedor.dtpolitics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.drabetro.huaihua.Host;
import com.drabetro.huaihua.fragment.FragmentPrimary;
import com.evnedor.base.pullrefresh.PullToRefreshBase;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the politics tests share: the portal's answers, the home page as the news tab hosts it, gestures. */
class Politics {
    static final String API = "interface/PoliticsAPI.ashx";
    static final String COMMENTS = "interface/PoliticsCommentAPI.ashx";
    /**
     * The Host is given by the test and is not closed here.
     */
    final Host host;

    Politics(Host host) {
        this.host = host;
    }

    /** A row: the keys and values given, over the defaults (all Base64 as the portal sends them). */
    static String row(String[] defaults, String... more) {
        // Defaults come first and the extra pairs are merged over them; the LinkedHashMap keeps
        // the default order, and an override replaces a value in place.
        Map<String, String> kv = new LinkedHashMap<>();
        for (String[] pairs : new String[][]{defaults, more}) {
            for (int i = 0; i < pairs.length; i += 2) {
                kv.put(pairs[i], pairs[i + 1]);
            }
        }
        String[] flat = new String[kv.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> e : kv.entrySet()) {
            flat[i++] = e.getKey();
            flat[i++] = e.getValue();
        }
        return Host.b64Object(flat);
    }

    /** A question row. */
    static String question(String id, String... more) {
        return row(new String[]{"ID", id, "PoliticsTitle", "问题" + id, "PoliticsContent", "内容" + id,
                "CreateTime", "2024-05-01 09:30:00", "PicCount", "0", "VideoCount", "0", "CommentCount", "0",
                "IsReply", "False", "UserRealName", "张三", "PoliticsAreaName", "鹤城区"}, more);
    }

    static String area(String id, String name, String isChoose) {
        // EnName is "hecheng" only for 鹤城区 and "zz" for any other name.
        return Host.b64Object("ID", id, "PoliticsAreaName", name, "IsChoose", isChoose, "EnName", name.equals("鹤城区") ? "hecheng" : "zz");
    }

    void answer(String path, String action, String... rows) {
        // Rows are wrapped under "comments" for the comment endpoint and under "Politics" for
        // every other path.
        host.answer(path, action, Host.list(path.equals(COMMENTS) ? "comments" : "Politics", rows));
    }

    void result(String path, String action, String result) {
        // Some actions answer with a bare {"Result": ...} object and no list.
        host.answer(path, action, "{\"Result\":\"" + result + "\"}");
    }

    /** FragmentPrimary as the news tab shows the 问政 channel: a page of a ViewPager, set up (inite) when selected. */
    FragmentPrimary home() {
        FragmentActivity news = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(news);
        // FragmentStatePagerAdapter places its fragments into the pager by the pager's ID, so the
        // pager needs one.
        pager.setId(View.generateViewId());
        news.setContentView(pager);
        // A blank first page means that moving to page 1 is a real page change, which fires
        // onPageSelected and therefore inite().
        final List<Fragment> pages = Arrays.asList(new Fragment(), new FragmentPrimary());
        pager.setAdapter(new FragmentStatePagerAdapter(news.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return pages.get(i);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // The offscreen limit keeps both pages attached, so the home fragment is never destroyed
        // while a test runs.
        pager.setOffscreenPageLimit(pages.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pages.get(position) instanceof FragmentPrimary) {
                    ((FragmentPrimary) pages.get(position)).inite();
                }
            }
        });
        pager.setCurrentItem(1);
        host.settle();
        return (FragmentPrimary) pages.get(1);
    }

    /** Hands a finished activity's result to the one that asked for it, as Android does. */
    void back(Activity child, Activity caller, int requestCode) {
        // The child must have finished, and its result code and intent go to the caller under the
        // request code the caller used.
        assertTrue(child.isFinishing());
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        host.settle();
    }

    Activity tap(AdapterView<?> list, int position) {
        // The on-screen child for that position is passed as the clicked view, or null if that row
        // is not laid out; the position is also used as the row ID.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // settle returns the activities shown while it ran; the last of them is returned, or null
        // if none appeared.
        List<Activity> shown = host.settle();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    Activity click(View view) {
        view.performClick();
        List<Activity> shown = host.settle();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Scrolls to the end and drags the pull layout from there (up), or drags it from its start (down), and lets go. */
    void pull(View layout, boolean up) {
        View content = ((PullToRefreshBase<?>) layout).getRefreshableView();
        // For a pull up, a ScrollView is scrolled to its child's height first; a ListView content
        // is not scrolled here.
        if (up && content instanceof ScrollView) {
            content.scrollTo(0, ((ScrollView) content).getChildAt(0).getHeight());
        }
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px from the bottom edge going up, or 10 px from the top going down,
        // and moves 40 px in each of ten steps.
        float y = up ? layout.getHeight() - 10 : 10;
        int dir = up ? -1 : 1;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + dir * step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dir * 400, 0));
        host.advance(Duration.ofSeconds(2));
    }

    /** Writes in the comment popup and sends it. */
    void write(String text) {
        // The popup is taken to be the last root view registered with the window manager.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        View popup = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
        ((EditText) popup.findViewById(R.id.et_edit_content)).setText(text);
        popup.findViewById(R.id.btn_ok).performClick();
        host.settle();
    }

    static ListView list(View view, int id) {
        return (ListView) view.findViewById(id);
    }
}
