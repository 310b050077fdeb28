/*
 * Shows a photo set in a ViewPager and lets the user like, comment on, collect and share it.
 * onCreate puts a spinning loading view on screen and calls getIntentData, which builds a
 * NewsListModel from the "newdetail" intent extra and asks NewsHttpService for the photo list. The
 * reply reaches handler as message 10000, which fills tuji_list and the static imageUrls and
 * imageTxt arrays. Only then does it call initView to build the pager, the bottom bar and their
 * listeners. Like, comment and collect requests go through the same service, and their replies
 * come back to handler or handler2 by message code to update local ORMLite rows and icons.
 */
package com.evnedor.newslib3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.model.Photos;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.MyPopPlViewHolder;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.PhotoViewAdapter;
import com.evnedor.newslib3.service.NewsHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.tencent.android.tpush.XGPushManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * The screen size, views and arrays below are static. They outlive this instance and hold
     * whatever the last loaded gallery set; the views are cleared in onDestroy.
     */
    public final static String IMAGE_CACHE_DIR = "images";
    private static final int THUMB_SIZE = 150;
    /**
     * Written in initView from the display metrics. They are static, so they hold whatever size
     * the most recently loaded instance measured.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static RelativeLayout nar_ba;
    public static LinearLayout linear_txt;
    public static LinearLayout linear_pinlun;
    /**
     * Rebuilt on each photo-list reply; index i here and in imageTxt is pager page i.
     */
    public static String imageUrls[];
    /**
     * Each row holds the photo title at [0] and the photo description as HTML at [1]; changeImgTxt
     * reads the row for the selected page.
     */
    public static String[][] imageTxt;
    private PhotoViewAdapter mAdapter;
    private TextView txt_count1;
    private TextView text_content1;
    private TextView txt_count;
    private TextView txt_title;
    private String sharUrl;
    private String Title;
    private ViewPager mPager;
    /**
     * The page currently shown. The arrow buttons step from it, and onPageSelected keeps it in
     * sync with swipes.
     */
    private int extraCurrentItem;
    /**
     * Set to imageUrls.length just before initView. It bounds the right arrow and is the total in
     * the "n/total" counter.
     */
    private int all_count;
    private ImageButton btn_pinglun, btn_back;

    private PopupWindow pwpl;
    private MyPopPlViewHolder mppvh;
    private View item;
    private ImageView reload;
    private RelativeLayout rl_imagedetail;
    /**
     * Drawable shown in the loading view after a failure. A tap retries only while the view shows
     * exactly this drawable.
     */
    private static int imgid;

    private ImageView imageView2, imageView3, imageView4, imageView5 ,
            tvCommentShare;
    private TextView imageView4_num;
    private TextView titlebar_gentie;
    private RelativeLayout newsDe_layout_pinglun, newsDe_layout_fenxiang, newsDe_layout_shoucang;
    /**
     * The raw key/value map taken from the "newdetail" intent extra; getIntentData and showShare
     * both read it.
     */
    private HashMap<String, String> news;

    /**
     * Resource GUID of the item. It is sent as rid when posting a comment and as newID to the
     * comment list.
     */
    private String id_2;
    /**
     * userid is only filled in onResume, and it is the value used as userGUID in the comment URL.
     */
    private String uname = "", userid = "", strtext = "", encodedComment = "",
            userguid = "";
    private String rid = "", rname = "";

    private RuntimeExceptionDao<UserCollects, String> collects;
    private UserInfoModel user;
    private SharedPreferences sp;
    /**
     * Written by MyPingLunTask in the background and read again in onPostExecute, so the result
     * travels through this field as well as the return value.
     */
    private String temp;
    /**
     * Comment count as a string. It is passed to the comment list screen and bumped after a
     * comment reply. It becomes "null" when the item has no count.
     */
    private String mNum;
    private InputMethodManager imm;
    private NewsListModel info;
    private String PicsUrl;
    private String Other1;

    private AnimationDrawable animationDrawable;
    private RuntimeExceptionDao<DigPai, String> dingDao;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tuji_image_detail_pager);

        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Both keys are cleared so that onResume cannot show a comment count left behind by a
        // previous item.
        sp.edit().putString("CommentNum", "").commit();
        sp.edit().putString("count", "").commit();
        txt_title = (TextView) findViewById(R.id.txt_title);
        text_content1 = (TextView) findViewById(R.id.text_content1);
        titlebar_gentie = (TextView) findViewById(R.id.titlebar_gentie);
        imageView4_num = (TextView) findViewById(R.id.imageView4_num);
        text_content1.setMovementMethod(ScrollingMovementMethod.getInstance());
        rl_imagedetail = (RelativeLayout) findViewById(R.id.rl_imagedetail);
        imgid = R.drawable.default_icon;
        // The loading view is added over the layout here. It is removed when the photo list
        // arrives, or it turns into a retry button when loading fails.
        item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round2);
        // The cast depends on progress_round2 being an animation-list drawable; any other type
        // throws ClassCastException.
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rl_imagedetail.addView(item);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        collects = getHelper().getMode(UserCollects.class);
        dingDao = getHelper().getMode(DigPai.class);
        // Only starts the request. initView runs later from handler, once the photo list has
        // arrived.
        getIntentData();
        findViewById(R.id.icon_right).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // mPager does not exist until initView, but before loading all_count is 0. That
                // makes the test 0 < -1, which is false, so no page change is tried.
                if (extraCurrentItem < (all_count - 1)) {
                    mPager.setCurrentItem(extraCurrentItem + 1);
                }
            }
        });
        findViewById(R.id.icon_left).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Before loading, extraCurrentItem is 0, so this guard also keeps the left arrow
                // inert.
                if (extraCurrentItem > 0) {
                    mPager.setCurrentItem(extraCurrentItem - 1);
                }
            }
        });
    }

    /**
     * 日报阅读提交获取阅读数
     */
    private void insert_yuedurili() {
        // Records a read of this item for the logged-in user. The caller checks that user and info
        // are non-null.
        String URL = API.COMMON_URL + "Interface/ReadAndUserMTMAPI.ashx?action=AddReadingAndRegisterUser&UserGUID="
                + user.getUserGUID() + "&ResourceGUID=" + info.getResourceGUID() + "&Remark=&StID="
                + API.STID;

        requestData(getApplicationContext(), URL, new Messenger(handler), UsercenterAPI.INSERT_YUELI, UsercenterAPI.INSERT_YUELI_MSG,
                NewsHttpService.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view fields are cleared so that they stop referring to this destroyed
        // activity's views.
        sp.edit().putString("count", "").commit();
        nar_ba = null;
        linear_txt = null;
        linear_pinlun = null;
    }

    /**
     * Backing list handed to PhotoViewAdapter. Replies are appended with addAll, so a reply that
     * arrives after a retry adds to whatever is already here.
     */
    private List<Photos> tuji_list = new ArrayList<Photos>();

    /**
     * Builds the pager and bottom bar from data the photo-list reply has already stored. It needs
     * info, imageTxt and all_count set before it is called.
     */
    public void initView() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        mAdapter = new PhotoViewAdapter(tuji_list);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The "point" extra picks the starting page. For example, point 3 opens the fourth photo
        // and the counter reads "4/N". A missing extra (-1) or 0 leaves the pager on page 0.
        extraCurrentItem = getIntent().getIntExtra("point", -1);
        if (extraCurrentItem > 0) {
            mPager.setCurrentItem(extraCurrentItem);
        } else {
            extraCurrentItem = 0;
        }
        // Published through static fields; onDestroy sets them back to null.
        nar_ba = (RelativeLayout) findViewById(R.id.nar_ba);
        linear_txt = (LinearLayout) findViewById(R.id.linear_txt);
        linear_pinlun = (LinearLayout) findViewById(R.id.linear_pinlun);
        txt_count1 = (TextView) findViewById(R.id.txt_count1);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newsDe_layout_pinglun = (RelativeLayout) this.findViewById(R.id.newsDe_layout_pinglun);
        newsDe_layout_fenxiang = (RelativeLayout) this.findViewById(R.id.newsDe_layout_fenxiang);
        newsDe_layout_shoucang = (RelativeLayout) this.findViewById(R.id.newsDe_layout_shoucang);

        newsDe_layout_pinglun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Opens the comment list with request code 30. Any exception here, such as one
                    // from a null info, is swallowed and nothing opens.
                    Intent intent = new Intent(ImageDetailActivity.this, NewsPinglunActivity.class);
                    intent.putExtra("date", info.getCreateTime());
                    intent.putExtra("gentie", mNum);
                    intent.putExtra("title", info.getTitle());
                    intent.putExtra("newID", id_2);
                    intent.putExtra("source", (info.getSourceForm()) + "");
                    /******** 新闻是否可评论标识 ***********/
                    intent.putExtra("isComment", (info.getIsComment()) + "");
                    startActivityForResult(intent, 30);
                } catch (Exception e) {
                }
            }
        });
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);

        tvCommentShare = (ImageView) findViewById(R.id.tvCommentShare);

        newsDe_layout_shoucang.setOnClickListener(new MyPLListener());
        newsDe_layout_fenxiang.setOnClickListener(new MyPLListener());
        imageView5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Liking needs a logged-in user and a loaded item. Otherwise the login screen is
                // opened through the implicit action basePackage + "login".
                if (user == null || info == null) {
                    Toast.makeText(ImageDetailActivity.this, "请您先登录后再评论！", Toast.LENGTH_SHORT).show();
                    Intent intent2 = new Intent();
                    intent2.setAction(basePackage + "login");
                    startActivity(intent2);
                } else {
                    // Likes are remembered locally in the DigPai table, keyed by the resource
                    // GUID. A row already there means the item was liked on this device.
                    boolean isDig = dingDao.idExists(info.getResourceGUID());
                    if (isDig) {
                        imageView5.setBackgroundResource(R.drawable.news_zan_v2_1);
                        Toast.makeText(ImageDetailActivity.this, "您已经赞过了！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!Assistant.IsContectInterNet2(ImageDetailActivity.this)) {
                            Toast.makeText(ImageDetailActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                        } else {
                            AddGoodPoint(user);
                        }
                    }
                }
            }
        });
        tvCommentShare.setOnClickListener(new MyPLListener());
        View popplview = getLayoutInflater().inflate(R.layout.pinglun_popupwindow, null);
        // The comment popup is built once. Its buttons all share MyPLListener, and openpwpl shows
        // it.
        initpwpl(popplview, 1);
        pwpl = new PopupWindow(popplview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pwpl.setFocusable(true);// 设置PopupWindow可获得焦点

        txt_count = (TextView) findViewById(R.id.txt_count);
        // The counter is 1-based, so page index 0 displays as "1/total".
        txt_count.setText((extraCurrentItem + 1) + "/" + all_count);

        changeImgTxt(extraCurrentItem);
        mPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Runs on swipes and on arrow taps. It updates the counter and the text, then records
            // the page for the arrows.
            @Override
            public void onPageSelected(int arg0) {
                txt_count.setText((arg0 + 1) + "/" + all_count);

                changeImgTxt(arg0);
                extraCurrentItem = arg0;
            }
        });

        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        user = Assistant.getUserInfoByOrm(ImageDetailActivity.this);
        if (user != null) {
            uname = user.getUserName();
            userguid = user.getUserGUID();
        }
        // Shows the filled like icon when a local DigPai row exists for this item.
        if (dingDao.idExists(info.getResourceGUID())) {
            imageView5.setBackgroundResource(R.drawable.news_zan_v2_1);
        }
        // Scans this user's UserCollects rows for one whose CollectID is this item's GUID, and
        // chooses the filled or empty collect icon from the result.
        if (collects.isTableExists() && info != null) {
            List<UserCollects> forEq = collects.queryForEq("UserGUID", userguid);
            boolean f = false;
            for (UserCollects u : forEq) {
                if (u.getCollectID().equals(info.getResourceGUID())) {
                    imageView3.setBackgroundResource(R.drawable.news_sc_v2_1);
                    f = true;
                    break;
                }
            }
            if (!f) {
                imageView3.setBackgroundResource(R.drawable.news_sc_v2);
            }
        }
        // The read record is sent only for a logged-in user.
        if (user != null && info != null) {
            insert_yuedurili();
        }
    }

    /**
     * 点赞带上资源ID跟用户用户id
     *
     * @param user
     */
    private void AddGoodPoint(UserInfoModel user) {
        // The like request carries the item GUID, the user GUID and an empty sign value.
        String urlZan = API.COMMON_URL + "interface/newsApi.ashx?action=AddGoodPoint&Cid=" + info.getResourceGUID()
                + "&UserGUID=" + user.getUserGUID() + "&sign=" + "" + "&STid=" + API.STID;
        news_dianzan(this, urlZan, new Messenger(handler));
    }

    /**
     * Starts NewsHttpService directly instead of through requestData. The messenger goes under the
     * NEW_DIANZAN_MESSENGER key, and the reply comes back to handler.
     */
    public void news_dianzan(Context paramContext, String url, Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, NewsHttpService.class);
        // A successful like comes back to handler as 10086, the same value as this api code.
        localIntent.putExtra("api", UsercenterAPI.NEW_DIANZAN_API);
        localIntent.putExtra(UsercenterAPI.NEW_DIANZAN_MESSENGER, paramMessenger);
        localIntent.putExtra("url", url);
        paramContext.startService(localIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        sp.edit().putString("CommentNum", "").commit();
        sp.edit().putString("count", "").commit();
    }

    @Override
    public void onResume() {
        // Picks up a login made on the login screen while this activity was paused.
        if (user == null) {
            user = Assistant.getUserInfoByOrm(ImageDetailActivity.this);
        }
        if (user != null) {
            uname = user.getUserName();
            userid = user.getUserGUID();
            userguid = user.getUserGUID();
        }
        // "count" is written by MyPingLunTask after a successful comment. A non-empty value
        // replaces mNum and the badge text.
        if (sp != null && titlebar_gentie != null) {
            String count = sp.getString("count", "");
            if (!"".equals(count)) {
                mNum = count;
                imageView4_num.setText(count);
            }
        }
        super.onResume();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This code is also posted by getIntentData when there is no network. A message
                // text longer than 2 characters, such as that one, gives the "check network"
                // toast; otherwise the "try again" toast is shown.
                case 222:
                    animationDrawable.stop();
                    reload.setImageResource(imgid);
                    if (msg.obj != null && msg.obj.toString().length() > 2) {
                        Toast.makeText(ImageDetailActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ImageDetailActivity.this, "网络不给力，请重试！", Toast.LENGTH_SHORT).show();
                    }
                    // After a failure the whole loading view becomes a retry button.
                    item.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Integer integer = (Integer) reload.getTag();
                            Integer valueOf = Integer.valueOf(integer == null ? 0 : integer);
                            // A retry happens only when the view shows the static failure
                            // drawable. While the spinner is running, taps start no extra
                            // requests.
                            if (reload.getDrawable().getConstantState()
                                    .equals(getResources().getDrawable(imgid).getConstantState())) {
                                reload.setImageResource(R.drawable.progress_round2);
                                animationDrawable = (AnimationDrawable) reload.getDrawable();
                                animationDrawable.start();
                                getIntentData();
                            }
                        }
                    });
                    break;
                case 10000:
                    // Removes the loading view before the pager is built under it.
                    if (reload != null)
                        rl_imagedetail.removeView(item);
                    // The service wraps the photo list as the first element of the parcelable list
                    // under the key "list".
                    ArrayList<Photos> temp_list = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
                    // An empty list leaves the arrays as they were. initView then runs only if
                    // imageUrls holds entries.
                    if (temp_list.size() > 0) {
                        tuji_list.addAll(temp_list);
                        imageUrls = new String[tuji_list.size()];
                        imageTxt = new String[tuji_list.size()][2];
                        for (int i = 0; i < tuji_list.size(); i++) {
                            imageUrls[i] = tuji_list.get(i).getPicturePath();
                            imageTxt[i][0] = tuji_list.get(i).getPhotoTitle();
                            imageTxt[i][1] = tuji_list.get(i).getPhotoDescription();
                        }
                        sharUrl = tuji_list.get(0).getPicturePath();
                        if (info != null && info.getTitle() != null) {
                            txt_title.setText(info.getTitle() + "");
                        }
                        if (imageTxt[0][1] != null) {
                            text_content1.setText(Html.fromHtml(imageTxt[0][1]));
                        }
                    }
                    if (imageUrls != null && imageUrls.length > 0) {
                        all_count = imageUrls.length;
                        initView();
                    }
                    // Gives reading points for the photo set, but only for a logged-in user and
                    // when score code "100308" is present in ScoreMap.
                    if (Assistant.getUserInfoByOrm(ImageDetailActivity.this) != null
                            && UserScoreConstant.ScoreMap.containsKey("100308")) {
                        new ShowJiFen(ImageDetailActivity.this, "100308", "1", "1",
                                Assistant.getUserInfoByOrm(ImageDetailActivity.this), "");// 图集阅读积分
                    }
                    break;
                // Closes the comment popup, hides the keyboard and clears the input. It also bumps
                // mNum, e.g. "12" becomes "13", while a non-numeric value such as "null" stays
                // unchanged because the parse exception is swallowed.
                case 3001: {
                    Toast.makeText(ImageDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    imm.hideSoftInputFromWindow(mppvh.plpop_edit_content.getWindowToken(), 0);
                    pwpl.dismiss();
                    mppvh.plpop_edit_content.setText("");
                    int gentie = 0;
                    try {
                        gentie = Integer.parseInt(mNum);
                        gentie++;
                        mNum = gentie + "";
                    } catch (Exception e) {
                    }
                } break;
                case 3002: {
                    Toast.makeText(ImageDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } break;
                // Stores the like locally unless a row for this GUID already exists, so a repeated
                // reply does not create a duplicate. It then shows the filled icon.
                case 10086: {
                    DigPai digPai = new DigPai();
                    digPai.setUserGuid(user.getUserGUID());
                    digPai.setID(info.getResourceGUID());
                    digPai.setType("新闻");
                    if (!dingDao.idExists(digPai.getID())) {
                        dingDao.create(digPai);
                    }
                    imageView5.setBackgroundResource(R.drawable.news_zan_v2_1);
                    int a = 0;
                    try {
                        a = Integer.parseInt(info.getGetGoodPoint()) + 1;
                    } catch (Exception e) {
                    }
                    // Like points are awarded under score code "100302" when the user is logged in
                    // and that code is configured.
                    if (Assistant.getUserInfoByOrm(ImageDetailActivity.this) != null
                            && UserScoreConstant.ScoreMap.containsKey("100302")) {
                        new ShowJiFen(ImageDetailActivity.this, "100302", "1", "1",
                                Assistant.getUserInfoByOrm(ImageDetailActivity.this), "");// 新闻点赞成功+1
                    }
                }
                break;
                case 10087:
                    Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the shared MyPopPlViewHolder with the popup's views. Every button in it is routed to
     * MyPLListener.
     */
    private void initpwpl(View v, int i) {
        mppvh = new MyPopPlViewHolder();
        mppvh.huifu_ll = (LinearLayout) v.findViewById(R.id.huifu_ll);
        mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
        mppvh.ews_luntan_pinglun_shenfen = (TextView) v.findViewById(R.id.news_luntan_pinglun_shenfen);
        mppvh.plpop_edit_content = (EditText) v.findViewById(R.id.et_edit_content);
        mppvh.plpop_btn_cancel.setOnClickListener(new MyPLListener());
        mppvh.plpop_btn_submit.setOnClickListener(new MyPLListener());
        mppvh.huifu_ll.setOnClickListener(new MyPLListener());
        mppvh.ews_luntan_pinglun_shenfen.setText("评 论");
    }

    /**
     * 弹出评论框
     */
    private void openpwpl(View parent) {
        // Shows the popup at the bottom centre of the activity's root layout.
        pwpl.showAtLocation((View) findViewById(R.id.rl_imagedetail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A single listener for the comment popup, share and collect views. It branches on the clicked
     * view's id.
     */
    private class MyPLListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            boolean flag;
            Assistant a;

            a = new Assistant();
            // Network state is checked once per click, and every branch below relies on this flag.
            flag = Assistant.IsContectInterNet(ImageDetailActivity.this, false);

            // 资源 id 在库模块中不是常量，只能用 if 链判断
            int id = v.getId();
            if (id == R.id.btn_ok) {
                strtext = mppvh.plpop_edit_content.getText().toString().trim();
                try {
                    // The comment text is URL-encoded before it goes into the query string. If
                    // encoding throws, encodedComment keeps its previous value.
                    encodedComment = URLEncoder.encode(strtext, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (flag) {
                    // Being logged in is judged by a non-empty uname, which initView and onResume
                    // set from the stored user.
                    if (uname != null && uname.length() > 0) {
                        // Empty or whitespace-only input encodes to an empty string, so it gets
                        // the "enter content first" toast and no request.
                        if (encodedComment.length() > 0 && !encodedComment.equals("")) {
                            String URL = API.SHARE_URL_PR + "interface/CommentAPI.ashx?action=InsertContent&commentContent=" + encodedComment +
                                    "&GetGoodPoint=0&pid=&userGUID=" + userid + "&rid=" + id_2 + "&Sign=1&Stid=" +
                                    API.STID;
                            // The comment reply comes back to handler with the comment API codes.
                            requestData(getApplicationContext(), URL, new Messenger(handler), UsercenterAPI.SEND_USER_PINGLUN_API,
                                    UsercenterAPI.SEND_USER_PINGLUN_MESSAGE, NewsHttpService.class);
                        } else {
                            Toast.makeText(getApplicationContext(), "请先输入内容！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请您先登录后再评论！", Toast.LENGTH_SHORT).show();
                        Intent intent2 = new Intent();
                        intent2.setAction(basePackage + "login");
                        startActivity(intent2);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.huifu_ll) {
                pwpl.dismiss();
            } else if (id == R.id.btn_cancel) {
                pwpl.dismiss();
            } else if (id == R.id.newsDe_layout_fenxiang || id == R.id.tvCommentShare) {

                showShare();
            } else if (id == R.id.newsDe_layout_shoucang) {
                // Collecting toggles. An existing row for this item is removed; otherwise a new
                // one is added.
                if (flag) {
                    if (uname != null && uname.length() > 0) {
                        boolean isshou = false;
                        if (collects.isTableExists()) {
                            // When a matching row exists, the server copy is deleted by its
                            // server-assigned ID, and the local row is deleted by the item's GUID.
                            List<UserCollects> forEq = collects.queryForEq("UserGUID", userguid);
                            for (UserCollects u : forEq) {
                                if (u.getCollectID().equals(info.getResourceGUID())) {
                                    imageView3.setBackgroundResource(R.drawable.news_sc_v2);
                                    String url = API.COMMON_URL + "interface/RegisterUserCollectAPI.ashx?action=DelUserCollect&ID="
                                            + u.getID() + "&stid=" + API.STID;
                                    requestData(getApplicationContext(), url, new Messenger(handler2), UsercenterAPI.DEL_COLLECTS_API,
                                            UsercenterAPI.DEL_COLLECTS_MESSAGE, NewsHttpService.class);
                                    collects.deleteById(info.getResourceGUID());
                                    Toast.makeText(ImageDetailActivity.this, "已取消收藏！", Toast.LENGTH_SHORT).show();
                                    isshou = true;
                                }
                            }
                            // No matching row means this is a new collect. The local row is
                            // created first, and the server's reply in handler2 later stores the
                            // server ID in it.
                            if (!isshou) {
                                UserCollects collect = new UserCollects();
                                /** 收藏资源 **/
                                collect.setStid(API.STID);
                                collect.setCollectID(info.getResourceGUID());// 资源ID（GUID）；
                                collect.setUserGUID(userguid);
                                collect.setUserName(uname);
                                collect.setResourceGUID(tujiid);
                                collect.setCollectType("1");
                                if (!collects.idExists(info.getResourceGUID())) {
                                    collects.create(collect);
                                }
                                String url = API.COMMON_URL
                                        + "interface/RegisterUserCollectAPI.ashx?action=InsertUserCollect&CollectType=1&stid="
                                        + API.STID + "&CollectID=" + info.getResourceGUID() + "&UserGUID=" + userguid +
                                        "&userName="
                                        + encodeParam(uname);
                                requestData(getApplicationContext(), url, new Messenger(handler2), UsercenterAPI.ADD_COLLECTS_API,
                                        UsercenterAPI.ADD_COLLECTS_MESSAGE, NewsHttpService.class);
                                imageView3.setBackgroundResource(R.drawable.news_sc_v2_1);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请您先登录后再收藏！", Toast.LENGTH_SHORT).show();
                        Intent intent2 = new Intent();
                        intent2.setAction(basePackage + "login");
                        startActivity(intent2);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * 提交评论并解析返回结果
     */
    class MyPingLunTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Expects a reply shaped like {"comments":[{"Result":...}]} and returns the first
            // entry's Result. A JSON error returns null.
            temp = null;
            String str = HttpUtils.GetJsonStrByURL(params[0]);
            // 获取JSON对象
            JSONObject json = null;
            try {
                json = new JSONObject(str);
                JSONArray msgs = (JSONArray) json.get("comments");
                JSONObject msg = (JSONObject) msgs.get(0);
                temp = msg.get("Result").toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return temp;
        }

        @Override
        protected void onPostExecute(String result) {

            if (temp != null) {
                // "-1" means failure and "Success" means success. Any other non-null result shows
                // nothing.
                if (temp.equals("-1")) {
                    Toast.makeText(getApplicationContext(), "评论失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                } else if ("Success".equals(temp)) {
                    Toast.makeText(getApplicationContext(), "评论成功，请稍后！", Toast.LENGTH_SHORT).show();
                    if (pwpl.isShowing()) {
                        pwpl.dismiss();
                    }
                    mppvh.plpop_edit_content.setText("");
                    int gentie = 0;

                    try {
                        // The new count is CommentNum + 1; for example "12" gives 13. An
                        // unparsable count leaves gentie at 0.
                        gentie = Integer.parseInt(info.getCommentNum()) + 1;
                    } catch (Exception e) {
                    }

                    sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    // Saved under "count" so that onResume can show the updated number when the
                    // user returns.
                    sp.edit().putString("count", gentie + "").commit();// 存储本地评论数

                    Intent intent = new Intent(ImageDetailActivity.this, NewsPinglunActivity.class);
                    intent.putExtra("newDate", "来源:" + info.getCreateTime());
                    /**** 将补充评论条数 ****/
                    intent.putExtra("gentie", gentie + "");

                    intent.putExtra("Title", info.getTitle());
                    intent.putExtra("DID", id_2);
                    intent.putExtra("source", (info.getSourceForm()) + "");
                    startActivityForResult(intent, 30);
                }
            } else {
                Toast.makeText(getApplicationContext(), "评论失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the activity stopping to the push library's usage statistics.
        XGPushManager.onActivityStoped(this); // 统计应用在后台运行信息
    }

    /**
     * Loads the photo set for this item. Every exception is swallowed, so a failure here leaves
     * the loading view spinning.
     */
    public void getIntentData() {
        try {

            // Offline, the failure is posted to handler as message 222 so that the same retry view
            // appears.
            if (!Assistant.IsContectInterNet(this, true)) {
                Message m = handler.obtainMessage();
                m.what = 222;
                m.obj = "请检查网络连接！";
                handler.sendMessage(m);
            } else {
                /****************** 图集ID *************/
                tujiid = this.getIntent().getStringExtra("RPID");
                this.getIntent().getStringExtra("ID");
                // Without the "newdetail" extra, news stays null and info keeps only empty fields.
                if (this.getIntent().hasExtra("newdetail")) {
                    news = (HashMap<String, String>) this.getIntent().getSerializableExtra("newdetail");
                }
                info = new NewsListModel();

                if (news != null) {
                    info.setID(news.get("ID"));
                    info.setResourceGUID(news.get("GUID"));
                    info.setSummary(news.get("Summary"));
                    info.setTitle(news.get("Title"));
                    info.setUpdateTime(news.get("updatetime"));
                    info.setSourceForm(news.get("SourceForm"));
                    info.setCreateTime(news.get("CREATEDATE"));
                    info.setCommentNum(news.get("CommentNum"));
                    info.setRPID(news.get("RPID"));
                    info.setResourceType(news.get("ResourceType"));
                    /** 新闻是否可评论标识 **/
                    info.setIsComment(news.get("isComment"));
                }

                // This overwrites the value read from the "RPID" extra, so the request always uses
                // the RPID entry from the map.
                tujiid = info.getRPID();

                String url = API.COMMON_URL + "Interface/D5MTImgsApi.ashx?action=GetImgsByPhotosId&PhotosID=" + tujiid +
                        "&sign=" + API.sign;
                requestData(getApplicationContext(), url, new Messenger(handler), UsercenterAPI.PHOTOS_TUJI_API, UsercenterAPI.PHOTOS_TUJI_MESSAGE,
                        NewsHttpService.class);
                id_2 = info.getResourceGUID();
                if (info != null && info.getCommentNum() != null) {
                    imageView4_num.setText(info.getCommentNum());
                }
                // Concatenation turns a missing count into the string "null".
                mNum = "" + info.getCommentNum();
            }

        } catch (Exception e) {
        }

    }

    /**
     * 每次切换图片都去改变对应的文字
     *
     * @param arg0
     */
    private void changeImgTxt(int arg0) {
        // arg0 must be a valid page index for imageTxt. The title shown is the item's title, set
        // only when this photo has its own title.
        String txt1 = imageTxt[arg0][0];
        String txt2 = imageTxt[arg0][1];
        if (txt1 != null && info != null && info.getTitle() != null) {
            txt_title.setText(info.getTitle() + "");
        }
        if (txt2 != null) {
            text_content1.setText(Html.fromHtml(txt2));
        }
    }

    /**
     * 构造一个请求事务
     *
     * @param type
     * @return
     */
    @SuppressWarnings("unused")
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type; a null type gives just the millisecond
        // count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param urlPath 图片路径
     * @param size
     * @return
     * @throws IOException
     */
    @SuppressWarnings("unused")
    private Bitmap revitionImageSize(String urlPath, int size) throws IOException {
        // 获取图片的宽高，并不读取图片到内存中
        InputStream in = new FileInputStream(urlPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap;
        while (true) {
            // Finds the smallest power of two that brings both sides within size. For a 1000x600
            // image and size 150, i reaches 3 (125x75), so inSampleSize is 8.
            if ((options.outWidth >> i <= size) && (options.outHeight >> i <= size)) {
                // A fresh stream is needed because the first one was consumed and closed by the
                // bounds pass.
                InputStream in2 = new FileInputStream(urlPath);
                options.inSampleSize = (int) Math.pow(2.0, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in2, null, options);
                break;
            }
            i += 1;
        }
        return bitmap;
    }

    /**
     * Photo-set id. It is used in the photo-list request, the share link and the collect row's
     * ResourceGUID.
     */
    private String tujiid = "";
    /**
     * Handles collect replies. Code 10000 has its own meaning here, separate from handler's photo
     * list, because these requests are sent with this handler's messenger.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000: {
                    // The add-collect reply carries the server-assigned id as the first string in
                    // the list.
                    ArrayList<String> temp_list = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
                    try {
                        if (temp_list.size() > 0 && temp_list != null) {
                            if (collects != null && info != null) {
                                String id = temp_list.get(0);
                                // Copies the server id into the local row, so that a later cancel
                                // can send DelUserCollect with it. A missing row throws, and the
                                // exception is swallowed.
                                UserCollects queryForId = collects.queryForId(info.getResourceGUID());
                                queryForId.setID(id);
                                collects.update(queryForId);
                                Toast.makeText(ImageDetailActivity.this, "成功收藏！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                break;
                // Confirms that a collect was cancelled on the server.
                case 10007: {
                    Toast.makeText(ImageDetailActivity.this, "已取消该收藏！", Toast.LENGTH_SHORT).show();
                }

                default:
                    break;
            }
        }
    };

    /*
     * 分享功能
     */
    private void showShare() {
        // The intent is reread on every share. Without the "newdetail" extra, no share is shown.
        news = null;
        if (this.getIntent().hasExtra("newdetail")) {
            news = (HashMap<String, String>) this.getIntent().getSerializableExtra("newdetail");
        }
        if (news != null) {
            String content = "";

            // The map's CONTENT is stripped of HTML; when it is empty, the text falls back to the
            // app name followed by "分享".
            if (news.get("CONTENT") != null && !"".equals(news.get("CONTENT"))) {
                content = Html.fromHtml(news.get("CONTENT")).toString();
            }
            if ("".equals(content)) {
                content = getString(R.string.app_name) + "分享";
            }

            String shareImageUrl;
            if (content != null && !"".equals(content)) {
                if (content.length() > 25) {
                    String ss = content.substring(0, 25);
                    shareImageUrl = ss + API.SHARE_URL_PR + "Share/ImageRPID.aspx?RPID=" + tujiid;
                } else {
                    shareImageUrl = content + API.SHARE_URL_PR + "Share/ImageRPID.aspx?RPID=" + tujiid;
                }
            } else {
                shareImageUrl = API.SHARE_URL_PR + "Share/ImageRPID.aspx?RPID=" + tujiid;
            }
            // The image passed to BaseShare is the first photo's URL when photos have loaded;
            // otherwise it is API.SHARE_LOGO.
            shareImageUrl = API.SHARE_LOGO;
            if (imageUrls != null && imageUrls.length > 0) {
                shareImageUrl = imageUrls[0];
            }
            // The share uses the item title, a fixed description and a link to the photo-set page
            // built from tujiid.
            BaseShare share = new BaseShare(ImageDetailActivity.this, news.get("Title"),
                    API.ShareName + "行摄生活，多姿多彩！",
                    API.SHARE_URL_PR + "Share/ImageRPID.aspx?RPID=" + tujiid,
                    shareImageUrl, "99", "");
            share.oneShare();
        }

    }

    /**
     * Encodes value as UTF-8 for a query string. If encoding throws, the value is returned
     * unchanged.
     */
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Null or blank input gives "". Otherwise HTML is stripped and the text is cut to length
     * characters, with "......" appended when it was longer.
     */
    public String splitAndFilterString(String input, int length) {
        if (input == null || input.trim().equals("")) {
            return "";
        }
        // 去掉所有html元素,
        String str = input.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "");
        int len = str.length();
        if (len <= length) {
        } else {
            str = str.substring(0, length);
            str += "......";
        }
        return str;
    }
}
