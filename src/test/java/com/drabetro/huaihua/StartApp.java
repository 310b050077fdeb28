package com.drabetro.huaihua;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (not part of the test run): the portal stand-in on the sample data in
 * stubs/portal-data, the app launched from its manifest, its own navigation followed, and a PNG of
 * each screen reached saved under target/screens/.
 * <pre>mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Host host;
    private int count;

    private void shot(Activity activity, String what) {
        File file = host.screenshot(activity, new File("target/screens",
                String.format("%02d-%s-%s.png", ++count, activity.getClass().getSimpleName(), what)));
        System.out.println("screen: " + file);
    }

    private void follow(Iterable<Activity> started) {
        for (Activity activity : started) {
            shot(activity, "shown");
        }
    }

    @Test
    public void start() {
        host = new Host(new File("stubs/portal-data"));
        try {
            Activity splash = host.launch();
            host.settle();
            shot(splash, "ads");
            follow(host.advance(Duration.ofSeconds(10)));

            Activity current = host.current();
            ViewPager guide = current == null ? null : (ViewPager) host.find(current.getWindow().getDecorView(), ViewPager.class);
            if (guide != null && current.getClass().getSimpleName().equals("LeadActivity")) {
                for (int page = 1; page < guide.getAdapter().getCount(); page++) {
                    guide.setCurrentItem(page);
                    host.advance(Duration.ofSeconds(1));
                    shot(current, "page" + (page + 1));
                }
                View start = current.findViewById(R.id.startBtn);
                start.performClick();
                follow(host.settle());
            }
            for (android.content.Intent intent : host.unresolved) {
                System.out.println("not yet in this build: " + intent);
            }
        } finally {
            host.close();
        }
    }
}
