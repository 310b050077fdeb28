/*
 * Shows one item loaded by ID: its title, HTML content, author, media and a paged comment list,
 * and lets the user like, report and share it and post, reply to or like comments. Requests go out
 * as Intents to BaoLiaoHttpService carrying a Messenger around mHandler, so results come back as
 * messages whose what and arg1 pick a branch in handleMessage; comment likes instead call
 * HttpUtils on their own thread. onResume resolves ID and asks for the detail and the first
 * comment page, and the detail reply sets model before initDetail and initeOtherData fill the
 * views from it. Comment paging follows isUP, and after a post a countdown keeps isPL false to
 * hold back replies. The media list filelist is shared by two adapters, and the recycler adapter
 * plays audio through one MediaPlayer that onDestroy releases.
 */
package com.evnedor.dtbaoliao.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.Photos;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.VideoUtils;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MutilRadioGroup;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.adapter.BaoLiaoCommentAdapter;
import com.evnedor.dtbaoliao.adapter.BaoLiaoDetailPicAdapter;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.BaoliaoModel;
import com.evnedor.dtbaoliao.model.NewsCommentModel;
import com.evnedor.dtbaoliao.service.BaoLiaoHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the handler, the click listeners and the adapters;
 * mHandler runs on the main thread, so service replies and the like thread both reach the views
 * through it.
 */
public class BaoliaoDetailActivity extends BaseActivity {
    /**
     * Message code for a reply request; onReplay posts it so the isPL cooldown check in
     * handleMessage applies before the popup opens.
     */
    public static final int Reply = 100;
    private int screenwidth;
    private NoScrollListView baoliao_xlistview, image_xlistview;
    private RecyclerView mImageRecyclerView;
    private BaoLiaoCommentAdapter commAdapter;
    private BaoLiaoDetailPicAdapter picAdapter;
    private ImageRecyclerViewAdapter imageRecyclerViewAdapter;
    /**
     * Set in onResume from a push click or the launching intent, so it can change each time the
     * screen comes back.
     */
    private String ID;
    /**
     * Detail replies land here; only the first entry becomes model.
     */
    private List<BaoliaoModel> list = new ArrayList<>();
    /**
     * Media entries built by initDetail in the order images, audio, videos. Both picAdapter and
     * imageRecyclerViewAdapter read this same list, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<BaoLiaoMedia> filelist = new ArrayList<>();
    /**
     * Comments shown; case 1 of mHandler replaces or appends to it according to isUP, and its size
     * is the offset for the next page.
     */
    private List<NewsCommentModel> commList = new ArrayList<>();
    /**
     * Null until the first detail reply; initDetail, initeOtherData and the like, share, report
     * and comment actions all read it.
     */
    private BaoliaoModel model = null;
    private MyPopPlViewHolder mppvh = null;
    private PopupWindow pwpl;
    /**
     * Page size of the first comment request in initData and the reload button; the pull actions
     * pass "10" directly.
     */
    private int num = 10;
    /**
     * 0 for a top-level comment, 1 for a reply to pid; read when the popup's submit is pressed.
     */
    private int isReplay = 0;
    private int isUP = 0;//0从头加载，1继续加载
    /**
     * Set by onPoint: 1 when the locally stored like row for that comment belongs to the current
     * user, else 0.
     */
    private int flag = 0;
    /**
     * ID of the comment being replied to, taken from the Reply message's "pid".
     */
    private String pid;
    /**
     * Read from the "isComment" extra; only "True" lets the comment bars open the popup, and the
     * value is passed on to the more-replies screen.
     */
    private String isComment = "True";
    private String isNoComment = "True";
    /**
     * Whether the current user has liked the item; onClick flips it before the request returns,
     * and cases 111, 112 and -11 of mHandler settle the display against it.
     */
    private boolean isZan = false;
    private TextView baoliao_name, baoliao_time, baoliao_content;
    private TextView baoliao_title, baoiao_zan;
    private CircularImage baoliao_head;
    private TextView btn_foodlogo;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    /**
     * ORMLite DAO over DigPai rows keyed by comment ID; it records comment likes on the device so
     * a second like by the same user is refused.
     */
    RuntimeExceptionDao<DigPai, String> digPaiDAO;
    /**
     * Comment-content popup layout, inflated on first use; being non-null is what stops
     * inteShowContentView from building it twice.
     */
    private View view;
    private TextView tv_showContent;
    private PopupWindow showPop;
    /**
     * Started in case 2 of mHandler; its end clears the reply cooldown.
     */
    private MyCount mc;// 计时器
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process name decides between two layouts, and initRefreshMoudle makes the same test,
        // so the refresh widget set up there is the one the chosen layout is searched for.
        if ("com.drabetro.huaihua".equals(getAppProcessName(MyApplication.context))) {
            setContentView(R.layout.activity_baoliao_detail_old_refresh);
        } else {
            setContentView(R.layout.activity_baoliao_detail);
        }
        // The DAO has to exist before any comment like; onPoint uses it without a null check.
        digPaiDAO = getHelper().getMode(DigPai.class);

