package com.drabetro.huaihua;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (not part of the test run): the portal stand-in on the sample data in
 * stubs/portal-data, the app launched from its manifest, its own navigation followed (the splash,
 * the guide, then home and its five tabs in turn), and a PNG of each screen reached saved under
 * target/screens/.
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
            RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.index_rg);
            if (tabs == null) {
                shot(activity, "shown");
                continue;
            }
            // home: each of its five tabs in turn
            int[] buttons = {R.id.rb_news, R.id.rb_read, R.id.rb_service, R.id.rb_live, R.id.rb_baoliao};
            String[] names = {"news", "e-paper", "services", "shop", "tip-offs"};
            for (int i = 0; i < buttons.length; i++) {
                tabs.check(buttons[i]);
                host.advance(Duration.ofSeconds(1));
                shot(activity, names[i]);
            }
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
                System.out.println("no component in the manifest takes: " + intent);
            }
        } finally {
            host.close();
        }
    }
}
