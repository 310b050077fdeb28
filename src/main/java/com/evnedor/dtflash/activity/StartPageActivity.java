/*
 * Runs the launch screen: it fetches an opening-picture ad over HTTP, shows its images in a
 * rotating banner, and counts down before routing the user onward. The parsed response, or the
 * cached ad when the handler receives a failure code, goes through setBanner, which can reset the
 * countdown length, and only after that is startCount called, so the duration is fixed before the
 * timer is built. When the countdown ends or the skip label is tapped, a non-empty "setting" extra
 * just closes the screen. Otherwise an empty StartPageModel table sends the user to LeadActivity
 * and records a row, and a non-empty table opens the home action. Tapping the banner goes through
 * ADGoTo to home plus an optional article or channel list, while a push-notification click
 * carrying an order ID opens that order instead. The timer field and the isClick flag are shared
 * by these paths and decide whether a countdown may still start or fire.
 */
package com.evnedor.dtflash.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.adapter.GlideImageLoader;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.model.UserScoreList;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.userscore.UserScoreMode;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.dtflash.R;
import com.evnedor.dtflash.api.StartPageAPI;
import com.evnedor.dtflash.model.OpenPicDetail;
import com.evnedor.dtflash.model.OpenPicModel;
import com.evnedor.dtflash.model.StartPageModel;
import com.evnedor.dtflash.service.StartPageService;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashActivity
 * <p>
 * 启动画面</p>
 *
 */
@SuppressLint("NewApi")
public class StartPageActivity extends BaseActivity {
    static String tempSP;
    ImageView imgCopyright;
    TextView imgGoTo;
    private TextView autoGoTo;// 自动跳转的按钮
    /**
     * Countdown length in milliseconds. It starts at 5000 and is replaced by setBanner with the
     * first detail's OpenTime in seconds times 1000. It is read only when startCount builds a
     * timer, so a change made after that has no effect on the running countdown.
     */
    private int time = 5 * 1000;// 显示广告页时间
    private SharedPreferences sp1;
    private UserInfoModel user;
    private Banner banner;
    SharedPreferences.Editor editor;// 程序首次使用时，显示欢迎导航页。
    private SharedPreferences lead;
    private String isFirstLead;// 是否是第一次进入该程序
    private String bangben;
    private String setting;
    ImageView imgBig;
    RelativeLayout rlTitle;
    TextView txtSubTitle;
    TextView txtTitle;
    StartPageModel startPageModel;
    String ChID = "0";
    /**
     * DAO over the StartPageModel table. Its row count is the first-launch test: zero rows sends
     * the user to LeadActivity and inserts a row, so every later launch goes straight to home.
     */
    private RuntimeExceptionDao<StartPageModel, String> startPage;