        // Both extras keep their "True" defaults when absent.
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("isComment") != null) {
            isComment = intent.getStringExtra("isComment");
        }
        if (intent != null && intent.getStringExtra("isNoComment") != null) {
            isNoComment = intent.getStringExtra("isNoComment");
        }
        // initView builds adapters and popups and starts the loading animation; data is only
        // requested later in onResume, so every view exists before a reply can arrive.
        initView();
        initeOtherView();

    }

    /**
     * The share, report and like controls may be absent, so each is null-checked; their clicks go
     * to this activity's onClick.
     */
    private void initeOtherView() {
        baoliao_title = (TextView) findViewById(R.id.baoliao_title);
        View view = findViewById(R.id.baoiao_share);
        if (view != null) {
            view.setOnClickListener(this);
        }
        view = findViewById(R.id.tv_acc);
        if (view != null) {
            view.setOnClickListener(this);
        }
        baoiao_zan = (TextView) findViewById(R.id.baoiao_zan);
        if (baoiao_zan != null) {
            baoiao_zan.setOnClickListener(this);
        }
    }

    /**
     * Needs model set. Paints the like button from the item's own flag: "1" gives the highlighted
     * icon and colour, anything else the grey one, and the count text is the item's GoodPoint
     * either way.
     */
    private void initeOtherData() {
        if (baoliao_title != null) {
            baoliao_title.setText(model.getRevelationTitle());
        }
        if (model.getIsExsitPoint().equals("1")) {// 赞过了！
            baoiao_zan.setTextColor(getResources().getColor(R.color.common_color));
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's own size first.
            Drawable dbZan = getResources().getDrawable(
                    R.drawable.msg_zan);
            dbZan.setBounds(0, 0, dbZan.getMinimumWidth(),
                    dbZan.getMinimumHeight());
            baoiao_zan.setCompoundDrawables(dbZan, null, null, null);
            baoiao_zan.setText(model.getGoodPoint());

        } else {// 还没有赞过？
            baoiao_zan.setTextColor(getResources().getColor(R.color.Text60GreyColor));
            Drawable dbZan = getResources().getDrawable(
                    R.drawable.news_zan_v2);
            dbZan.setBounds(0, 0, dbZan.getMinimumWidth(),
                    dbZan.getMinimumHeight());
            baoiao_zan.setCompoundDrawables(dbZan, null, null, null);
            baoiao_zan.setText(model.getGoodPoint());
        }
    }

    private AlertDialog dialog = null;
    private CheckBox checkBox_noName;

    /**
     * Builds a new report dialog on each call; its two buttons route to onClick by ID, where
     * btn_acc calls sendAcc and both dismiss the dialog held in the dialog field.
     */
    private void showAccDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(
                R.layout.dialog_baoliao_acc, null);
        MutilRadioGroup mrg_acc = (MutilRadioGroup) textEntryView
                .findViewById(R.id.mrg_acc);
        et_acc = (EditText) textEntryView.findViewById(R.id.et_acc_content);
        checkBox_noName = (CheckBox) textEntryView
                .findViewById(R.id.checkBox_noName);
        Button btn_cancel = (Button) textEntryView
                .findViewById(R.id.btn_cancel);
        Button btn_acc = (Button) textEntryView.findViewById(R.id.btn_acc);
        // Maps the five radio buttons to report types 1 to 5; any other ID falls back to 5.
        mrg_acc.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                if (checkedId == R.id.radBtn_acc1) {
                    AccusationType = 1;
                } else if (checkedId == R.id.radBtn_acc2) {
                    AccusationType = 2;
                } else if (checkedId == R.id.radBtn_acc3) {
                    AccusationType = 3;
                } else if (checkedId == R.id.radBtn_acc4) {
                    AccusationType = 4;
                } else if (checkedId == R.id.radBtn_acc5) {
                    AccusationType = 5;
                } else {
                    AccusationType = 5;
                }
            }
        });
        // Pre-selects the fifth option without firing the listener, so AccusationType is not
        // changed here.
        mrg_acc.setCheckWithoutNotification(R.id.radBtn_acc5);
        btn_cancel.setOnClickListener(this);
        btn_acc.setOnClickListener(this);
        builder.setTitle("举报");
        builder.setView(textEntryView);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts at 5 to match the pre-selected radio button.
     */
    private int AccusationType = 5;
    private EditText et_acc;

    /**
     * Needs the dialog views and a logged-in user, both ensured by the tv_acc path in onClick. The
     * anonymous box becomes "True" or "False", the module type is "1", and the service's reply
     * comes back to mHandler.
     */
    private void sendAcc() {
        String s = "False";
        if (checkBox_noName.isChecked()) {
            s = "True";
        } else {
            s = "False";
        }
        String url = API.COMMON_URL
                + "interface/AccusationInfoAPI.ashx?action=InsertAccusationInfo";
        sendAccusation(this, url, "1",
                String.valueOf(AccusationType), model.getID(), s,
                et_acc.getText().toString(), user.getUserGUID(), user
                .getUserName(), API.STID, API.sign, new Messenger(
                mHandler));
    }

    /**
     * Packs every report field as a string extra, with the Messenger under BAOLIAO_ACC_MESSAGE,
     * and starts the service; nothing is awaited here.
     */
    public void sendAccusation(Context ctx, String url, String ModuleType,
                               String AccusationType, String ObjectID, String IsNoName,
                               String AccusationContent, String UserGUID, String UserName,
                               String StID, String sign, Messenger msg) {
        Intent intent = new Intent(ctx, BaoLiaoHttpService.class);
        intent.putExtra("api", BaoLiaoAPI.BAOLIAO_ACC_API);
        intent.putExtra(BaoLiaoAPI.BAOLIAO_ACC_MESSAGE, msg);
        intent.putExtra("url", url);
        intent.putExtra("ModuleType", ModuleType);
        intent.putExtra("AccusationType", AccusationType);
        intent.putExtra("ObjectID", ObjectID);
        intent.putExtra("IsNoName", IsNoName);
        intent.putExtra("AccusationContent", AccusationContent);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("UserName", UserName);
        intent.putExtra("StID", StID);
        intent.putExtra("sign", sign);
        ctx.startService(intent);
    }

    /**
     * One handler for the report dialog buttons, the report entry, share and like. btn_cancel and
     * btn_acc exist only while a report dialog is shown, so dialog is set when they fire.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dialog.dismiss();
        } else if (id == R.id.btn_acc) {
            sendAcc();
            dialog.dismiss();
        } else if (id == R.id.tv_acc) {
            // Reporting needs a login; without one the login screen is opened by an action string
            // built from basePackage.
            if (user == null) {
                Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(basePackage + "login");
                startActivity(intent);
            } else {
                showAccDialog();
            }
        } else if (id == R.id.baoiao_share) {
            // The share link puts the item ID on the share page URL; an exception while sharing is
            // caught and the screen stays as it is.
            try {
                BaseShare bs = new BaseShare(this, model.getRevelationTitle(),
                        API.ShareName + "，带你直击新闻现场！", API.ICON_URL + "Share/RevelationShare1.aspx?ID=" + model.getID() + "", API.SHARE_LOGO, "99", "");
                bs.oneShare();
            } catch (Exception e) {
            }

        } else if (id == R.id.baoiao_zan) {
            // Taps closer than 500 ms to the previous tap are refused, and zanTime is updated on
            // refused taps too: taps at 0, 400 and 800 ms give one request, since each later gap
            // is 400 ms.
            if (System.currentTimeMillis() - zanTime > 500) {
                // isZan is flipped at once; the count and icon only change when case 111 or 112
                // comes back, and case -11 restores isZan from model.
                if (isZan) {
                    removeGoodsPoint(model.getID());
                    isZan = false;
                } else {
                    isZan = true;
                    addGoodPoint(model.getID());
                }
            } else {
                Toast.makeText(getApplicationContext(), "您点赞频率过快！",
                        Toast.LENGTH_SHORT).show();
            }
            zanTime = System.currentTimeMillis();
        }
    }



    /**
     * Starts the detail request; mHandler takes any what 1 reply whose arg1 is not 3 as the detail
     * and fills model from it.
     */
    public void get_BaoliaoDetail(Context ctx, String url, String ID,
                                  String Sign, String UserGUID, Messenger msg) {
        Intent intent = new Intent(ctx, BaoLiaoHttpService.class);
        intent.putExtra("api", BaoLiaoAPI.BAOLIAO_DETAIL_BAOLIAO__API);
        intent.putExtra(BaoLiaoAPI.BAOLIAO_DETAIL_BAOLIAO_MESSAGE, msg);
        intent.putExtra("url", url);
        intent.putExtra("ID", ID);
        intent.putExtra("Sign", Sign);
        intent.putExtra("UserGUID", UserGUID);
        ctx.startService(intent);
    }

    // 点赞
    private long zanTime = 0;

    /**
     * Reloads the user from the database so a login made on another screen counts, sends the
     * unlike request with the user's GUID and returns whether a user was found. Without one the
     * login screen opens and nothing is sent.
     */
    private boolean removeGoodsPoint(String ID) {
        boolean isLogin = false;
        user = Assistant.getUserInfoByOrm(this);
        if (user != null) {
            isLogin = true;
            Intent intent = new Intent(this, BaoLiaoHttpService.class);
            intent.putExtra("api", BaoLiaoAPI.BAOLIAO_DEL_GOODTOP__API);
            intent.putExtra(BaoLiaoAPI.BAOLIAO_DEL_GOODTOP_MESSAGE, (new Messenger(
                    mHandler)));
            intent.putExtra("url", BaoLiaoAPI.API_BAOLIAO_DEL_GOODTOP_URL);
            intent.putExtra("ID", ID);
            intent.putExtra("UserGUID", user.getUserGUID());
            startService(intent);
        } else {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.setAction(basePackage + "login");
            startActivity(i);
        }
        return isLogin;
    }

    /**
     * Same flow as removeGoodsPoint, with the like API key and URL.
     */
    private boolean addGoodPoint(String ID) {
        boolean isLogin = false;
        user = Assistant.getUserInfoByOrm(this);
        if (user != null) {
            isLogin = true;
            Intent intent = new Intent(this, BaoLiaoHttpService.class);
            intent.putExtra("api", BaoLiaoAPI.BAOLIAO_GOODTOP__API);
            intent.putExtra(BaoLiaoAPI.BAOLIAO_GOODTOP_MESSAGE, (new Messenger(
                    mHandler)));
            intent.putExtra("url", BaoLiaoAPI.API_BAOLIAO_GOODTOP_URL);
            intent.putExtra("ID", ID);
            intent.putExtra("UserGUID", user.getUserGUID());
            startService(intent);
        } else {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.setAction(basePackage + "login");
            startActivity(i);
        }
        return isLogin;
    }

    /**
     * Needs model set; called from case 1 of mHandler after each detail reply. Reads the like
     * flag, fills author, time and content, rebuilds filelist from the model's counts and URLs,
     * then refreshes both media adapters.
     */
    @SuppressLint("WrongViewCast")
    private void initDetail() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        if (model != null) {
            // isZan is only raised here; lowering it is left to onClick and case -11.
            if (model.getIsExsitPoint().equals("1")) {
                isZan = true;
            }
        }
        baoliao_head = (CircularImage) findViewById(R.id.baoliao_head);
        baoliao_name = (TextView) findViewById(R.id.baoliao_name);
        baoliao_time = (TextView) findViewById(R.id.baoliao_time);
        // The content view may be a TextView or a WebView, so its type picks the renderer:
        // Html.fromHtml for text, or the page from getHtmlData for the web view.
        View view = findViewById(R.id.baoliao_content);
        if (view instanceof TextView) {
            baoliao_content = (TextView) findViewById(R.id.baoliao_content);
            baoliao_content
                    .setText(Html.fromHtml(model.getRevelationContent()));
        } else if (view instanceof WebView) {

            webView = (WebView) findViewById(R.id.baoliao_content);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Text auto-sizing exists from API 19; older versions use the normal layout algorithm.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webView.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.NORMAL);
            }
            // With a null base URL, relative links in the content have no base to resolve against.
            webView.loadDataWithBaseURL(null, getHtmlData(model.getRevelationContent()), "text/html",
                    "utf-8", null);
        }

        ImgTool.getInstance().loadImgWithoutJudgeConner(model.getUserIcon(),
                baoliao_head, R.drawable.user_headimg, R.drawable.user_headimg);
        // When neither nickname nor user name yields a name, "**" is shown.
        String userName = CommentUtils.getUserName(model.getUserNickName(),
                model.getUserName());
        if (TextUtils.isEmpty(userName)) {
            userName = "**";
        }
        baoliao_name.setText(userName);
        baoliao_time.setText(model.getCreateTime());
        filelist.clear();
        // A picture count of "0" skips pictures; any other value splits the URL string into one
        // image entry per part, with the same URL as link and picture.
        if (!model.getPicCount().equalsIgnoreCase("0")) {

            // The "isBigPic" extra equal to "true" in any case takes the full-size URL list;
            // otherwise the mid-size list is used.
            if (getIntent().getStringExtra("isBigPic") != null
                    && getIntent().getStringExtra("isBigPic").equalsIgnoreCase(
                    "true")) {
                String S[] = StringOper.CutStringWithURL(model.getPicUrl());
                for (String s : S) {
                    BaoLiaoMedia b = new BaoLiaoMedia();
                    b.setType("image");
                    b.setUrl(s);
                    b.setImageurl(s);
                    filelist.add(b);
                }
            } else {
                String[] S = StringOper.CutStringWithURL(model.getPicMidUrl());
                for (String s : S) {
                    BaoLiaoMedia b = new BaoLiaoMedia();
                    b.setType("image");
                    b.setUrl(s);
                    b.setImageurl(s);
                    filelist.add(b);
                }
            }
        }

        // Audio entries carry no picture URL. A count of "1" uses the whole AudioUrl as one entry;
        // larger counts split it on commas, so "a,b" gives two entries.
        if (model.getAudioCount() != null
                && !"".equals(model.getAudioCount())
                && !model.getAudioCount().equalsIgnoreCase("0")) {
            if (model.getAudioCount().equalsIgnoreCase("1")) {
                BaoLiaoMedia b = new BaoLiaoMedia();
                b.setType("audio");
                b.setUrl(model.getAudioUrl());
                filelist.add(b);
            } else {
                String[] urls = model.getAudioUrl().split(",");
                for (int i = 0; i < urls.length; i++) {
                    BaoLiaoMedia b = new BaoLiaoMedia();
                    b.setType("audio");
                    b.setUrl(urls[i]);
                    filelist.add(b);
                }
            }
        }

        // A count of "1" takes the video URL and its cover as they are, without splitting.
        if (!model.getVideoCount().equalsIgnoreCase("0")) {
            if (model.getVideoCount().equalsIgnoreCase("1")) {
                BaoLiaoMedia b = new BaoLiaoMedia();
                b.setType("video");
                b.setUrl(model.getVideoUrl());
                b.setImageurl(model.getVideoImageUrl());
                filelist.add(b);
            } else {
                // Video URLs and cover URLs are paired by index. A video without a cover part
                // gets an empty cover URL.
                String[] urls = model.getVideoUrl().split(",");
                String[] videoImageUrls = model.getVideoImageUrl().split(",");
                for (int i = 0; i < urls.length; i++) {
                    BaoLiaoMedia b = new BaoLiaoMedia();
                    b.setType("video");
                    b.setUrl(urls[i]);
                    b.setImageurl(i < videoImageUrls.length ? videoImageUrls[i] : "");
                    filelist.add(b);
                }
            }
        }
        // This listener replaces the one set in initView, since a list view keeps one item-click
        // listener. A video row opens the player chosen by VideoUtils; any other row opens the
        // gallery.
        image_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (filelist.get(position).getType()
                        .equalsIgnoreCase("video")) {
                    Intent intent = new Intent();
                    VideoUtils.chooeseVideo(BaoliaoDetailActivity.this,
                            intent);
                    intent.putExtra("video_url", filelist.get(position)
                            .getUrl());
                    startActivity(intent);

                } else {
                    // Audio and video entries are left out, so the gallery holds only pictures and
                    // starts at index 0 whichever row was tapped; its title depends on whether
                    // btn_foodlogo's text contains "快讯".
                    ArrayList<Photos> arrs = new ArrayList<Photos>();
                    for (int i = 0; i < filelist.size(); i++) {
                        if (filelist.get(i).getType()
                                .equalsIgnoreCase("image")
                                && !filelist.get(i).getType()
                                .equalsIgnoreCase("video")) {
                            Photos p = new Photos();
                            p.setPicturePath(filelist.get(i)
                                    .getImageurl());
                            if (btn_foodlogo.getText() != null
                                    && btn_foodlogo.getText().toString()
                                    .contains("快讯")) {
                                p.setPhotoTitle("快讯图集");
                            } else {
                                p.setPhotoTitle("爆料图集");
                            }
                            p.setPhotoDescription(model
                                    .getRevelationContent());
                            arrs.add(p);
                        }
                    }
                    Intent i = new Intent();
                    i.setAction(basePackage + "tuji");
                    i.putParcelableArrayListExtra("tuji", arrs);
                    i.putExtra("current", 0);
                    startActivity(i);
                }
            }
        });
        // The same selection is applied now and once more 500 ms later through mHandler.
        image_xlistview.setSelection(130);
        picAdapter.notifyDataSetChanged();
        imageRecyclerViewAdapter.notifyDataSetChanged();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                image_xlistview.setSelection(130);
            }
        }, 500);

    }

    /**
     * Adds one full-size ImageView per filelist entry to viewGroup and loads that entry's picture
     * URL into it; views already in the group stay, so a second call adds a second set.
     */
    private void initGroup() {
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        ImageView[] imageViews = new ImageView[filelist.size()];
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews[i] = imageView;
            ImgTool.getInstance().loadImg(filelist.get(i).getImageurl(),
                    imageView);
            group.addView(imageView);
        }
    }

    /**
     * Wraps the body in a page whose viewport matches the device width and whose images are capped
     * at 100% of it, so pictures in the content do not widen the page.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Runs on every resume: reloads the user and GUID, resolves ID, resets paging to the first
     * page and requests both detail and comments, so coming back refreshes the whole page.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = Assistant.getUserInfoByOrm(getApplicationContext());
        if (user != null) {
            UserGUID = user.getUserGUID();
        }
        // Returns the push click that opened this activity, if any. Its custom content is JSON
        // whose "ID" field, when present and not null, becomes ID; a JSON error only logs and
        // leaves ID as it was.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {// 推送消息过来的，启动详情界面
            Toast.makeText(BaoliaoDetailActivity.this, click.toString(),
                    Toast.LENGTH_SHORT).show();
            String customContent = click.getCustomContent();
            if (customContent != null && customContent.length() != 0) {
                try {
                    JSONObject obj = new JSONObject(customContent);
                    if (!obj.isNull("ID"))
                        ID = obj.getString("ID");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // All detail and comment requests use this field.
            ID = getIntent().getStringExtra("ID");
        }
        isUP = 0;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onActivityStarted in onResume for the push library.
        XGPushManager.onActivityStoped(this);
    }

    /**
     * Seconds left in the comment cooldown, counted down by MyCount and shown in the Reply toast.
     */
    private int time = 30;

    /**
     * Detail and first comment page go out together with offset "0" and num entries; the replies
     * can come back in either order, as case 1 handles each on its own.
     */
    private void initData() {
        get_BaoliaoDetail(this, BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                ID, API.sign, UserGUID, new Messenger(mHandler));
        get_BaoliaoComm(this, BaoLiaoAPI.API_BAOLIAO_COMM_BAOLIAO_URL_DOWN,
                "0", num + "", ID, API.sign,
                new Messenger(mHandler));
    }

    /**
     * Finds the views, sets up the media recycler and the refresh widget, wires the comment
     * adapter callbacks and the comment popup, and starts the loading spinner that runs until case
     * 1 or -1 of mHandler.
     */
    private void initView() {
        baoliao_xlistview = (NoScrollListView) findViewById(R.id.baoliao_xlistview);
        image_xlistview = (NoScrollListView) findViewById(R.id.baoliao_image_listview);
        mImageRecyclerView = (RecyclerView) findViewById(R.id.mImageRecyclerView);
        mImageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageRecyclerViewAdapter = new ImageRecyclerViewAdapter();
        mImageRecyclerView.setAdapter(imageRecyclerViewAdapter);
        btn_foodlogo = (TextView) findViewById(R.id.btn_foodlogo);
        initRefreshMoudle();
        commAdapter = new BaoLiaoCommentAdapter(getLayoutInflater(),
                getApplicationContext());
        // Callbacks from comment rows, each given the row's position in commList.
        commAdapter.setOnclickEvent(new BaoLiaoCommentAdapter.OnclickEvent() {

            @Override
            public void onShowAllContent(int position) {
                // The popup is created on first use, then filled with the full text of that
                // comment.
                inteShowContentView();
                showContent(commList.get(position).getCommentContent());
            }

            @Override
            public void onReplay(int position) {
                // Goes through mHandler rather than opening the popup directly, so case Reply can
                // refuse it during the cooldown.
                Message msg = new Message();
                msg.what = Reply;
                Bundle b = new Bundle();
                b.putString("pid", commList.get(position).getID());
                msg.setData(b);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onPoint(int position, final ImageView iv_plus1,
                                final TextView tv_ding) {
                // comment is final so the network thread below can raise its count.
                final NewsCommentModel comment = commList.get(position);
                UserInfoModel userInfo = Assistant
                        .getUserInfoByOrm(getApplicationContext());
                if (userInfo != null) {
                    DigPai dp = null;
                    // A stored row counts as liked only when its user GUID equals the current
                    // user's; no table or no row means not liked.
                    if (digPaiDAO.isTableExists()
                            && digPaiDAO.idExists(comment.getID())) {
                        dp = digPaiDAO.queryForId(comment.getID());
                    }
                    if (dp != null) {
                        String userid = userInfo.getUserGUID();
                        if (userid.equals(dp.getUserGuid())) {
                            flag = 1;
                        } else {
                            flag = 0;
                        }
                    } else {
                        flag = 0;
                    }
                    if (flag == 0) {// 没赞过
                        iv_plus1.setVisibility(View.VISIBLE);
                        iv_plus1.setImageResource(R.drawable.plus1);
                        // Stopping before starting makes the +1 animation replay from its first
                        // frame on every like.
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_plus1
                                .getDrawable();
                        animationDrawable.stop();
                        animationDrawable.start();
                        DigPai dig = new DigPai();
                        dig.setID(comment.getID());
                        dig.setType("爆料");
                        dig.setDigOrPai("1");
                        dig.setUserGuid(userInfo.getUserGUID());
                        // A row with this comment ID is stored for the current user, replacing
                        // any existing one. It is stored before the request, so a second tap
                        // meanwhile is refused, and removed again if the request fails.
                        if (digPaiDAO.isTableExists()) {
                            digPaiDAO.createOrUpdate(dig);
                        }
                        // HttpUtils.GetJsonStrByURL is called synchronously, so the like request
                        // runs on its own thread; results return to the main thread through a
                        // Messenger or runOnUiThread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                String result = "";
                                String url2 = BaoLiaoAPI.API_BAOLIAO_GOODTOP_BAOLIAO_URL
                                        + "&ID=" + comment.getID()
                                        + "&Sign=" + API.sign;
                                String jsonstr = HttpUtils
                                        .GetJsonStrByURL(url2);
                                Log.i("tag", url2);
                                try {
                                    if (jsonstr != null) {
                                        String id = "";
                                        // Expects a "comments" array whose first object has
                                        // "Result" and "ID"; an empty array leaves result empty,
                                        // which counts as failure.
                                        jsonstr = new JSONObject(jsonstr)
                                                .getString("comments");
                                        JSONArray ja = new JSONArray(
                                                jsonstr);
                                        if (ja.length() > 0) {
                                            JSONObject js = (JSONObject) ja
                                                    .get(0);
                                            result = (String) js.get("Result");
                                            id = js.getString("ID");
                                        }

                                        List<String> data = new ArrayList<String>();
                                        data.add(id);
                                        Message localMessage = Message
                                                .obtain();
                                        if (result
                                                .equals("Success")) {
                                            // A null or empty count is treated as 0, so null
                                            // becomes "1" and "7" becomes "8".
                                            comment.setGetGoodPoint(TextUtils.isEmpty(comment.getGetGoodPoint()) ? (1 + "")
                                                    + "" : (Integer
                                                    .parseInt(comment.getGetGoodPoint()) + 1)
                                                    + "");
                                            // Case 0 of mHandler adds one to the number shown in
                                            // this TextView.
                                            localMessage.obj = tv_ding;
                                            localMessage.what = 0;
                                        } else {
                                            // toasts must be shown on the UI thread, and case 0
                                            // needs the TextView: nothing is sent
                                            runOnUiThread(likeFailed);
                                            return;
                                        }
                                        Messenger msg = new Messenger(
                                                mHandler);
                                        msg.send(localMessage);
                                    }
                                } catch (Exception e) {
                                    runOnUiThread(likeFailed);
                                    e.printStackTrace();
                                } finally {
                                    if (!"Success".equals(result)) digPaiDAO.deleteById(comment.getID());
                                }
                            }
                        }).start();

                    } else {
                        Toast.makeText(getApplicationContext(), "评论已经赞过了！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent3 = new Intent();
                    intent3.setAction(basePackage + "login");
                    startActivity(intent3);
                }

            }

            // Opens the reply list for that comment, passing whether commenting is allowed and the
            // item ID.
            @Override
            public void onMoreClick(int position) {
                NewsCommentModel newsCommentModel = commList.get(position);
                Intent intent = new Intent(getApplicationContext(),
                        BaoliaoMoreReplayActivity.class);
                intent.putExtra("comment", newsCommentModel);
                intent.putExtra("isComment", isComment);
                intent.putExtra("newID", model.getID());
                startActivity(intent);
            }
        });
        baoliao_xlistview.setAdapter(commAdapter);
        // The comment popup is inflated once here and reused; initpwpl wires its buttons before
        // the window is built around it.
        View popplview = getLayoutInflater().inflate(
                R.layout.pinglun_popupwindow, null);
        initpwpl(popplview, 1);
        pwpl = new PopupWindow(popplview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the edit text take the keyboard; the background drawable goes with it so back
        // can close the popup.
        pwpl.setFocusable(true);
        pwpl.setBackgroundDrawable(new BitmapDrawable());
        // Both comment bars reset isReplay to 0 so the popup posts a top-level comment, and open
        // it only when isComment is "True".
        findViewById(R.id.txt_pinglun).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isReplay = 0;
                        if ("True".equals(isComment)) {
                            openpwpl();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "该爆料不能评论", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
        View view = findViewById(R.id.baoliao_layout_comm);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isReplay = 0;
                    if ("True".equals(isComment)) {
                        openpwpl();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "该爆料不能评论", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        // picAdapter and the recycler adapter read the same filelist.
        picAdapter = new BaoLiaoDetailPicAdapter(this, filelist);
        image_xlistview.setAdapter(picAdapter);
        // Only video rows react here; initDetail later replaces this listener.
        image_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (filelist.get(position).getType()
                        .equalsIgnoreCase("video")) {
                    Intent intent = new Intent();
                    VideoUtils.chooeseVideo(BaoliaoDetailActivity.this,
                            intent);
                    intent.putExtra("video_url", filelist.get(position)
                            .getUrl());
                    startActivity(intent);

                }
            }
        });

        // 点击加载的
        onclick_reload = (FrameLayout) findViewById(R.id.dt_standard_goodstype_goodslist_bgloading);
        // The reload button doubles as a spinner: it shows the progress animation until case -1
        // swaps in the fallback picture as a retry button.
        reload_btn = (ImageView) findViewById(R.id.reload_btn);
        reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
        animationDrawable = (AnimationDrawable) reload_btn
                .getDrawable();
        animationDrawable.start();
        // 加载数据
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap restarts both requests from the first page, shows the loading overlay
                // again and replays the spinner; case 1 hides the overlay.
                isUP = 0;
                get_BaoliaoDetail(
                        BaoliaoDetailActivity.this,
                        BaoLiaoAPI.API_BAOLIAO_DETAIL_BAOLIAO_URL,
                        ID, API.sign, UserGUID, new Messenger(
                                mHandler));
                get_BaoliaoComm(
                        BaoliaoDetailActivity.this,
                        BaoLiaoAPI.API_BAOLIAO_COMM_BAOLIAO_URL_DOWN,
                        "0", num + "", ID, API.sign, new Messenger(
                                mHandler));
                onclick_reload.setVisibility(View.VISIBLE);
                reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
                animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
                animationDrawable.stop();
                animationDrawable.start();
            }
        });
    }

    /**
     * Kept as one field so both failure paths of the like thread post the same runnable.
     */
    private final Runnable likeFailed = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getApplicationContext(), "赞失败！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Loading overlay, hidden when any what 1 reply arrives.
     */
    private FrameLayout onclick_reload;
    private ImageView reload_btn;
    private AnimationDrawable animationDrawable;
    /**
     * Seconds, as a string; replaced from the first comment's LimitTime when a comment page
     * arrives, and parsed in case 2.
     */
    private String LimitTime = "30";// 评论需要间隔的时间
    /**
     * true allows replies; false from case 2 until MyCount.onFinish.
     */
    private boolean isPL = true;// 是否需要做时间间隔处理

    /**
     * Set in onResume from the stored user and sent with each detail request; stays empty without
     * a login.
     */
    private String UserGUID = "";
    /**
     * Reloaded from the database in onResume and in the like methods; null means no login.
     */
    private UserInfoModel user;

    /**
     * Uses the same process-name test as onCreate, so the widget set up matches the layout chosen
     * there.
     */
    private void initRefreshMoudle() {
        if ("com.drabetro.huaihua".equals(getAppProcessName(MyApplication.context))) {
            initOldRefresh();
        } else {
            initNewRefresh();
        }
    }

    /**
     * Walks the running processes for the one with this process's pid and returns its name, or an
     * empty string when none matches, so the comparisons then take the other branch.
     */
    public String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }

    private SmartRefreshLayout pull_refresh;

    /**
     * Pull-down reloads the first 10 comments; load-more and auto-load-more append the next 10
     * starting at the current comment count.
     */
    private void initNewRefresh() {
        pull_refresh = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        pull_refresh.setEnableLoadmore(true);
        pull_refresh.setEnableRefresh(true);
        pull_refresh.setEnableAutoLoadmore(true);
        pull_refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // isUP 1 makes case 1 append rather than replace.
                isUP = 1;
                // Load-more asks for 10 entries after the comments shown.
                get_BaoliaoComm(BaoliaoDetailActivity.this,
                        BaoLiaoAPI.API_BAOLIAO_COMM_BAOLIAO_URL_DOWN,
                        commList.size() + "", "10", ID,
                        API.sign, new Messenger(mHandler));

            }
        });
        pull_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isUP = 0;
                get_BaoliaoComm(BaoliaoDetailActivity.this,
                        BaoLiaoAPI.API_BAOLIAO_COMM_BAOLIAO_URL_DOWN,
                        "0", "10", ID,
                        API.sign, new Messenger(mHandler));
            }
        });
    }

    /**
     * Same paging on the older scroll view: pull-down replaces with the first 10 comments, pull-up
     * appends 10 more from offset commList.size(), so 20 comments shown sends drop "20".
     */
    private void initOldRefresh() {
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.baoliao_detail_scrollview);
        // Custom header and footer layouts are used unless MyApplication.RefreshVersion is 1.
        if (MyApplication.RefreshVersion != 1) {
            mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(this));
            mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(this, PullToRefreshBase.Mode.PULL_FROM_END));
            mPullRefreshScrollView.setHasPullUpFriction(true);
        }
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                        isUP = 0;
                        get_BaoliaoComm(BaoliaoDetailActivity.this,
                                BaoLiaoAPI.API_BAOLIAO_COMM_BAOLIAO_URL_DOWN,
                                "0", "10", ID, API.sign,
                                new Messenger(mHandler));
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        isUP = 1;
                        get_BaoliaoComm(BaoliaoDetailActivity.this,
                                BaoLiaoAPI.API_BAOLIAO_COMM_BAOLIAO_URL_DOWN,
                                commList.size() + "", "10", ID, API.sign,
                                new Messenger(mHandler));
                    }
                });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }

    /**
     * Only one of the two widgets is set up, so each is null-checked; both refresh and load-more
     * are ended because the reply does not say which started.
     */
    private void finishRefresh() {
        if (mPullRefreshScrollView != null) {
            mPullRefreshScrollView.onRefreshComplete();
        }
        if (pull_refresh != null) {
            pull_refresh.finishRefresh();
            pull_refresh.finishLoadmore();
        }
    }

    /**
     * Created with no Looper argument while the activity is built on the main thread, so every
     * message is handled there; each Messenger given to the service wraps it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 3 marks a comment page; anything else is taken as the detail. The payload
                // under "list" is a list whose first element is the list of models.
                case 1:
                    onclick_reload.setVisibility(View.GONE);
                    if (msg.arg1 == 3) {// 评论列表
                        // isUP 1 appends for load-more; 0 replaces for first load, reload and
                        // pull-down.
                        if (isUP != 1) {
                            commList.clear();
                        }
                        commList.addAll((List<NewsCommentModel>) msg.getData()
                                .getParcelableArrayList("list").get(0));
                        // Only the first comment's LimitTime is read, and only when non-empty; an
                        // empty page keeps the old value.
                        NewsCommentModel comment = commList.isEmpty() ? null : commList.get(0);
                        if (comment != null && comment.getLimitTime() != null
                                && !comment.getLimitTime().equals("")) {
                            LimitTime = comment.getLimitTime();
                        }
                        commAdapter.setData(commList);
                        commAdapter.notifyDataSetChanged();
                        finishRefresh();
                    } else {// 爆料详情
                        // A later detail reply (each resume reloads) replaces the one shown.
                        list.clear();
                        list.addAll((List<BaoliaoModel>) msg.getData()
                                .getParcelableArrayList("list").get(0));
                        // The detail list needs at least one entry here.
                        model = list.get(0);
                        initDetail();
                        initeOtherData();
                    }
                    break;
                case 2:
                    // isPL stays false until MyCount finishes. While it is false, replies through
                    // case Reply are refused.
                    isPL = false;
                    // LimitTime is in seconds, so "30" starts a 30000 ms timer ticking every 1000
                    // ms. time is the countdown shown in the "wait N seconds" toast of case Reply.
                    time = Integer.parseInt(LimitTime);
                    mc = new MyCount(Integer.parseInt(LimitTime) * 1000, 1000);
                    mc.start();
                    // The first page is requested with isUP 0, so the list is replaced.
                    isUP = 0;
                    get_BaoliaoComm(BaoliaoDetailActivity.this,
                            BaoLiaoAPI.API_BAOLIAO_COMM_BAOLIAO_URL_DOWN, "0",
                            "10", ID, API.sign,
                            new Messenger(mHandler));
                    Toast.makeText(BaoliaoDetailActivity.this,
                            ("您的评论回复正在审核中，稍候可见"), Toast.LENGTH_SHORT).show();
                    break;
                // Shows the text the sender put in obj.
                case 11:
                    Toast.makeText(BaoliaoDetailActivity.this,
                            (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case Reply:// 评论
                    // During the cooldown the toast shows the seconds left in time; otherwise the
                    // reply target is stored and the popup opens in reply mode.
                    if (!isPL) {
                        Toast.makeText(BaoliaoDetailActivity.this,
                                "请在" + time + "秒后评论", Toast.LENGTH_SHORT).show();
                    } else {
                        isReplay = 1;
                        pid = msg.getData().getString("pid");
                        openpwpl();
                    }
                    break;
                // Puts commAdapter back on the comment list and scrolls to the Integer position
                // carried in obj.
                case 200:// 恢复原来listview
                    baoliao_xlistview.setAdapter(commAdapter);
                    int position = (Integer) msg.obj;
                    baoliao_xlistview.setSelection(position);
                    break;
                case 0:// 赞成功
                    TextView tv_ding = (TextView) msg.obj;
                    String ding = tv_ding.getText().toString();
                    // The TextView holds a plain integer, or is empty when there was no count.
                    int ding_int = TextUtils.isEmpty(ding) ? 0 : Integer.parseInt(ding);
                    ding_int += 1;
                    tv_ding.setText(ding_int + "");
                    break;
                // Only applies while isZan is still false, so a reply that arrives after the user
                // tapped like again changes nothing. The count drops by one, e.g. "5" shows "4",
                // and model is updated so later redraws agree.
                case 111:// 删除爆料赞
                    if (!isZan) {
                        baoiao_zan.setTextColor(getResources().getColor(R.color.Text60GreyColor));
                        Drawable dbZan = getResources().getDrawable(
                                R.drawable.news_zan_v2);
                        dbZan.setBounds(0, 0, dbZan.getMinimumWidth(),
                                dbZan.getMinimumHeight());
                        baoiao_zan.setCompoundDrawables(dbZan, null, null, null);
                        baoiao_zan.setText((Integer.parseInt(model.getGoodPoint()) - 1)
                                + "");
                        isZan = false;
                        model.setGoodPoint((Integer.parseInt(model.getGoodPoint()) - 1)
                                + "");
                        model.setIsExsitPoint("0");
                    }
                    break;
                // Mirror of case 111: applies only while isZan is true, adds one to the count and
                // marks model as liked.
                case 112:// 给爆料赞
                    if (isZan) {
                        baoiao_zan.setTextColor(getResources().getColor(R.color.common_color));
                        Drawable dbZan = getResources().getDrawable(
                                R.drawable.msg_zan);
                        dbZan.setBounds(0, 0, dbZan.getMinimumWidth(),
                                dbZan.getMinimumHeight());
                        baoiao_zan.setCompoundDrawables(dbZan, null, null, null);
                        baoiao_zan.setText((Integer.parseInt(model.getGoodPoint()) + 1)
                                + "");
                        isZan = true;
                        model.setGoodPoint((Integer.parseInt(model.getGoodPoint()) + 1)
                                + "");
                        model.setIsExsitPoint("1");
                    }
                    break;
                // Stops the spinner, shows the fallback picture that serves as the retry button
                // and ends any refresh.
                case -1:
                    animationDrawable.stop();
                    reload_btn
                            .setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_news_bg));
                    finishRefresh();
                    break;
                // Shows the message, then resets isZan from model's flag, undoing the flip made in
                // onClick.
                case -11:
                    Toast.makeText(BaoliaoDetailActivity.this,
                            (String) msg.obj, Toast.LENGTH_SHORT).show();
                    if (model != null
                            && model.getIsExsitPoint() != null
                            && model.getIsExsitPoint().equals("1")) {
                        isZan = true;
                    } else {
                        isZan = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 通过Http协议获取评论列表
     */
    public void get_BaoliaoComm(Context ctx, String url, String drop,
                                String num, String rid, String Sign, Messenger msg) {
        // drop is sent as the offset ("0" for the first page, commList.size() for the next) and
        // num as the page size; the reply reaches mHandler.
        Intent intent = new Intent(ctx, BaoLiaoHttpService.class);
        intent.putExtra("api", BaoLiaoAPI.BAOLIAO_COMM_BAOLIAO__API);
        intent.putExtra(BaoLiaoAPI.BAOLIAO_COMM_BAOLIAO_MESSAGE, msg);
        intent.putExtra("url", url);
        intent.putExtra("drop", drop);
        intent.putExtra("num", num);
        intent.putExtra("rid", rid);
        intent.putExtra("Sign", Sign);
        ctx.startService(intent);
    }

    // 添加评论
    public void add_BaoliaoComm(Context ctx, String url, String rid,
                                String commentContent, String GetGoodPoint, String pid,
                                String userGUID, String Sign, Messenger msg) {
        // rid is the item ID, pid is empty for a top-level comment or the parent comment ID for a
        // reply, and commentContent arrives already URL-encoded from the popup.
        Intent intent = new Intent(ctx, BaoLiaoHttpService.class);
        intent.putExtra("api", BaoLiaoAPI.BAOLIAO_ADDCOMM_BAOLIAO__API);
        intent.putExtra(BaoLiaoAPI.BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE, msg);
        intent.putExtra("url", url);
        intent.putExtra("rid", rid);
        intent.putExtra("commentContent", commentContent);
        intent.putExtra("GetGoodPoint", GetGoodPoint);
        intent.putExtra("pid", pid);
        intent.putExtra("userGUID", userGUID);
        intent.putExtra("Sign", Sign);
        ctx.startService(intent);
    }

    /**
     * 创建显示内容
     */

    private void inteShowContentView() {
        // Builds the popup once; later calls find view set and return.
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.pop_show_content, null);

            TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
            tv_pop_title.setText(API.ShareName + "-网友评论");
            tv_showContent = (TextView) view.findViewById(R.id.tv_show_content);
            showPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            showPop.setFocusable(true);
            showPop.setOutsideTouchable(true);
            showPop.setBackgroundDrawable(new BitmapDrawable());
            // A tap anywhere on the popup content closes it.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPop.dismiss();
                }
            });
        }
    }

    private void showContent(String content) {
        // Does nothing until inteShowContentView has run.
        if (tv_showContent != null) {
            tv_showContent.setText(content);
            showPop.showAtLocation((View) findViewById(R.id.baoliao_detail_main),
                    Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open comment-content popup and consumes the key; otherwise the key
        // goes to the base class.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showPop != null && showPop.isShowing()) {
                showPop.dismiss();
                b = true;
            } else {
                b = super.onKeyDown(keyCode, event);
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Counts down the comment cooldown: each tick lowers time by one, stopping at 0, and finishing
     * allows replies again.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isPL = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (time > 0)
                time--;
        }

    }

    /**
     * 显示回复对话框
     */
    private void openpwpl() {
        // Shows the comment popup at the bottom over the main layout; isReplay and pid must
        // already be set by the caller.
        pwpl.showAtLocation((View) findViewById(R.id.baoliao_detail_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Wires the comment popup: cancel and the outer layout close it, submit posts, and the
     * screen's return button is bound here to finish.
     */
    private void initpwpl(View v, int type) {
        mppvh = new MyPopPlViewHolder();
        mppvh.huifu_ll = (LinearLayout) v.findViewById(R.id.huifu_ll);
        mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
        mppvh.ews_luntan_pinglun_shenfen = (TextView) v
                .findViewById(R.id.news_luntan_pinglun_shenfen);
        mppvh.plpop_edit_content = (EditText) v.findViewById(R.id.et_edit_content);
        mppvh.plpop_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pwpl.dismiss();

            }
        });

        mppvh.huifu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pwpl.dismiss();

            }
        });

        mppvh.plpop_btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String content = mppvh.plpop_edit_content.getText().toString();
                // An empty text only shows a toast and leaves the popup open.
                if (content.isEmpty() || content.equalsIgnoreCase("")) {
                    Toast.makeText(BaoliaoDetailActivity.this, "评论内容不能为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        UserInfoModel userInfo = Assistant
                                .getUserInfoByOrm(BaoliaoDetailActivity.this);
                        // Without a stored user the login screen opens instead of posting, and the
                        // popup closes either way. The text is encoded as UTF-8 form data, so a
                        // space becomes "+".
                        if (userInfo != null) {
                            // 进行URlEncode编码
                            String commStr = URLEncoder.encode(
                                    mppvh.plpop_edit_content.getText()
                                            .toString(), "utf-8");
                            // isReplay is 0 for a top-level comment with an empty pid, and 1 for a
                            // reply to the pid from case Reply. The comment-bar clicks reset it to 0
                            // before opening the popup.
                            if (isReplay == 0) {
                                add_BaoliaoComm(
                                        BaoliaoDetailActivity.this,
                                        BaoLiaoAPI.API_BAOLIAO_ADDCOMM_BAOLIAO_URL,
                                        model.getID(), commStr, "0", "",
                                        userInfo.getUserGUID(), API.sign,
                                        new Messenger(mHandler));
                            } else {
                                add_BaoliaoComm(
                                        BaoliaoDetailActivity.this,
                                        BaoLiaoAPI.API_BAOLIAO_ADDCOMM_BAOLIAO_URL,
                                        model.getID(), commStr, "0", pid,
                                        userInfo.getUserGUID(), API.sign,
                                        new Messenger(mHandler));
                            }
                            // The text is cleared only after a post is sent, so a login detour
                            // keeps it.
                            mppvh.plpop_edit_content.setText("");
                        } else {
                            Intent i = new Intent();
                            i.setAction(basePackage + "login");
                            startActivity(i);
                        }
                        pwpl.dismiss();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        findViewById(R.id.btn_news_return).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        mppvh.ews_luntan_pinglun_shenfen.setText("评论");
    }

    /**
     * Holds the comment popup's views so the listeners in initpwpl can reach them.
     */
    private class MyPopPlViewHolder {
        public Button plpop_btn_cancel = null;// 取消按钮
        public Button plpop_btn_submit = null;// 提交按钮
        public EditText plpop_edit_content = null;// 评论的editext
        public TextView ews_luntan_pinglun_shenfen = null;
        public LinearLayout huifu_ll = null;

    }

    /**
     * Releases both players; releaseMediaPlayer skips the recycler adapter's when playback already
     * ended and nulled it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageRecyclerViewAdapter.releaseMediaPlayer();
        if(picAdapter.mediaPlayer!=null){
            picAdapter.mediaPlayer.release();
        }
    }

    /**
     * Recycler adapter over filelist. It keeps one MediaPlayer for all audio rows, mposition for
     * the row it belongs to and isPause for a paused track, so only one audio plays at a time.
     */
    public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRvViewHolder> {
        private MediaPlayer mediaPlayer;
        private boolean isPause = false;
        private int mposition;
        @Override
        public ImageRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageRvViewHolder(LayoutInflater.from(BaoliaoDetailActivity.this).inflate(R.layout.baoliao_detail_img_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageRvViewHolder holder, final int position) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Each row is screen-width wide with height following the image; audio rows are capped
            // at 60 px high and other rows at five screen widths, e.g. 5400 px on a 1080 px
            // screen.
            int screenWidth = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams lp = holder.baoliao_detail_item_img.getLayoutParams();
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.baoliao_detail_item_img.setLayoutParams(lp);
            holder.baoliao_detail_item_img.setMaxWidth(screenWidth);

            if (filelist.get(position).getType()
                    .equalsIgnoreCase("audio")) {
                holder.baoliao_detail_item_img.setMaxHeight(60);
            } else {
                holder.baoliao_detail_item_img.setMaxHeight(screenWidth * 5);
            }

            if (filelist.get(position).getType()
                    .equalsIgnoreCase("video")) {
                holder.baoliao_detail_item_img_flag.setVisibility(View.VISIBLE);
            } else {
                holder.baoliao_detail_item_img_flag.setVisibility(View.GONE);
            }
            // Only audio entries with a non-empty URL get the play button.
            if (filelist.get(position).getType()
                    .equalsIgnoreCase("audio")
                    && !"".equals(filelist.get(position).getUrl())) {
                holder.iv_audio.setVisibility(View.VISIBLE);
                holder.iv_audio.setImageDrawable(getResources().getDrawable(
                        R.drawable.baoliao_yuyin));
                holder.iv_audio.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        holder.iv_audio.setImageDrawable(getResources().getDrawable(
                                R.drawable.progress_voice));
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_audio
                                .getDrawable();
                        try {
                            // Tapping a different row than the player's frees the old player and
                            // starts fresh, clearing isPause so the new source is loaded.
                            if (mediaPlayer != null && mposition != position) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = new MediaPlayer();
                                isPause = false;
                            }
                            if (mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                            }
                            // mposition holds the audio row tapped last.
                            mposition = position;

                            // Not playing: a fresh player loads and prepares the URL
                            // synchronously, a paused one resumes where it stopped. Playing: the
                            // tap pauses and restores the static icon. Tapping row 2 plays it,
                            // again pauses it, a third time resumes it.
                            if (!mediaPlayer.isPlaying()) {
                                if (!isPause) {
                                    mediaPlayer.setDataSource(filelist.get(
                                            position).getUrl());
                                    mediaPlayer.prepare();
                                }
                                animationDrawable.start();
                                mediaPlayer.start();
                            } else {
                                holder.iv_audio.setImageDrawable(getResources()
                                        .getDrawable(R.drawable.baoliao_yuyin));
                                mediaPlayer.pause();
                                isPause = true;
                            }
                        } catch (Exception e) {
                            // Any failure while loading or playing frees the player, resets the
                            // icon and pause flag, and returns before the completion listener is
                            // set.
                            e.printStackTrace();
                            animationDrawable.stop();
                            holder.iv_audio.setImageDrawable(getResources().getDrawable(
                                    R.drawable.baoliao_yuyin));
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            isPause = false;
                            Toast.makeText(BaoliaoDetailActivity.this, "播放失败",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // When the track ends the player is freed and nulled, so the next tap
                        // builds a new one and loads the URL again.
                        mediaPlayer
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer arg0) {
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        isPause = false;
                                        holder.iv_audio
                                                .setImageDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.baoliao_yuyin));
                                    }
                                });
                    }
                });
            } else {
                holder.iv_audio.setVisibility(View.GONE);
            }
            // Glide loads the entry's picture or cover URL, showing the fallback drawable while
            // loading and on error.
            Glide.with(BaoliaoDetailActivity.this)
                    .load(filelist.get(position).getImageurl()).error(R.drawable.dt_standard_index_news_bg).placeholder(R.drawable.dt_standard_index_news_bg)
                    .into(holder.baoliao_detail_item_img);
        }

        /**
         * Called from onDestroy; skips when no player is held.
         */
        public void releaseMediaPlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows filelist.
            return filelist == null ? 0 : filelist.size();
        }
    }

    /**
     * Holds a row's picture, its video marker and the audio button; a tap on the row goes to
     * handleItemClick with the current adapter position.
     */
    private class ImageRvViewHolder extends RecyclerView.ViewHolder {
        private ImageView baoliao_detail_item_img, baoliao_detail_item_img_flag, iv_audio;

        public ImageRvViewHolder(View itemView) {
            super(itemView);
            baoliao_detail_item_img = (ImageView) itemView.findViewById(R.id.baoliao_detail_item_img);
            baoliao_detail_item_img_flag = (ImageView) itemView.findViewById(R.id.baoliao_detail_item_img_flag);
            iv_audio = (ImageView) itemView.findViewById(R.id.iv_audio);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(getAdapterPosition());
                }

                // Same behaviour as the list view's listener in initDetail: videos open the
                // player, other rows open the gallery of all pictures at index 0.
                private void handleItemClick(int position) {
                    if (filelist.get(position).getType()
                            .equalsIgnoreCase("video")) {
                        Intent intent = new Intent();
                        VideoUtils.chooeseVideo(BaoliaoDetailActivity.this,
                                intent);
                        intent.putExtra("video_url", filelist.get(position)
                                .getUrl());
                        startActivity(intent);

                    } else {
                        ArrayList<Photos> arrs = new ArrayList<Photos>();
                        for (int i = 0; i < filelist.size(); i++) {
                            if (filelist.get(i).getType()
                                    .equalsIgnoreCase("image")
                                    && !filelist.get(i).getType()
                                    .equalsIgnoreCase("video")) {
                                Photos p = new Photos();
                                p.setPicturePath(filelist.get(i)
                                        .getImageurl());
                                if (btn_foodlogo.getText() != null
                                        && btn_foodlogo.getText().toString()
                                        .contains("快讯")) {
                                    p.setPhotoTitle("快讯图集");
                                } else {
                                    p.setPhotoTitle("爆料图集");
                                }
                                p.setPhotoDescription(model
                                        .getRevelationContent());
                                arrs.add(p);
                            }
                        }
                        Intent i = new Intent();
                        i.setAction(basePackage + "tuji");
                        i.putParcelableArrayListExtra("tuji", arrs);
                        i.putExtra("current", 0);
                        startActivity(i);
                    }
                }
            });
        }

        public void bindView(int position) {
        }
    }
}
