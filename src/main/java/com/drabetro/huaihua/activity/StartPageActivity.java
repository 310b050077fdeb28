/*
 * Runs the launch splash screen: it fetches an opening-picture ad over the network or falls back
 * to a cached one, shows it in a banner carousel, counts down, and then moves on. onCreate asks
 * for the ad through OkGo, and on success, parse failure or error calls startCount. startCount
 * builds the countdown but only starts it once the runtime permissions in mPerms are held or the
 * permission dialog has been answered. When the countdown ends or the skip view is tapped, an
 * empty StartPageModel table opens LeadActivity and a row is inserted; otherwise the home action
 * opens, and a non-empty "setting" extra only closes the screen. isClick and timer are shared by
 * these paths so a skip tap cancels the countdown and later calls build no new one.
 */
package com.drabetro.huaihua.activity;

import android.Manifest;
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
import android.support.annotation.NonNull;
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
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drabetro.huaihua.R;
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
import com.evnedor.dtflash.activity.LeadActivity;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so the countdown is started whatever the user answers
 * in the permission dialog.
 */
@SuppressLint("NewApi")
public class StartPageActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final int PERMISSIONS = 100;
    static String tempSP;
    private TextView autoGoTo;
    private SharedPreferences sp1;
    /**
     * Countdown length in milliseconds; setBanner overwrites it from the ad's OpenTime, and since
     * getBannerImg calls setBanner before startCount, the new value is the one the timer is built
     * with.
     */
    private int time = 5000;//倒计时毫秒数
    private SharedPreferences lead;
    private String bangben;
    private UserInfoModel user;
    private String isFirstLead;
    private String setting;
    String ChID = "0";
    /**
     * Table whose emptiness marks a first launch; one row is inserted when LeadActivity is opened
     * so later launches go home.
     */
    private RuntimeExceptionDao<StartPageModel, String> startPage;
    StartPageModel startPageModel;
    SharedPreferences.Editor editor;
    ImageView imgCopyright;
    ImageView imgBig;
    TextView imgGoTo;
    private Banner banner;
    RelativeLayout rlTitle;
    TextView txtTitle;
    TextView txtSubTitle;

    private String UserGuid = "";
    /**
     * Set by the first skip tap or by getVersion's dialog; once true, startCount builds no timer
     * and further skip taps do nothing.
     */
    private boolean isClick = false;
    /**
     * Built by startCount and started only through the permission path; cancelled by the skip tap,
     * ADGoTo, getVersion and onDestroy so onFinish cannot navigate after another route was taken.
     */
    private CountDownTimer timer = null;
    /**
     * All of these must be held before startCount starts the timer directly; otherwise the
     * permission dialog is shown first.
     */
    private String[] mPerms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.SEND_SMS};

    /**
     * Becomes true once the whole set is known to be granted, letting a later startCount start the
     * timer without asking again.
     */
    private boolean hasPermission = false;

    /**
     * Receives replies from StartPageService through the Messenger objects put into the service
     * intents; the no-argument Handler binds to the looper of the thread creating the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Codes 0 and -1 take the same path, rebuilding the banner from the cached ad and
            // starting the countdown; any other code is ignored.
            switch (msg.what) {

                case 0: {
                    bindOPCacheData();
                    startCount();

                }
                break;
                case -1: {
                    bindOPCacheData();
                    startCount();
                }
                break;
                default:
                    break;

            }
        }

    };

    /**
     * Asks StartPageService for api code 200; unlike the other service requests here, this intent
     * carries no Messenger.
     */
    public void get_action_detail(Context paramContext) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent.putExtra("api", 200);
        paramContext.startService(localIntent);
    }

    /**
     * Reads the device identifier through TelephonyManager.
     */
    public String GetImei() {
        TelephonyManager tm1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm1.getDeviceId();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a pending onFinish from starting the next screen after this one
        // is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        // Full-screen flag is applied only on API 19 and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window _window = getWindow();
            _window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        sp1 = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // Issued before the views are bound; it does not wait for any result.
        get_action_detail(this);

        imgCopyright = (ImageView) findViewById(R.id.imgCopyright);
        imgGoTo = (TextView) findViewById(R.id.imgGoTo);
        autoGoTo = (TextView) findViewById(R.id.autoGoTo);
        imgBig = (ImageView) findViewById(R.id.imgBig);

        rlTitle = ((RelativeLayout) findViewById(R.id.rlTitle));
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        // Stays hidden until setupPicture finds ad content longer than one character.
        rlTitle.setVisibility(View.GONE);

        banner = (Banner) findViewById(R.id.banner);

        SharedPreferences sp = getSharedPreferences("SETTING",
                MODE_PRIVATE);
        // The stored READTYPE value, 0 when absent, is handed to WutuSetting as the image type.
        WutuSetting.setImgType(sp.getInt("READTYPE", 0));
        // This instance is the one inserted as the first-launch marker by the skip and countdown
        // paths.
        if (startPageModel == null) {
            startPageModel = new StartPageModel();
        }
        startPage = getHelper().getMode(StartPageModel.class);

        if (getIntent() != null) {
            setting = getIntent().getStringExtra("setting");
        }
        //请求开机图接口
        if (Assistant.IsContectInterNet2(getApplicationContext())) {
            // Online, the countdown is started from the request's callback after the ad is parsed,
            // so the ad's own display time is used.
            getBannerImg();
        } else {
            // Offline, the countdown uses the default 5000 ms and the banner stays empty.
            startCount();
        }

        imgGoTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Cancelling before navigating keeps onFinish from starting a second screen.
                if (StartPageActivity.this.timer != null) {
                    timer.cancel();

                }

                // Only the first tap navigates; later taps find isClick already true.
                if (!isClick) {
                    isClick = true;


                    //公共跳转

                    if (setting != null && !"".equals(setting)) {

                        // With a non-empty setting extra the screen just closes and starts
                        // nothing.
                        finish();

                    } else {

                        PackageInfo packageInfo;

                        try {
                            packageInfo = getApplicationContext()
                                    .getPackageManager()// 获取包管理器
                                    .getPackageInfo(getPackageName(), 0);// 通过包管理器获取指定包名包的信息
                            String strVersionName = packageInfo.versionName;

                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                            packageInfo = null;
                        }

                        // 判断是否是第一次开启应用
                        List<StartPageModel> temp_list = startPage.queryForAll();

                        // An empty table means first launch: LeadActivity is opened, then the row
                        // marked "unShow" is stored so the next launch takes the home branch.
                        if (temp_list.size() == 0) {
                            // 如果是第一次启动，则先进入功能引导页
                            Intent i = new Intent();


                            i.setClass(StartPageActivity.this,
                                    LeadActivity.class);
                            startActivity(i);
                            finish();

                            startPageModel.setIsShow("unShow");
                            startPage.create(startPageModel);
                        }
                        else {

                            Intent i = new Intent();

                            // Implicit action built from basePackage; isAnimation is passed as the
                            // string "True", not a boolean.
                            i.setAction(basePackage + "home");
                            i.putExtra("isAnimation", "True");
                            startActivity(i);
                            finish();

                        }

                    }

                }

            }
        });

        // getCache reads user.getUserGUID, so it runs only when a stored user exists.
        user = Assistant.getUserInfoByOrm(this);
        if (user != null) {
            getCache();
        }

        // Runs last, so on old systems it can cancel a timer startCount already built and block
        // any new one through isClick.
        getVersion();
    }

    private void startCount() {
        // Once a skip tap or the old-system dialog has set isClick, no timer is built.
        if (!isClick) {
            timer = new CountDownTimer(time, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left by integer division, e.g. 3400 ms left shows "3".
                    autoGoTo.setText(millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    // Same routing as the skip tap, except the first-launch row is stored before
                    // LeadActivity is started.
                    timer.cancel();
                    //公共跳转

                    if (setting != null && !"".equals(setting)) {

                        finish();
                    } else {

                        PackageInfo packageInfo;

                        try {
                            packageInfo = getApplicationContext()
                                    .getPackageManager()// 获取包管理器
                                    .getPackageInfo(getPackageName(), 0);// 通过包管理器获取指定包名包的信息
                            String strVersionName = packageInfo.versionName;

                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                            packageInfo = null;
                        }

// 判断是否是第一次开启应用
                        List<StartPageModel> temp_list = startPage.queryForAll();

                        // Empty table means first launch: go to the guide screen and record that
                        // it was shown.
                        if (temp_list.size() == 0) {
// 如果是第一次启动，则先进入功能引导页
                            Intent i = new Intent();

                            i.setClass(StartPageActivity.this,
                                    LeadActivity.class);

                            startPageModel.setIsShow("unShow");
                            startPage.create(startPageModel);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent();
                            i.putExtra("isAnimation", "True");
                            i.setAction(basePackage + "home");

                            startActivity(i);
                            finish();
                        }

                    }
                }
            };
            // With permissions already confirmed the timer starts now; otherwise requestPermission
            // starts it or opens the dialog, whose callbacks start it.
            if (hasPermission) {
                timer.start();
            } else {
                requestPermission();
            }


        }
    }

    /**
     * Picks one entry at random in proportion to its numeric weight. percent is drawn from 0 up to
     * sum minus one, and an entry wins when percent is above the weight total before it and no
     * more than that total plus its own weight. Example weights 2 and 3: sum 5, percent 1 or 2
     * returns the first, 3 or 4 the second.
     */
    private OpenPicDetail getOpenPic(List<OpenPicDetail> list) {
        try {
            //1.计算总权重和
            int sum = 0;
            for (int i = 0; i < list.size(); i++) {
                OpenPicDetail openPicDetail = list.get(i);
                sum += Integer.parseInt(openPicDetail.getWeight());
            }
            //2.随机权重和
            Random ran = new Random();
            int percent = ran.nextInt(sum);
            //3.按权重返回
            int weight = 0;
            for (int i = 0; i < list.size(); i++) {
                OpenPicDetail openPicDetail = list.get(i);
                if (percent <= (Integer.parseInt(openPicDetail.getWeight()) + weight) && percent > weight) {
                    return (list.get(i));
                }
                weight += Integer.parseInt(openPicDetail.getWeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }


    /**
     * Loads the ad image into imgBig with Glide, shows the ad text row when there is content, and
     * routes taps on that row to ADGoTo.
     */
    private void setupPicture(OpenPicModel openPicModel) {
        final String ADName = openPicModel.getOpenPicName();
        final String LinkTo = openPicModel.getLinkTo();
        final String LinkUrl = openPicModel.getLinkUrl();
        final String ADFor = openPicModel.getADFor();
        String ChID = openPicModel.getChID();
        final String ImgUrl = openPicModel.getImgUrl();

        String url = openPicModel.getImgUrl();
        // Upper-casing lets ".gif" and ".GIF" both take the animated path; both paths cache the
        // source image on disk and fade in over 2000 ms.
        if (url.toUpperCase().endsWith(".GIF")) {

            MyImageLoader.getGlide()
                    .load(url)
                    .asGif()
                    .dontAnimate()
                    .crossFade(2000)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgBig);

        } else {
            MyImageLoader.getGlide()
                    .load(url)
                    .crossFade(2000)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgBig);
        }

        // A single character of content counts as none: the title row is hidden and its text
        // cleared.
        if (openPicModel.getADContent().length() > 1) {

            rlTitle.setVisibility(View.VISIBLE);
            txtSubTitle.setText(openPicModel.getADContent());

        } else {

            rlTitle.setVisibility(View.GONE);
            txtSubTitle.setText("");

        }

        final String strURL = openPicModel.getLinkUrl();
        // The click listener is attached only when the ad has a link URL.
        if (openPicModel.getLinkUrl() != null) {
            rlTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Log.i("test", "点击321");

                    ADGoTo(ADName, ADFor, LinkTo, LinkUrl, strURL, ImgUrl);

                }
            });
        }
    }

    /**
     * 数据库操作获取缓存
     */
    public void bindOPCacheData() {
        // Rebuilds the banner from the first cached OpenPicModel; an empty table makes get(0)
        // throw, which is swallowed and leaves the banner unchanged.
        try {

            RuntimeExceptionDao<OpenPicModel, String> opList = getHelper()
                    .getMode(OpenPicModel.class);
            ArrayList<OpenPicModel> opCacheData = (ArrayList<OpenPicModel>) opList
                    .queryForAll();
            OpenPicModel openPicModel = opCacheData.get(0);

            //新的加载
            setBanner(openPicModel);

        } catch (Exception ex) {
        }
    }


    /**
     * Sends the same opening-picture query as getBannerImg through StartPageService, with a
     * Messenger so the reply arrives at handler.
     */
    public void getData() {

        final String URL = API.COMMON_URL + "Interface/OpenPicAPI.ashx?action=GetOpenPicByStID";
        final String strStID = API.STID;
        final String strSign = API.sign;
        final String ForApp = getDeviceResolution();

        //后台
        get_openpic_list(this, URL, strStID, strSign, ForApp,new Messenger(handler));

    }
    /**
     * Packs the request into intent extras under the OPENPIC_LIST keys; the service reads them by
     * these names.
     */
    public void get_openpic_list(Context paramContext, String url,
                                 String StID, String sign, String ForApp,Messenger messenger) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent.putExtra("api", StartPageAPI.OPENPIC_LIST_API);
        localIntent.putExtra(StartPageAPI.OPENPIC_LIST_MESSAGE, messenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("sign", sign);
        localIntent.putExtra("ForApp", ForApp);
        paramContext.startService(localIntent);
    }

    /**
     * Queries the compare endpoint through the service; argument order here matches
     * get_openpic_compare's parameter order, not the sign-before-ForApp order of getData.
     */
    public void getDataFlag() {

        final String URL = API.COMMON_URL + "interface/CompareAPI.ashx?action=CompareOpenPicData";
        final String strStID = API.STID;
        final String strSign = API.sign;

        final String ForApp = getDeviceResolution();

        //后台
        get_openpic_compare(this,URL, strStID, ForApp, strSign,new Messenger(handler));
    }
    public void get_openpic_compare(Context paramContext, String URL,
                                    String strStID, String ForApp, String strSign,Messenger messenger) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent.putExtra("api", StartPageAPI.OPENPIC_COMPARE_API);
        localIntent.putExtra(StartPageAPI.OPENPIC_COMPARE_MESSAGE, messenger);
        localIntent.putExtra("url", URL);
        localIntent.putExtra("StID", strStID);
        localIntent.putExtra("ForApp", ForApp);
        localIntent.putExtra("sign", strSign);
        paramContext.startService(localIntent);
    }

    /**
     * Maps the exact width*height reported for the default display to a size code, e.g. 1080*1920
     * gives "10"; any size not listed, including a landscape 1920*1080, gives "9".
     */
    public String getDeviceResolution() {
        String deviceResolution = "10";
        WindowManager wm = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));

        Point outSize = new Point();
        Display d = wm.getDefaultDisplay();
        d.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;


        String screenSize = width + "*" + height;
        if (screenSize.equals("320*480")) {
            deviceResolution = "5";
        } else if (screenSize.equals("480*640")) {
            deviceResolution = "6";
        } else if (screenSize.equals("480*800")) {
            deviceResolution = "7";
        } else if (screenSize.equals("540*960")) {
            deviceResolution = "8";
        } else if (screenSize.equals("720*1280")) {
            deviceResolution = "9";
        } else if (screenSize.equals("1080*1920")) {
            deviceResolution = "10";
        } else {
            deviceResolution = "9";
        }

        return deviceResolution;
    }

    /**
     * Home is started first, so it sits under the detail or list screen and Back returns to it. An
     * exception anywhere in the method is logged and the splash still finishes.
     */
    public void ADGoTo(String ADName, String ADFor, String LinkTo, String LinkUrl, String ChID, String ImgUrl) {
        try {
            // Stops the countdown so it cannot navigate on top of the ad's target.
            if (timer != null) {
                timer.cancel();
            }

            Intent i = new Intent();

            i.putExtra("isAnimation", "True");

            i.setAction(basePackage + "home");

            // Home is started even when the link turns out to be empty, so a tapped ad always
            // lands on home.
            startActivity(i);

            // For link type "1" LinkUrl holds "resourceType,guid", e.g. "3,abc" sends ResourceType
            // "3" and ID "abc"; a null LinkTo throws here and ends in the catch, which closes the
            // screen.
            if (LinkTo.equals("1")) {// 如果取到的数据是1,跳转到信息详情页面

                if (TextUtils.isEmpty(LinkUrl)) {
                    finish();
                    return;
                }


                String[] LinkUrls = LinkUrl.split(",");
                String strTempID = LinkUrls[0];
                String strTempGUID = LinkUrls[1];
                Intent intent2 = new Intent();
                intent2.setAction(basePackage + "NewsDetail");
                intent2.putExtra("ID", strTempGUID);
                intent2.putExtra("ResourceType", strTempID);
                intent2.putExtra("isHome", true);
                startActivity(intent2);

            } else { // 其他跳转

                // Any other link type opens the news list for ChID with a fixed channel name; an
                // empty ChID leaves only home open.
                if (TextUtils.isEmpty(ChID)) {
                    finish();
                    return;
                }

                Intent intent2 = new Intent();
                intent2.setAction(basePackage + "newsList");
                intent2.putExtra("lanmuChID", ChID);
                intent2.putExtra("ChannelName", "新闻列表");
                startActivity(intent2);
            }

            finish();
        } catch (Exception ex) {
            Log.d("xf", ex.toString());
            finish();
            return;
        }
    }

    /**
     * On a background thread, refills the shared UserScoreConstant.ScoreMap from stored score
     * rules, may show a score popup for task code "100105", then asks the service for a fresh
     * score list. Nothing happens when the table is empty.
     */
    private void getCache() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                RuntimeExceptionDao<UserScoreList, String> userScore = getHelper()
                        .getMode(UserScoreList.class);
                List<UserScoreList> temp_list = userScore.queryForAll();

                if (temp_list != null && temp_list.size() > 0) {
                    // Cleared only when stored rules exist, so an empty table leaves the previous
                    // map intact.
                    UserScoreConstant.ScoreMap.clear();
                    for (UserScoreList userScoreList : temp_list) {
                        try {
                            UserScoreConstant.ScoreMap.put(userScoreList.getTaskCode(),
                                    new UserScoreMode(userScoreList.getTaskName(),
                                            Integer.parseInt(userScoreList
                                                    .getTaskScore()), Integer
                                            .parseInt(userScoreList
                                                    .getTaskWorkCount()), userScoreList
                                            .getTaskCode())
                            );
                        } catch (NumberFormatException e) {
                            // A rule whose score or count is not numeric is skipped; the rest are
                            // still loaded.
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (Assistant.getUserInfoByOrm(StartPageActivity.this) != null) {
                            if (UserScoreConstant.ScoreMap
                                    .containsKey("100105")) {
                                new ShowJiFen(StartPageActivity.this,
                                        "100105",
                                        "100105", "1",
                                        Assistant.getUserInfoByOrm(StartPageActivity.this));
                            }
                        }
                    } catch (Exception e) {
                    }

                    // user is non-null here because onCreate calls getCache only after that check.
                    get_userscore_list(getApplicationContext(), UsercenterAPI.USER_SCORE_URL, API.STID, user.getUserGUID(),new Messenger(handler));

                }

            }
        }).start();

    }

    /**
     * Packs the score request into intent extras under the USER_SCORE keys, with a Messenger so
     * the reply reaches handler.
     */
    public void get_userscore_list(Context paramContext, String paramString,
                                   String StID, String User, Messenger messenger) {
        Intent localIntent = new Intent(paramContext, StartPageService.class);
        localIntent.putExtra("api", UsercenterAPI.USER_SCORE_API);
        localIntent.putExtra(UsercenterAPI.USER_SCORE_MESSAGE, messenger);
        localIntent.putExtra("url", paramString);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("UserGUID", User);
        paramContext.startService(localIntent);
    }

    public void getVersion() {


        // Only below API 15. Setting isClick and dropping the timer hand navigation to the dialog:
        // the positive button closes the app screen, the negative one opens home.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            isClick = true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    StartPageActivity.this, R.style.dialog2);
            builder.setTitle("重要提示")
                    .setMessage(
                            "尊敬的用户，您的手机操作系统版本号为 " + android.os.Build.VERSION.RELEASE
                                    + " 。因操作系统版本过低，客户端相关功能可能无法正常使用。建议您升级至安卓4.0以上，谢谢。");
            builder.setPositiveButton(R.string.app_exit,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            StartPageActivity.this.finish();
                        }
                    });
            builder.setNegativeButton(R.string.no_update_version,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // 隐式启动
                            intent.setAction(basePackage+"home");
                            startActivity(intent);

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            finish();

                        }
                    });

            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the push click that opened this activity, or null for a normal launch.
        final XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            // 判断是来自信鸽的打开方式
            Log.e("xg", "推送点击详情--- " + click.toString());
            String cusContent = click.getCustomContent();
            if (!TextUtils.isEmpty(cusContent)) {
                try {
                    JSONObject json = new JSONObject(cusContent);
                    // getString throws when orderID is missing, which the catch logs; the splash
                    // then continues as usual.
                    String orderID = json.getString("orderID");
                    // A push carrying an order opens the order detail directly and closes the
                    // splash; the countdown can still run until onDestroy cancels it.
                    if (!TextUtils.isEmpty(orderID)) {
                        Intent intent = new Intent();

                        intent.setAction(basePackage+"OrderDetailNew");
                        intent.putExtra("isSj", true);
                        intent.putExtra("OrderID", orderID);
                        startActivity(intent);
                        Log.e("xg", "订单点击---orderID  " + orderID);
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
        // Paired with onActivityStarted in onResume.
        XGPushManager.onActivityStoped(this);
    }


    /**
     * Fetches the ad with an OkGo GET, decodes the reply through CallResultDecodeBase64, maps the
     * first OpenPic entry with Gson and shows it. On success, parse failure and error alike
     * startCount is called, so the splash moves on without an ad.
     */
    private void getBannerImg() {


        final String URL = API.COMMON_URL + "Interface/OpenPicAPI.ashx?action=GetOpenPicByStID";
        final String strStID = API.STID;
        final String strSign = API.sign;
        final String ForApp = getDeviceResolution();

        final Map<String, String> map = new HashMap<String, String>();
        map.put("url", URL);
        map.put("StID", strStID);
        map.put("sign", strSign);
        map.put("ForApp", ForApp);
        OkGo.<String>get(URL).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                try {
                    JSONObject jb=new JSONObject(response.body());
                    jb = CallResultDecodeBase64.parse(jb);

                    // An empty or missing OpenPic array throws here and falls to the catch, which
                    // still starts the countdown.
                    JSONObject openPicJson = jb.getJSONArray("OpenPic").getJSONObject(0);
                    Log.e("tag",openPicJson.toString());
                    Gson gson = new Gson();



                    OpenPicModel openPicModel=gson.fromJson(openPicJson.toString(),OpenPicModel.class);
                    if (openPicModel != null) {
                        setBanner(openPicModel);
                    }
                    startCount();
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Feeds the banner either from the detail list, with one slide per entry, or from the model's
     * single ImgUrl when the list is null or empty; with neither, the banner is left untouched.
     */
    private void setBanner(final OpenPicModel openPicModel) {
        if (openPicModel.getOpenPicDetail()!=null&&openPicModel.getOpenPicDetail().size()>0 ) {
            // Display time comes from the first entry only, e.g. OpenTime "3" gives 3000 ms; a
            // non-numeric value throws before the banner is set up.
            time = Integer.parseInt(openPicModel.getOpenPicDetail().get(0).getOpenTime()) * 1000;
            Log.e("tag",openPicModel.getOpenPicDetail().get(0).getImgUrl());
            List<String> imgs = new ArrayList<>();
            List<String> titlts = new ArrayList<>();
            for (int i = 0; i < openPicModel.getOpenPicDetail().size(); i++) {
                imgs.add(openPicModel.getOpenPicDetail().get(i).getImgUrl());
                // Empty ad texts are skipped, so the titles list can be shorter than the images
                // list.
                if (!TextUtils.isEmpty(openPicModel.getOpenPicDetail().get(i).getADContent())) {
                    titlts.add(openPicModel.getOpenPicDetail().get(i).getADContent());
                }
            }
            // Titles are shown (style 5) only when every image has one; otherwise the plain style
            // 0 is used, keeping titles and slides aligned.
            if (titlts.size() > 0 && titlts.size()==imgs.size()){
                banner.setBannerStyle(5);
                banner.setBannerTitles(titlts);
            }else {
                banner.setBannerStyle(0);
            }

            banner.setImages(imgs);
            // Each slide stays 1500 ms, independent of the countdown length.
            banner.setDelayTime(1500);
            banner.setImageLoader(new GlideImageLoader());

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes the same detail list the images came from, so it always has
                    // a matching entry.
                    ADGoTo(openPicModel.getOpenPicDetail().get(position).getOpenPicName(),openPicModel.getOpenPicDetail().get(position).getADFor(),openPicModel.getOpenPicDetail().get(position).getLinkTo(),openPicModel.getOpenPicDetail().get(position).getLinkUrl(),openPicModel.getOpenPicDetail().get(position).getChID(),openPicModel.getOpenPicDetail().get(position).getImgUrl());
                }
            });
            banner.start();
        }else {
            List<String> imgs = new ArrayList<>();
            if (!TextUtils.isEmpty(openPicModel.getImgUrl())){
                imgs.add(openPicModel.getImgUrl());
                banner.setBannerStyle(0);
                banner.setImages(imgs);
                banner.setDelayTime(1500);
                banner.setImageLoader(new GlideImageLoader());

                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The single image has no detail of its own, so a tap forwards only if the
                        // detail list has an entry at that position.
                        if (openPicModel.getOpenPicDetail()!=null&&position<openPicModel.getOpenPicDetail().size()){
                            ADGoTo(openPicModel.getOpenPicDetail().get(position).getOpenPicName(),openPicModel.getOpenPicDetail().get(position).getADFor(),openPicModel.getOpenPicDetail().get(position).getLinkTo(),openPicModel.getOpenPicDetail().get(position).getLinkUrl(),openPicModel.getOpenPicDetail().get(position).getChID(),openPicModel.getOpenPicDetail().get(position).getImgUrl());
                        }
                    }
                });
                banner.start();
            }

        }
    }


    /**
     * 请求权限
     */
    @AfterPermissionGranted(PERMISSIONS)
    private void requestPermission() {
        // When everything is already granted the timer starts at once; this also runs again
        // through @AfterPermissionGranted after the dialog grants all permissions.
        if (EasyPermissions.hasPermissions(this, mPerms)) {
            //有权限，做事
            hasPermission = true;
            timer.start();
        } else {
            // 没有权限, 请求权限
            EasyPermissions.requestPermissions(this, "获取应用内一些动态权限", PERMISSIONS, mPerms);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets EasyPermissions call onPermissionsGranted, onPermissionsDenied and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {


        // hasPermission is set only for this request code; perms holds the granted subset, which
        // may not be the whole set.
        if (requestCode == PERMISSIONS) {
            Log.d("onPermissionsDenied", "onPermissionsDenied: 获取权限" + perms.toString());
            hasPermission = true;
        }
        // The countdown starts whether or not the request code matched.
        timer.start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("onPermissionsDenied", "onPermissionsDenied: 拒绝权限" + perms.toString());
        // Shows the toast only when some permission was refused with "don't ask again"; the
        // countdown starts either way, so the splash never waits on permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "没有这些权限,app部分功能将不使用", Toast.LENGTH_SHORT).show();
        }
        timer.start();
    }
}