    /**
     * Starts StartPageService with api code 200 and no Messenger, so the service is given no
     * handle for posting a result back to this screen's handler.
     */
    public void get_action_detail(Context paramContext) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent.putExtra("api", 200);
        paramContext.startService(localIntent);
    }

    /**
     * 获取手机IMEI号
     */
    public String GetImei() {
        // The platform requires the phone-state permission for getDeviceId.
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(this.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Cancelling here stops onFinish from firing after the screen is gone and starting a second
     * navigation.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        finish();
    }

    private String UserGuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        // Full-screen mode is set only from KitKat upward; older versions keep the window
        // decorations.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 广告页面

        sp1 = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // 获取广告URL
        get_action_detail(StartPageActivity.this);
        // 广告画面
        imgCopyright = (ImageView) findViewById(R.id.imgCopyright);
        // 跳过
        imgGoTo = (TextView) findViewById(R.id.imgGoTo);
        // 倒计时
        autoGoTo = (TextView) findViewById(R.id.autoGoTo);
        // 要加载的图片
        imgBig = (ImageView) findViewById(R.id.imgBig);
        // 广告标题
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        rlTitle.setVisibility(View.GONE);
        banner = (Banner) findViewById(R.id.banner);
        // The stored READTYPE choice, defaulting to 0, is handed to WutuSetting before any image
        // loading on this screen starts.
        int type = getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("READTYPE", 0);
        WutuSetting.setImgType(type);
        // A blank model must exist so that the first-launch branch has a row to persist.
        if (startPageModel == null) {
            startPageModel = new StartPageModel();
        }
        // 实例化导向页表
        startPage = getHelper().getMode(StartPageModel.class);
        // A non-empty "setting" extra makes both the skip label and the countdown only finish this
        // activity instead of routing onward.
        if (getIntent() != null) {
            setting = getIntent().getStringExtra("setting");
        }
        // When online, the countdown is started by getBannerImg's callbacks after the ad arrives
        // or fails. When offline, it starts at once with the default 5 seconds and no ad is
        // loaded.
        if (Assistant.IsContectInterNet2(getApplicationContext())) {
            getBannerImg();
        } else {
            startCount();
        }

        // 跳过按钮点击时事件
        imgGoTo.setOnClickListener(new View.OnClickListener() {

            // Cancelling the timer first keeps its onFinish from also navigating once this handler
            // has routed away.
            @Override
            public void onClick(View arg0) {
                // 关闭Timer计时器
                if (timer != null) {
                    timer.cancel();
                }
                // isClick makes the first tap the only one that navigates. Because startCount also
                // checks it, a skip before the ad response arrives stops any countdown from
                // starting later.
                if (!isClick) {
                    isClick = true;
                    if (setting != null && !"".equals(setting)) {
                        // 广告信息页面跳转广告
                        finish();
                    } else {
                        // 获取当前程序版本
                        PackageManager manager = getApplicationContext()
                                .getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = manager.getPackageInfo(
                                    getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        String version = null;
                        if (info != null) {
                            version = info.versionName;
                        }

                        // An empty table means the guide page has never been passed, so the user
                        // is sent there once.
                        if (startPage.queryForAll().size() == 0) {
                            Intent intent = new Intent();// 定义一个新的意图
                            // 跳转到欢迎页
                            intent.setClass(StartPageActivity.this,
                                    LeadActivity.class);
                            // 执行跳转
                            startActivity(intent);
                            finish();
                            // The row is written after finish(); finish only schedules the
                            // teardown, so the insert still runs and the next launch takes the
                            // home branch.
                            startPageModel.setIsShow("unShow");
                            startPage.create(startPageModel);// 存入数据库
                        } else {
                            Intent intent = new Intent();// 定义一个新的意图
                            // Home is opened through an implicit action built from basePackage, so
                            // it resolves only if a component declares that action. isAnimation is
                            // passed as the string "True", not a boolean.
                            intent.setAction(basePackage + "home");
                            intent.putExtra("isAnimation", "True");
                            // 执行跳转
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

        });

        // Score rules are loaded only for a logged-in user, because getCache needs that user's
        // GUID for the refresh request.
        user = Assistant.getUserInfoByOrm(this);
        if (user != null) {
            getCache();
        }
        // Runs last, so on old systems it can cancel the countdown that the offline branch has
        // just started.
        getVersion();
    }

    /**
     * Shared latch: once it is true, startCount builds no timer and the skip label ignores further
     * taps.
     */
    private boolean isClick = false;
    /**
     * Each call replaces the timer field with a fresh countdown of the current time value, ticking
     * every second.
     */
    private void startCount() {
        // 倒计时
        if (!isClick) {
            timer = new CountDownTimer(time, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated, so 3500 ms remaining displays 3.
                    autoGoTo.setText(String.valueOf(millisUntilFinished / 1000));

                }

                @Override
                public void onFinish() {
                    timer.cancel();
                    if (setting != null && !"".equals(setting)) {
                        // 广告跳转
                        finish();
                    } else {
                        PackageManager manager = getApplicationContext()
                                .getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = manager.getPackageInfo(
                                    getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        String version = null;
                        if (info != null) {
                            version = info.versionName;
                        }
                        // Same routing as the skip handler, except here the row is stored before
                        // the next activity is started.
                        if (startPage.queryForAll().size() == 0) {
                            Intent intent = new Intent();// 定义一个新的意图
                            // 跳转到欢迎页
                            intent.setClass(StartPageActivity.this,
                                    LeadActivity.class);
                            startPageModel.setIsShow("unShow");
                            startPage.create(startPageModel);// 存入数据库
                            // 执行跳转
                            startActivity(intent);// 跳转
                            finish();// 结束
                        } else {
                            Intent intent = new Intent();// 定义一个新的意图
                            // 跳转到主页面
                            intent.putExtra("isAnimation", "True");
                            intent.setAction(basePackage + "home");
                            // 执行跳转
                            startActivity(intent);// 跳转
                            finish();// 结束 (当前activity）
                        }
                    }
                }
            };
            timer.start();
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread and may touch views. The Messengers made in getData, getDataFlag and getCache all
     * post to this one handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 广告图读取失败,读取缓存，启动计时器
                case -1:
                // Codes -1 and 0 share one path: show whatever ad is cached locally, then start
                // the countdown with the time that setBanner may have just set.
                case 0:

                    bindOPCacheData();
                    // 启动计时器
                    startCount();
                    break;
                default:
                    break;
            }
        }

    };

    private CountDownTimer timer = null;
    /**
     * Weighted random pick. Each item owns the range above the running total, up to that total
     * plus its weight. With weights 2 and 3 the total is 5; a draw of 1 or 2 returns the first
     * item and 3 or 4 returns the second. An empty list gives a total of 0, so nextInt throws.
     * That exception, or a weight that is not an integer, is caught and the method returns null.
     */
    private OpenPicDetail getOpenPic(List<OpenPicDetail> list) {

        try {
            int total = 0;
            for (int i = 0; i < list.size(); i++) {
                OpenPicDetail o = list.get(i);
                total += Integer.parseInt(o.getWeight()); // 总机率数目

            }
            Random random = new Random();
            int draw = random.nextInt(total);
            int weightSoFar = 0;
            for (int i = 0; i < list.size(); i++) {
                OpenPicDetail o = list.get(i);
                if (draw <= Integer.parseInt(o.getWeight()) + weightSoFar
                        && draw > weightSoFar) {
                    return list.get(i);
                }
                weightSoFar += Integer.parseInt(o.getWeight());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds one ad to imgBig and the title bar; the values read here are captured as finals for
     * the click listener.
     */
    private void setupPicture(OpenPicModel openPic) {
        final String ADName = openPic.getOpenPicName();
        final String LinkTo = openPic.getLinkTo();
        final String LinkUrl = openPic.getLinkUrl();
        final String ADFor = openPic.getADFor();
        String ChID = openPic.getChID();
        final String ImgUrl = openPic.getImgUrl();

        String url = openPic.getImgUrl();

        // The suffix test ignores case, so ".gif" and ".GIF" both load as an animated GIF.
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk.
        if (url.toUpperCase().endsWith(".GIF")) {
            MyImageLoader
                    .getGlide()
                    .load(url)
                    .asGif()
                    .dontAnimate()
                    .crossFade(2000)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBig);
        } else {
            MyImageLoader
                    .getGlide()
                    .load(url)
                    .crossFade(2000)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBig);
        }

        // 广告标题，有内容时才显示
        if (openPic.getADContent().length() > 1) {
            rlTitle.setVisibility(View.VISIBLE);
            txtSubTitle.setText(openPic.getADContent());
        } else {
            rlTitle.setVisibility(View.GONE);
            txtSubTitle.setText("");
        }

        final String strURL = openPic.getLinkUrl();

        // 点击url进入到指定的文章或者频道
        if (openPic.getLinkUrl() != null) {

            rlTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 进入文章页
                    Log.i("test", "点击321");
                    ADGoTo(ADName, ADFor, LinkTo, LinkUrl, strURL, ImgUrl);

                }

            });

        }

    }

    // 从sqlite里读取开机图缓存数据
    public void bindOPCacheData() {
        // Uses only the first cached row. An empty table shows nothing, and any exception is
        // swallowed, so the countdown still runs without an ad.
        try {

            RuntimeExceptionDao<OpenPicModel, String> opList = getHelper()
                    .getMode(OpenPicModel.class);
            ArrayList<OpenPicModel> opCacheData = (ArrayList<OpenPicModel>) opList
                    .queryForAll();
            if(opCacheData.size()>0) {
                OpenPicModel openPic = opCacheData.get(0);
                setBanner(openPic);
            }
        } catch (Exception ex) {

        }
    }

    // 获取开机图
    public void getData() {
        // Resolution code and signing values travel with the request, so the server can pick
        // images matching this screen.
        String URL = API.COMMON_URL + "Interface/OpenPicAPI.ashx?action="
                + "GetOpenPicByStID";// 接口地址
        String StID = API.STID;
        String sign = API.sign;
        String ForApp = getDeviceResolution();// 资源分辨率标识

        get_openpic_list(this, URL, StID, sign, ForApp, new Messenger(handler));

    }

    /**
     * Packs the request into extras for StartPageService, which chooses its work by the "api"
     * code. The Messenger stored under OPENPIC_LIST_MESSAGE lets the service post messages back to
     * handler.
     */
    public void get_openpic_list(Context paramContext, String url,
                                 String StID, String sign, String ForApp,
                                 Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent.putExtra("api", StartPageAPI.OPENPIC_LIST_API);
        localIntent.putExtra(StartPageAPI.OPENPIC_LIST_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("sign", sign);
        localIntent.putExtra("ForApp", ForApp);
        paramContext.startService(localIntent);
    }

    // 比较开机广告图
    public void getDataFlag() {
        String URL = API.COMMON_URL + "interface/CompareAPI.ashx?action="
                + "CompareOpenPicData";
        String StID = API.STID;
        String sign = API.sign;
        String ForApp = getDeviceResolution();

        // Arguments go in the order StID, ForApp, sign, matching get_openpic_compare's parameters,
        // which differ in order from get_openpic_list.
        get_openpic_compare(this, URL, StID, ForApp, sign, new Messenger(
                handler));

    }

    public void get_openpic_compare(Context paramContext, String url,
                                    String StID, String ForApp, String sign,
                                    Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent.putExtra("api", StartPageAPI.OPENPIC_COMPARE_API);
        localIntent.putExtra(StartPageAPI.OPENPIC_COMPARE_MESSAGE,
                paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("ForApp", ForApp);
        localIntent.putExtra("sign", sign);
        paramContext.startService(localIntent);
    }

    // 获取设备分辨率标识
    public String getDeviceResolution() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        Display d = wm.getDefaultDisplay();
        d.getSize(size);
        int w = size.x;
        int h = size.y;
        String wxh = w + "*" + h;
        String result;
        if (wxh.equals("320*480")) {
            result = "5";
        } else if (wxh.equals("480*640")) {
            result = "6";
        } else if (wxh.equals("480*800")) {
            result = "7";
        } else if (wxh.equals("540*960")) {
            result = "8";
        } else if (wxh.equals("720*1280")) {
            result = "9";
        } else if (wxh.equals("1080*1920")) {
            result = "10";
        } else {
            result = "9";
        }

        return result;

    }

    /**
     * Home is always started first, so an article or list opened after it sits on top and Back
     * returns to home. Any exception is logged and the screen finishes, with home possibly already
     * started.
     */
    public void ADGoTo(String mADName, String mADFor, String mLinkTo,// 获取广告的内容
                       String mLinkUrl, String mChID, String mImgUrl)
    {
        try {
            // 关闭定时器
            timer.cancel();

            Intent intent0 = new Intent();// 定义一个新的意图
            intent0.putExtra("isAnimation", "True");
            // 跳转到主页面
            intent0.setAction(basePackage + "home");
            // 执行跳转
            startActivity(intent0);

            // LinkTo "1" expects LinkUrl as "type,guid". For "3,abc" the detail page gets
            // ResourceType "3" and ID "abc". A value without a comma throws on index 1 and lands
            // in the catch.
            if (mLinkTo.equals("1"))// 跳转到新闻详情
            {
                if (TextUtils.isEmpty(mLinkUrl)) {

                    finish();
                    return;
                } else {
                    String[] LinkUrls = mLinkUrl.split(",");
                    String strTempID = LinkUrls[0];// 页面的数据类型
                    String strTempGUID = LinkUrls[1];// 新闻的GUID

                    Intent intent2 = new Intent();
                    intent2.setAction(basePackage + "NewsDetail");

                    intent2.putExtra("ID", strTempGUID);
                    intent2.putExtra("ResourceType", strTempID);
                    intent2.putExtra("isHome", true);

                    startActivity(intent2);
                }
            } else// 新闻列表
            {
                // Any other LinkTo value opens a channel list for mChID. An empty ID just
                // finishes, leaving the user on home.
                if (TextUtils.isEmpty(mChID)) {
                    finish();
                    return;
                } else {
                    Intent intent2 = new Intent();
                    intent2.setAction(basePackage + "newsList");
                    intent2.putExtra("lanmuChID", mChID);
                    intent2.putExtra("ChannelName", "新闻列表");

                    startActivity(intent2);
                }

            }

            this.finish();
        } catch (Exception ex) {
            Log.d("xf", ex.toString());
            finish();
        }

    }

    /**
     * Runs on a worker thread because it reads the database. It rebuilds the shared ScoreMap from
     * cached score rows, but only when the cache is not empty, so an empty cache leaves the
     * existing map untouched. A row whose score or count is not an integer is skipped.
     */
    private void getCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RuntimeExceptionDao<UserScoreList, String> userScore = getHelper()
                        .getMode(UserScoreList.class);
                List<UserScoreList> temp_list = userScore.queryForAll();
                if (temp_list != null && temp_list.size() > 0) {
                    UserScoreConstant.ScoreMap.clear();
                    for (UserScoreList userScoreList : temp_list) {
                        try {
                            UserScoreConstant.ScoreMap.put(
                                    userScoreList.getTaskCode(),
                                    new UserScoreMode(userScoreList
                                            .getTaskName(), Integer
                                            .parseInt(userScoreList
                                                    .getTaskScore()), Integer
                                            .parseInt(userScoreList
                                                    .getTaskWorkCount()),
                                            userScoreList.getTaskCode()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (Assistant.getUserInfoByOrm(StartPageActivity.this) != null) {
                            // Task code 100105 is passed to ShowJiFen only when that rule is
                            // cached and a user is still found in the database.
                            if (UserScoreConstant.ScoreMap
                                    .containsKey("100105"))
                                new ShowJiFen(StartPageActivity.this,
                                        "100105", "100105", "1",
                                        Assistant.getUserInfoByOrm(StartPageActivity.this));
                        }
                    } catch (Exception ex) {

                    }
                    // The server refresh is requested only when cached rows existed. user is
                    // non-null here because onCreate calls getCache only in that case.
                    get_userscore_list(getApplicationContext(),
                            UsercenterAPI.USER_SCORE_URL, API.STID,
                            user.getUserGUID(), new Messenger(handler));
                }
            }
        }).start();
    }

    /**
     * Same extras pattern as get_openpic_list: the service chooses its work by USER_SCORE_API and
     * can post back through the Messenger stored under USER_SCORE_MESSAGE.
     */
    public void get_userscore_list(Context paramContext, String url,
                                   String StID, String UserGUID, Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent
                .putExtra("api", UsercenterAPI.USER_SCORE_API);
        localIntent.putExtra(UsercenterAPI.USER_SCORE_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("UserGUID", UserGUID);
        paramContext.startService(localIntent);
    }

    public void getVersion() {
        // The dialog offers to quit or to continue to home.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

            // Any countdown already running is cancelled and no later one is started, so none can
            // navigate away while the low-version dialog is on screen.
            isClick = true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.dialog2);
            builder.setTitle("重要提示")
                    .setMessage(
                            "尊敬的用户，您的手机操作系统版本号为 "
                                    + android.os.Build.VERSION.RELEASE
                                    + " 。因操作系统版本过低，客户端相关功能可能无法正常使用。建议您升级至安卓4.0以上，谢谢。")
                    .setPositiveButton(R.string.app_exit,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    StartPageActivity.this.finish();
                                }
                            }
                    )
                    .setNegativeButton(R.string.no_update_version,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(basePackage + "home");
                                    startActivity(intent);
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    StartPageActivity.this.finish();
                                }
                            }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns a result only when the activity was opened from a push notification; onPause
        // reports the matching stop.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            Log.e("xg", "推送点击详情---" + " " + click.toString());
            String cusContent = click.getCustomContent();
            if (!TextUtils.isEmpty(cusContent)) {
                try {
                    JSONObject object = new JSONObject(cusContent);
                    // getString throws when the key is absent, which the JSONException catch
                    // absorbs, so the normal splash flow continues.
                    String orderID = object.getString("orderID");
                    if (!TextUtils.isEmpty(orderID)) {
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "OrderDetailNew");
                        intent.putExtra("isSj", true);
                        intent.putExtra("OrderID", orderID);
                        startActivity(intent);
                        Log.e("xg", "订单点击---orderID " + " " + orderID);
                        // finish leads to onDestroy, which cancels the timer, so the countdown
                        // does not also navigate away.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    private void getBannerImg() {
        // The map is sent as query parameters, including the full URL itself under "url", the same
        // extras the service-based getData sends.
        String url = API.COMMON_URL + "Interface/OpenPicAPI.ashx?action="
                + "GetOpenPicByStID";// 接口地址
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        map.put("StID", API.STID);
        map.put("sign", API.sign);
        map.put("ForApp", getDeviceResolution());
        ((GetRequest) OkGo.get(url).params(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The body is run through CallResultDecodeBase64.parse, and only the first
                    // element of the "OpenPic" array is kept. An empty array throws and falls to
                    // the catch.
                    jsonObject = CallResultDecodeBase64.parse(jsonObject);
                    jsonObject = jsonObject.getJSONArray("OpenPic").getJSONObject(0);
                    Log.e("tag", jsonObject.toString());
                    Gson gson = new Gson();
                    OpenPicModel model = gson.fromJson(jsonObject.toString(), OpenPicModel.class);
                    if (model != null) {
                        // setBanner runs before startCount so that the ad's OpenTime sets the
                        // countdown length.
                        setBanner(model);
                    }
                    startCount();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure, whether parsing here or the request in onError, still starts
                    // the countdown with the current time, so the screen never stalls.
                    startCount();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                startCount();
            }
        });
    }

    /**
     * With a detail list, every detail becomes a slide and its own click target. Without one, the
     * model's single image is shown and clicks use the model's own fields. Neither branch starts
     * the banner when there is nothing to show.
     */
    private void setBanner(final OpenPicModel openPicModel) {
        if (openPicModel.getOpenPicDetail() != null && openPicModel.getOpenPicDetail().size() > 0) {
            // OpenTime is read in seconds from the first detail only: "3" gives 3000 ms. A
            // non-numeric value throws out of setBanner to its caller before the banner is set up.
            time = Integer.parseInt(openPicModel.getOpenPicDetail().get(0).getOpenTime()) * 1000;
            Log.e("tag", openPicModel.getOpenPicDetail().get(0).getImgUrl());
            List<String> imgs = new ArrayList<>();
            List<String> titlts = new ArrayList<>();
            for (int i = 0; i < openPicModel.getOpenPicDetail().size(); i++) {
                imgs.add(openPicModel.getOpenPicDetail().get(i).getImgUrl());
                if (!TextUtils.isEmpty(openPicModel.getOpenPicDetail().get(i).getADContent())) {
                    titlts.add(openPicModel.getOpenPicDetail().get(i).getADContent());
                }
            }
            // Titles appear, with banner style 5, only when every slide has content. Three images
            // with two titles fall back to style 0, which shows no titles.
            if (titlts.size() > 0&&titlts.size()==imgs.size()) {
                banner.setBannerStyle(5);
                banner.setBannerTitles(titlts);
            } else {
                banner.setBannerStyle(0);
            }
            banner.setImages(imgs);
            // Each slide stays 1500 ms, independent of the countdown length.
            banner.setDelayTime(1500);
            banner.setImageLoader(new GlideImageLoader());
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The position indexes the same detail list the images were built from, so
                    // slide i opens detail i.
                    ADGoTo(openPicModel.getOpenPicDetail().get(position).getOpenPicName()
                            , openPicModel.getOpenPicDetail().get(position).getADFor()
                            , openPicModel.getOpenPicDetail().get(position).getLinkTo()
                            , openPicModel.getOpenPicDetail().get(position).getLinkUrl()
                            , openPicModel.getOpenPicDetail().get(position).getChID()
                            , openPicModel.getOpenPicDetail().get(position).getImgUrl());

                }
            });
            banner.start();
        } else {
            List<String> imgs = new ArrayList<>();
            if (!TextUtils.isEmpty(openPicModel.getImgUrl())) {
                imgs.add(openPicModel.getImgUrl());
                banner.setBannerStyle(0);
                banner.setImages(imgs);
                banner.setDelayTime(1500);
                banner.setImageLoader(new GlideImageLoader());
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // 只有一张图，没有明细列表，直接用该图的信息
                        ADGoTo(openPicModel.getOpenPicName()
                                , openPicModel.getADFor()
                                , openPicModel.getLinkTo()
                                , openPicModel.getLinkUrl()
                                , openPicModel.getChID()
                                , openPicModel.getImgUrl());

                    }
                });
                banner.start();
            }
        }
    }
}
