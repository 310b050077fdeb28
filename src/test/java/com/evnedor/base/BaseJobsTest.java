/*
 * Exercises the base library's page and utility code under Robolectric. TitlePage and
 * PresentedPage subclass the two base activities so their title bar, back button, requestData call
 * and presenter lookup can run. PagePresenter records which lifecycle calls reach it. The
 * remaining tests call static helpers directly: HybridUtils turns page links into started intents,
 * CommonSubscriptMethod maps news label codes to text, colour and badge, and NetstateReceiver
 * reacts to connectivity broadcasts faked through the ConnectivityManager shadow. All tests share
 * the application object.
 */
package com.evnedor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.newsHolder.NewsViewHolder1;
import com.evnedor.base.other.IndexType;
import com.evnedor.base.presenter.BaseFragmentActivityPresenter;
import com.evnedor.base.presenter.PresenterMannager;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.CommonSubscriptMethod;
import com.evnedor.base.utils.HybridUtils;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.base.view.BaseTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {

    /** A page of the app: its layout holds the title bar that initeTitle() looks up. */
    public static class TitlePage extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout is built in code and holds only the two ids the tests read, so the page
            // needs no layout resource of its own.
            LinearLayout layout = new LinearLayout(this);
            ImageView back = new ImageView(this);
            back.setId(R.id.title_bar_back);
            TextView title = new TextView(this);
            title.setId(R.id.title_bar_center);
            layout.addView(back);
            layout.addView(title);
            setContentView(layout);
            initeTitle();
        }
    }

    /**
     * The IntentService's handler is empty because the requestData test checks only the Intent
     * that starts it.
     */
    public static class DataService extends IntentService {
        public DataService() {
            super("data");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
        }
    }

    public static class PresentedPage extends BaseFragmentActivity {
    }

    /** Page logic as a page registers it: it notes each lifecycle call it is given. */
    public static class PagePresenter extends BaseFragmentActivityPresenter {
        /**
         * The list is static and never cleared, so it collects calls from every PresentedPage run
         * in this JVM; the exact four-entry assertion expects a single such run.
         */
        static final List<String> calls = new ArrayList<String>();

        @Override
        public void onCreate() {
            // The entry reads basePackage through mActivity, so the expected string also shows
            // that the presenter is tied to the page that created it.
            calls.add("create " + mActivity.basePackage);
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFragmentPageRunsThePresenterRegisteredForIt() {
        // The presenter is registered under the page's simple class name. The page then runs
        // create, resume, pause, stop and destroy; stop adds no entry because PagePresenter does
        // not override it.
        PresenterMannager.getInstance().register(PagePresenter.class, "PresentedPage");
        Robolectric.buildActivity(PresentedPage.class).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("create com.drabetro.huaihua.", "resume", "pause", "destroy"), PagePresenter.calls);
    }

    @Test
    public void titleBarShowsTheTitleAndBackClosesThePage() {
        TitlePage page = Robolectric.buildActivity(TitlePage.class).setup().get();
        page.setTitle("爆料");
        // A null title after a real one must leave the shown text unchanged.
        page.setTitle((String) null);
        assertEquals("爆料", ((TextView) page.findViewById(R.id.title_bar_center)).getText().toString());
        // The prefix ends with a dot; the actions asserted in the hybrid test are this prefix plus
        // a screen name, such as com.drabetro.huaihua.login.
        assertEquals("com.drabetro.huaihua.", page.basePackage);
        page.findViewById(R.id.title_bar_back).performClick();
        // The back view, wired by initeTitle(), finishes the page when clicked.
        assertTrue(page.isFinishing());
    }

    @Test
    public void requestDataStartsTheServiceWithItsRequest() {
        TitlePage page = Robolectric.buildActivity(TitlePage.class).setup().get();
        Messenger messenger = new Messenger(new Handler());
        // The arguments are the page, the url, the reply messenger, api number 7, the extra key
        // for the messenger and the service class. The asserts show each value arriving as an
        // extra on the service intent, with the messenger stored under the key given here.
        page.requestData(page, "http://portal/list", messenger, 7, "news_messenger", DataService.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataService.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("api", 0));
        assertEquals("http://portal/list", started.getStringExtra("url"));
        assertEquals(messenger, started.getParcelableExtra("news_messenger"));
    }

    private TitlePage page;

    /**
     * Reads the page field, which the test must set first; returns the next started activity
     * intent, or null when the link started nothing.
     */
    private Intent hybrid(String url) {
        HybridUtils.HtmlEvent(url, page);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void hybridLinksOpenTheScreenTheyName() {
        page = Robolectric.buildActivity(TitlePage.class).setup().get();
        // The text after $ picks the screen, and the trailing slash does not change the choice.
        Intent login = hybrid("http://portal/page.html$denglu/");
        assertEquals("com.drabetro.huaihua.login", login.getAction());

        Intent activities = hybrid("http://portal/page.html$huodong");
        assertEquals("com.drabetro.huaihua.commonActivity", activities.getAction());
        assertEquals("活动", activities.getStringExtra("name"));

        // After @ comes the parameter: guid-7 arrives as newsGuid without the trailing slash, and
        // the intent carries FLAG_ACTIVITY_NEW_TASK.
        Intent detail = hybrid("http://portal/page.html$NewsDetail@guid-7/");
        assertEquals("com.drabetro.huaihua.NewsDetail", detail.getAction());
        assertEquals("guid-7", detail.getStringExtra("newsGuid"));
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The whole address after @, slashes and colon included, arrives as video_url, with isNews
        // set.
        Intent video = hybrid("http://portal/page.html$bofangshipin@http://v/1.mp4");
        assertEquals("com.drabetro.huaihua.videoplay", video.getAction());
        assertEquals("http://v/1.mp4", video.getStringExtra("video_url"));
        assertTrue(video.getBooleanExtra("isNews", false));

        assertNull(hybrid("http://portal/page.html$nosuchpage/"));
        // A link without $ starts nothing, even when a known screen name follows @.
        assertNull(hybrid("http://portal/page.html@denglu"));
    }

    @Test
    public void newsLabelsCarryTextColourAndBadge() {
        // Code "3" yields 视频 with the news_shiping colour and a badge drawable.
        IndexType video = CommonSubscriptMethod.newsSubscriptOf("3", app);
        assertEquals("视频", video.getType());
        assertEquals(app.getResources().getColor(R.color.news_shiping), video.getColor());
        assertTrue(video.getDraw() != null);

        IndexType foreign = CommonSubscriptMethod.newsSubscriptOf("13", app);
        assertEquals("外媒", foreign.getType());
        assertEquals(app.getResources().getColor(R.color.new_shendu), foreign.getColor());

        // Codes 0 and 14 fall outside the mapping and null also gives null; "10" is mapped but has
        // no text, so it returns an object whose type is null.
        assertNull(CommonSubscriptMethod.newsSubscriptOf("0", app));
        assertNull(CommonSubscriptMethod.newsSubscriptOf("14", app));
        assertNull(CommonSubscriptMethod.newsSubscriptOf(null, app));
        assertNull(CommonSubscriptMethod.newsSubscriptOf("10", app).getType());
    }

    @Test
    public void aNewsRowShowsItsLabelAndClearsIt() {
        NewsViewHolder1 holder = new NewsViewHolder1();
        BaseTextView label = new BaseTextView(app);
        holder.setTxtNewsSubscriptStyle1(label);
        // Code 7 is written into the holder's label view as 热点 in the new_hot colour.
        CommonSubscriptMethod.applyNewsSubscript(holder, "7", app);
        assertEquals("热点", label.getText().toString());
        assertEquals(app.getResources().getColor(R.color.new_hot), label.getCurrentTextColor());
        // A code that isn't a number clears the same label to empty text on a transparent
        // ColorDrawable, so a reused row keeps no earlier label.
        CommonSubscriptMethod.applyNewsSubscript(holder, "abc", app);
        assertEquals("", label.getText().toString());
        assertEquals(android.graphics.Color.TRANSPARENT,
                ((android.graphics.drawable.ColorDrawable) label.getBackground()).getColor());
    }

    /**
     * Each call replaces both the mobile and wifi entries. The detailed state is DISCONNECTED in
     * both, so only the State argument carries the connected flag.
     */
    private void network(boolean mobile, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void offlineBannerAndWifiOnlyImages() {
        TextView banner = new TextView(app);
        NetstateReceiver receiver = new NetstateReceiver(app, banner);
        app.registerReceiver(receiver, new android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the image setting at 2, the three broadcasts below expect images on only once wifi
        // connects; mobile data alone hides the offline banner but leaves getIsImg() false.
        WutuSetting.setImgType(2);

        network(false, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts reach receivers through the main looper, so the looper is idled before each
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(WutuSetting.getIsImg());

        network(true, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(WutuSetting.getIsImg());

        network(false, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(WutuSetting.getIsImg());
    }
}
