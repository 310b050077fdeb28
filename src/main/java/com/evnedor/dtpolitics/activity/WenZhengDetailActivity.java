/*
 * Shows one question item, picked by the "ID" intent extra, with its media, any official reply and
 * a paged comment list, and lets a user follow or unfollow it and post comments or replies. Each
 * network request is an Intent to WenZhengHttpService that carries an "api" selector, its
 * parameters and a Messenger wrapping mHandler. Results come back as Messages, and mHandler
 * dispatches them by their what and arg1 codes to update the views. onCreate runs initView before
 * initData, because the handler and initDetail use the views, adapters and popup that initView
 * creates. The isUP flag is shared between the pull listeners and the handler, and it decides
 * whether a comment response replaces commList or is appended to it.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.VideoUtils;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.adapter.BaoLiaoDetailPicAdapter;
import com.evnedor.dtpolitics.adapter.WenZhengCommAdapter;
import com.evnedor.dtpolitics.model.BaoLiaoCommModel;
import com.evnedor.dtpolitics.model.MyWenzhengModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;
import com.tencent.android.tpush.XGPushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WenZhengDetailActivity extends BaseActivity {

    private PullToRefreshScrollView mPullRefreshScrollView;
    private ImageButton btn_news_return;
    private NoScrollListView baoliao_xlistview,image_xlistview;
    private WenZhengCommAdapter commAdapter;
    private BaoLiaoDetailPicAdapter picAdapter;
    /**
     * Each detail response is appended here, and the handler always reads model from index 0.
     */
    private List<MyWenzhengModel> list = new ArrayList<MyWenzhengModel>();
    /**
     * Media items shown by picAdapter, which holds this same list. initDetail adds images first
     * and then videos, and the item click handler looks items up by list position.
     */
    private List<BaoLiaoMedia> filelist = new ArrayList<BaoLiaoMedia>();
    /**
     * Comment groups shared with commAdapter; each element is itself a list of comments. Its size
     * is the drop offset sent on pull-up.
     */
    private List<List<BaoLiaoCommModel>> commList = new ArrayList<List<BaoLiaoCommModel>>();
    private TextView baoliao_name, baoliao_time, baoliao_content, baoliao_lz,baoliao_tiwen,tv_guanzhu,guangfang_huifu_name,
            guangfang_huifu_time,wenzheng_detail_guangfang_content,wangyouhuifu;
    private ImageView  baoliao_head;
    /**
     * Stays null until the first detail message arrives; initDetail and the comment submit handler
     * both dereference it.
     */
    private MyWenzhengModel model = null;
    private String flag;
    private ScrollView mScrollView;
    private LinearLayout linearLayout;
    private EditText txt_pinglun;
    private PopupWindow pwpl;
    private MyPopPlViewHolder mppvh = null;
    /**
     * Id of the comment being replied to, stored by the Reply message; submit sends it only while
     * isReplay is 1.
     */
    private String pid;
    private FrameLayout onclick_reload;
    private ImageView reload_btn;
    private AnimationDrawable animationDrawable;
    /**
     * Page size for the first load and for reload; pull-down, pull-up and the refresh after a post
     * send the literal "10" instead.
     */
    private int num=10;
    /**
     * 0 posts a top-level comment and 1 posts a reply to pid. Tapping the comment field resets it
     * to 0, and a Reply message sets it to 1.
     */
    private int isReplay = 0;
    private String politicsID;
    private View view1,view2;
    /**
     * 1 only while a pull-up is pending, so the handler appends the comment response; any other
     * path sets it to 0 so the response replaces the list.
     */
    private int  isUP = 0;
    private int screenwidth;

    /**
     * Re-read in every onResume; the follow calls read its GUID, so they depend on that refresh
     * having found a logged-in user.
     */
    UserInfoModel userinfo;

    /**
     * Holds the same intent extra as politicsID; getData sends this one and the follow calls send
     * politicsID.
     */
    private String ID;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_wenzheng_detail);

        ID = getIntent().getStringExtra("ID");

        initView();
        initData();
    }
    /**
     * Requests the item detail. The handler treats a what 1 message whose arg1 is not 3 as this
     * detail, and then calls initDetail.
     */
    public void getData(){
        String url=WenZhengAPI.WENZHENG_DETAIL_API_URL;
        String ID=this.ID;
        getWenZhengDetail(this, url, ID, new Messenger(mHandler));

    }

    /**
     * Fills the header from model and rebuilds the media list. It runs from the handler each time
     * a detail arrives, so model must be set and initView must already have assigned view1,
     * linearLayout and wangyouhuifu.
     */
    private void initDetail() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        baoliao_name = (TextView) findViewById(R.id.baoliao_name);
        baoliao_time = (TextView) findViewById(R.id.baoliao_time);
        baoliao_content = (TextView) findViewById(R.id.baoliao_content);
        baoliao_lz = (TextView) findViewById(R.id.baoliao_lz);
        baoliao_tiwen = (TextView) findViewById(R.id.baoliao_tiwen);
        wenzheng_detail_guangfang_content = (TextView) findViewById(R.id.wenzheng_detail_guangfang_content);
        guangfang_huifu_name = (TextView) findViewById(R.id.wenzheng_detail_guangfang_name);
        guangfang_huifu_time = (TextView) findViewById(R.id.wenzheng_detail_guangfang_time);
        TextView tv_time = (TextView) findViewById(R.id.tv_guangfang_time);
        TextView tv_name = (TextView) findViewById(R.id.tv_guangfang_name);
        TextView tv_guangfang_content = (TextView) findViewById(R.id.tv_guangfang_content);

        String name = "";
        // Only the exact, case-sensitive string "True" switches to the anonymous label; any other
        // value, null included, shows the real name.
        String isNoName = model.getIsNoName();
        if ("True".equals(isNoName)) {
            name = "匿名用户";
        } else {
            name = model.getUserRealName();
        }
            // Official reply placement. When IsReply is "True", an empty or "False"
            // CommentPosition shows the reply in the lower block, and "True" shows it in the
            // top_replay block and hides the lower one. Any other value, or IsReply not "True",
            // hides the lower block.
            if ("True".equals(model.getIsReply())) {
                if (TextUtils.isEmpty(model.getCommentPosition()) || (!TextUtils.isEmpty(model.getCommentPosition()) && model.getCommentPosition().equals("False"))) {
                    view1.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    wenzheng_detail_guangfang_content.setVisibility(View.VISIBLE);
                    wenzheng_detail_guangfang_content.setText(model.getReply());
                    guangfang_huifu_name.setText(model.getReplyDepartment());
                    guangfang_huifu_time.setText(model.getReplyTime());
                } else if (model.getCommentPosition().equals("True")) {
                    findViewById(R.id.top_replay).setVisibility(View.VISIBLE);
                    tv_time.setText(model.getReplyTime());
                    tv_name.setText(model.getReplyDepartment());
                    tv_guangfang_content.setText(model.getReply());

                    view1.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    wenzheng_detail_guangfang_content.setVisibility(View.GONE);
                } else {
                    view1.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    wenzheng_detail_guangfang_content.setVisibility(View.GONE);
                }
            }else{
                view1.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                wenzheng_detail_guangfang_content.setVisibility(View.GONE);
            }

        // The netizen-reply header shows only for a positive count; for example, "3" shows it
        // while "0" hides it. A null or non-numeric count makes parseInt throw, and the catch
        // hides the header as if the count were zero.
        try {
            if(Integer.parseInt(model.getCommentCount())>0){
                wangyouhuifu.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            }else {
                wangyouhuifu.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }

        }catch (Exception e){
            wangyouhuifu.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }

        baoliao_name.setText(model.getPoliticsTitle());
        baoliao_time.setText("时间： " + model.getCreateTime());
        baoliao_content.setText(model.getPoliticsContent());
        // One specific combined type string is shown as a dash; every other value is shown as it
        // is.
        if("三农 - 咨询".equals(model.getPoliticsTypeCombine())) {
            baoliao_lz.setText("-");
        }else {
            baoliao_lz.setText(model.getPoliticsTypeCombine());
        }
        baoliao_tiwen.setText(name + " 对 " +model.getPoliticsAreaName()+ " 提问     ");


        // Cleared so that a repeated detail response rebuilds the media list rather than doubling
        // it.
        filelist.clear();
        // A count of "1" uses PicUrl as one address. Any other non-zero count splits PicUrl with
        // StringOper.CutStringWithURL and adds one image item per piece.
        if(!model.getPicCount().equalsIgnoreCase("0")) {
            if(model.getPicCount().equalsIgnoreCase("1")) {
                BaoLiaoMedia model2 = new BaoLiaoMedia();
                model2.setType("image");
                model2.setUrl(model.getPicUrl());
                model2.setImageurl(model.getPicUrl());
                filelist.add(model2);
            } else {
                String[] ls_pic = StringOper.CutStringWithURL(model.getPicUrl());
                for (String string_a:ls_pic) {
                    BaoLiaoMedia model2 = new BaoLiaoMedia();
                    model2.setType("image");
                    model2.setUrl(string_a);
                    model2.setImageurl(string_a);
                    filelist.add(model2);
                }
            }
        }
        // Videos follow the images in filelist. A count of "1" pairs VideoUrl with VideoImageUrl
        // directly, and larger counts split both strings on commas.
        if(!model.getVideoCount().equalsIgnoreCase("0")) {
            if(model.getVideoCount().equalsIgnoreCase("1")) {
                BaoLiaoMedia model2 = new BaoLiaoMedia();
                model2.setType("video");
                model2.setUrl(model.getVideoUrl());
                model2.setImageurl(model.getVideoImageUrl());
                filelist.add(model2);
            } else {
                String[] ls_pic = model.getVideoUrl().split(",");
                String[] ls_vpic = model.getVideoImageUrl().split(",");
                // Video URLs and thumbnails are paired by index. A video without a thumbnail gets
                // an empty thumbnail URL; extra thumbnails are ignored.
                for(int int_i=0;int_i<ls_pic.length;int_i++) {
                    BaoLiaoMedia model2 = new BaoLiaoMedia();
                    model2.setType("video");
                    model2.setUrl(ls_pic[int_i]);
                    model2.setImageurl(int_i < ls_vpic.length ? ls_vpic[int_i] : "");
                    filelist.add(model2);
                }
            }
        }

        // Adds one full-size ImageView per media item to viewGroup. Each loads its thumbnail URL
        // through Glide, with the same drawable as placeholder and error image, and cross-fades it
        // in.
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);

        ImageView[] imageViews = new ImageView[filelist.size()];

        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews[i] = imageView;
            MyImageLoader.getGlide().load(filelist.get(i).getImageurl()).
                    placeholder(R.drawable.dt_standard_index_news_bg).error(R.drawable.dt_standard_index_news_bg).
                    crossFade().into(imageView);
            group.addView(imageView);
        }
        // picAdapter holds filelist itself, so it only needs a refresh notice after the rebuild.
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        userinfo = Assistant.getUserInfoByOrm(WenZhengDetailActivity.this);
        if (userinfo != null) {
            isGuanZhu();
        }
        isUP=0;

    }

    @Override
    public void onPause() {
        super.onPause();
        //信鸽应用进入收起状态
        XGPushManager.onActivityStoped(this);
    }

    /**
     * Starts two requests one after the other: the detail, and the first comment page with drop 0
     * and num 10. The handler tells their responses apart by arg1.
     */
    private void initData() {
        getData();
        String url_get=WenZhengAPI.WENZHENG_COMMENT_DOWN_LIST_URL;
        String drop_get="0";
        String num_get=String.valueOf(num);
        String rid_get=getIntent().getStringExtra("ID");
        String sign = API.sign;
        get_BaoliaoComm(this, url_get,drop_get,num_get,rid_get,sign,new Messenger(mHandler));
    }
    //判断是否已经关注
    public void isGuanZhu(){
        // Needs userinfo to be non-null, which onResume checks before calling. The result arrives
        // as one of the handler codes that copy msg.obj into tv_guanzhu.
        String url = WenZhengAPI.POLITICS_GUANZHU_URL;
        String userGUID= userinfo.getUserGUID();
        String ID = politicsID;
        IsGuanZhu(this,url,ID,userGUID,new Messenger(mHandler));
    }
    /**
     * Called only from the follow click listener after its login check, and it reads the userinfo
     * field refreshed in onResume. It delegates to the overload that builds the service Intent.
     */
    public void AddGuanZhu(){
        String url = WenZhengAPI.POLITICS_ADDGUANZHU_URL;
        String userGUID= userinfo.getUserGUID();
        String ID = politicsID;
        AddGuanZhu(this, url, ID, userGUID, new Messenger(mHandler));
    }

    /**
     * Mirrors AddGuanZhu but selects the delete API; it runs when the label text is anything other
     * than the follow text.
     */
    public void DelelteGuanZhu(){
        String url = WenZhengAPI.POLITICS_DELETEGUANZHU_URL;
        String userGUID= userinfo.getUserGUID();
        String ID = politicsID;
        DeleteGuanZhu(this,url,ID,userGUID,new Messenger(mHandler));
    }

    /**
     * Looks up the views, attaches the follow, pull, comment-field, media-item and reload
     * listeners, and creates the comment popup and both adapters. It runs before any request is
     * started.
     */
    private void initView() {
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);

        politicsID = getIntent().getStringExtra("ID");

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.baoliao_detail_scrollview);
        baoliao_xlistview = (NoScrollListView) findViewById(R.id.baoliao_xlistview);
        image_xlistview = (NoScrollListView) findViewById(R.id.baoliao_image_listview);

        // Refresh style 2 replaces the scroll view's default header and footer with custom layouts
        // and turns on pull-up friction.
        if (MyApplication.RefreshVersion == 2) {
            mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(this));
            mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(this, PullToRefreshBase.Mode.PULL_FROM_END));
            mPullRefreshScrollView.setHasPullUpFriction(true);
        }

        //关注点击事件
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Without a logged-in user, both the follow click and the comment click show a
                // toast and start the login action built from basePackage.
                if (Assistant.getUserInfoByOrm(WenZhengDetailActivity.this) == null) {
                    Toast.makeText(WenZhengDetailActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(basePackage+"login");
                    WenZhengDetailActivity.this.startActivity(intent);
                }else {
                    // The current label text picks the action. Text equal to "关注" adds a follow
                    // and anything else removes it, so the label set by the handler drives this
                    // choice.
                    if (tv_guanzhu.getText().equals(("关注"))){
                        AddGuanZhu();
                    }else {
                        DelelteGuanZhu();
                    }
                }
            }
        });

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads the first page. isUP is 0, so the handler replaces commList.
                isUP = 0;
                String url_get=WenZhengAPI.WENZHENG_COMMENT_DOWN_LIST_URL;
                String drop_get="0";
                String num_get="10";
                String rid_get=getIntent().getStringExtra("ID");
                String sign = API.sign;
                get_BaoliaoComm(WenZhengDetailActivity.this, url_get,drop_get,num_get,rid_get,sign,new Messenger(mHandler));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With isUP at 1, the handler appends the page. For example, after a first page of
                // 10 groups the request sends drop "10".
                isUP = 1;
                String url=WenZhengAPI.WENZHENG_COMMENT_UP_LIST_URL;
                // Skips the comments already shown.
                String drop=String.valueOf(commList.size());
                String num="10";
                String rid=getIntent().getStringExtra("ID");
                String sign = API.sign;
                get_BaoliaoComm(WenZhengDetailActivity.this,url, drop, num, rid, sign, new Messenger(mHandler));
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();


        // The adapter gets a Messenger to mHandler. The handler's Reply, 200 and 0 cases act on
        // comment rows.
        commAdapter = new WenZhengCommAdapter(this, commList, new Messenger(mHandler));
        baoliao_xlistview.setAdapter(commAdapter);


        // The popup view is inflated and wired once, then reused for every comment or reply.
        // initpwpl attaches its buttons before the PopupWindow wraps it.
        View popplview = getLayoutInflater().inflate(R.layout.pinglun_popupwindow, null);
        initpwpl(popplview, 1);
        pwpl = new PopupWindow(popplview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pwpl.setFocusable(true);
        // Together with setFocusable, a background drawable lets the popup be dismissed by an
        // outside touch or the back key on older platform versions.
        pwpl.setBackgroundDrawable(new BitmapDrawable());


        txt_pinglun = (EditText) findViewById(R.id.txt_pinglun);
        txt_pinglun.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                if (Assistant.getUserInfoByOrm(WenZhengDetailActivity.this) == null) {
                    Toast.makeText(WenZhengDetailActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(basePackage+"login");
                    WenZhengDetailActivity.this.startActivity(intent);
                }else {
                    // Tapping the field always starts a top-level comment, so it clears any
                    // earlier reply state.
                    isReplay = 0;
                    openpwpl();
                }

            }
        });
        picAdapter = new BaoLiaoDetailPicAdapter(this,filelist);
        image_xlistview.setAdapter(picAdapter);
        image_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
                // Only video items respond to taps. VideoUtils.chooeseVideo fills in the Intent's
                // target and video_url carries that item's URL; image taps do nothing.
                if(filelist.get(arg2).getType().equalsIgnoreCase("video")) {
                    int version = Build.VERSION.SDK_INT;
                    Intent intent = new Intent();

                    VideoUtils.chooeseVideo(getApplicationContext(),intent);
                    intent.putExtra("video_url", filelist.get(arg2).getUrl());
                    startActivity(intent);
                }
            }
        });
        // Loading overlay with a spinning animation. It stays visible until a what 1 message hides
        // it, or stays with a stopped spinner after a what -1 message.
        onclick_reload = (FrameLayout) findViewById(R.id.dt_standard_goodstype_goodslist_bgloading);
        reload_btn = (ImageView) findViewById(R.id.reload_btn);
        reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
        animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
        animationDrawable.start();
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Repeats initData's two requests and shows the overlay again. The animation is
                // stopped before it is started so that it restarts from its first frame.
                isUP=0;
                getData();
                String url_get=WenZhengAPI.WENZHENG_COMMENT_DOWN_LIST_URL;
                String drop_get="0";
                String num_get=String.valueOf(num);
                String rid_get=getIntent().getStringExtra("ID");
                String sign = API.sign;
                get_BaoliaoComm(WenZhengDetailActivity.this,url_get,drop_get,num_get,rid_get,sign,new Messenger(mHandler));
                onclick_reload.setVisibility(View.VISIBLE);
                reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
                animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
                animationDrawable.stop();
                animationDrawable.start();
            }
        });
        // These views are assigned last, which is enough because initDetail reads them only later,
        // from the handler.
        view1 = findViewById(R.id.wenzheng_detail_guangfanhuifu_line);
        view2 = findViewById(R.id.wengzheng_detail_wangyouhuifu_line);
        linearLayout = (LinearLayout)findViewById(R.id.wenzheng_detail_guangfanhuifu_linear);
        wangyouhuifu = (TextView) findViewById(R.id.wenzheng_detail_wangyouhuifu);

    }

    private void openpwpl() {
        // Shows the shared popup at the bottom of the root layout, centered horizontally; both new
        // comments and replies open it.
        pwpl.showAtLocation((View) findViewById(R.id.baoliao_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Holds the popup's widgets so the submit handler can read and clear the text field.
     */
    private class MyPopPlViewHolder {
        public Button plpop_btn_cancel = null;
        public Button plpop_btn_submit = null;
        public EditText plpop_edit_content = null;
        public TextView ews_luntan_pinglun_shenfen = null;
        public LinearLayout huifu_ll = null;
    }

    /**
     * Wires the popup's cancel and submit buttons and sets its label. It also binds the activity's
     * return button, since this runs once during initView.
     */
    private void initpwpl(View v, int i) {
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

        // Empty text shows a toast and leaves the popup open. Otherwise the text is URL-encoded as
        // UTF-8 and posted; the server's success reply, what 2, reloads the first comment page.
        mppvh.plpop_btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String send_content = mppvh.plpop_edit_content.getText().toString();
                if ((!send_content.isEmpty())
                        && (!send_content.equalsIgnoreCase(""))) {
                    try {
                        UserInfoModel userinfo = Assistant.getUserInfoByOrm(WenZhengDetailActivity.this);
                        // Logged-in path: sends the user's GUID, includes pid only when isReplay
                        // is 1, and clears the field after the request is started.
                        if(userinfo != null) {
                            String url_comment=WenZhengAPI.WENZHENG_COMMENT_ADD_URL;
                            String rid=model.getID();
                            String text = URLEncoder.encode(
                                    mppvh.plpop_edit_content.getText().toString(),
                                    "utf-8");
                            String drop="0";
                            String pid="";
                            if(isReplay == 0) {
                                pid = "";
                            }
                            else {
                                pid = WenZhengDetailActivity.this.pid;
                            }
                            String user = userinfo.getUserGUID() ;
                            String key = API.sign;

                            add_BaoliaoComm(WenZhengDetailActivity.this, url_comment, rid, text, drop, pid, user, key, new Messenger(mHandler));
                            mppvh.plpop_edit_content.setText("");
                        }
                        else {
                            // Without a login, a post is allowed only when the item's
                            // IsCommentNoName is exactly "True", and it is then sent with a fixed
                            // user value instead of a GUID. Otherwise the login action is started.
                            if("True".equals(model.getIsCommentNoName())) {
                                if(mppvh.plpop_edit_content.getText().length() > 0 ) {
                                    if(!mppvh.plpop_edit_content.getText().equals("")) {
                                        String url_comment=WenZhengAPI.WENZHENG_COMMENT_ADD_URL;
                                        String rid=model.getID();
                                        String user="00000000-0000-0000-0000-000000000000";
                                        String text = URLEncoder.encode(
                                                mppvh.plpop_edit_content.getText().toString(),
                                                "utf-8");
                                        String drop="0";
                                        String key = API.sign;
                                        String pid = "";

                                        if(isReplay == 0) {
                                            pid="";
                                        } else {
                                            pid = WenZhengDetailActivity.this.pid;
                                        }

                                        add_BaoliaoComm(WenZhengDetailActivity.this, url_comment, rid, text, drop, pid,user,key, new Messenger(mHandler));
                                        mppvh.plpop_edit_content.setText("");
                                    } else {
                                        Toast.makeText(getApplicationContext(), "请先输入内容", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "请先输入内容", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Intent i = new Intent(); i.setAction(basePackage+"login");
                                startActivity(i);
                            }
                        }

                        // Reached on every path that does not throw, including the login redirect,
                        // so the popup closes even when nothing was posted.
                        pwpl.dismiss();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(WenZhengDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }

        });
        btn_news_return=(ImageButton) findViewById(R.id.btn_news_return);
        btn_news_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mppvh.ews_luntan_pinglun_shenfen.setText("评论");

    }
    /**
     * Every request builder follows the same pattern: it sets an "api" selector, stores the
     * Messenger under an API-specific key, adds its parameters and starts WenZhengHttpService.
     */
    public void getWenZhengDetail(Context paramContext,String url,String ID, Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
        localIntent.putExtra("api", WenZhengAPI.WENZHENG_DETAIL_API);
        localIntent.putExtra(WenZhengAPI.WENZHENG_DETAIL_MESSAGE, paramMessenger);
        localIntent.putExtra("ID", ID);
        localIntent.putExtra("url", url);
        paramContext.startService(localIntent);
    }
    /**
     * The three follow builders differ only in the api value and the Messenger key; each sends the
     * item ID and the user's GUID.
     */
    public void IsGuanZhu(Context paramContext,String url,String ID,String UserGUID, Messenger paramMessenger){
        Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
        localIntent.putExtra("api", WenZhengAPI.POLITICS_GUANZHU_API);
        localIntent.putExtra(WenZhengAPI.POLITICS_GUANZHU_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("ID", ID);
        localIntent.putExtra("UserGUID", UserGUID);
        paramContext.startService(localIntent);
    }
    public void AddGuanZhu(Context paramContext,String url,String ID,String UserGUID, Messenger paramMessenger){
        Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
        localIntent.putExtra("api", WenZhengAPI.POLITICS_ADDGUANZHU_API);
        localIntent.putExtra(WenZhengAPI.POLITICS_ADDGUANZHU_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("ID", ID);
        localIntent.putExtra("UserGUID", UserGUID);
        paramContext.startService(localIntent);
    }

    public void DeleteGuanZhu(Context paramContext,String url,String ID,String UserGUID, Messenger paramMessenger){
        Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
        localIntent.putExtra("api", WenZhengAPI.POLITICS_DELETEGUANZHU_API);
        localIntent.putExtra(WenZhengAPI.POLITICS_DELETEGUANZHU_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("ID", ID);
        localIntent.putExtra("UserGUID", UserGUID);
        paramContext.startService(localIntent);
    }

    /**
     * The submit handler passes its drop value, "0", as GetGoodPoint, and passes an empty pid for
     * top-level comments.
     */
    public void add_BaoliaoComm(Context paramContext,String url,String rid,String commentContent,String GetGoodPoint,
                                String pid,String userGUID,String signguid,Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
        localIntent.putExtra("api", WenZhengAPI.BAOLIAO_ADDCOMM_BAOLIAO__API);
        localIntent.putExtra(WenZhengAPI.BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("rid", rid);
        localIntent.putExtra("commentContent", commentContent);
        localIntent.putExtra("GetGoodPoint", GetGoodPoint);
        localIntent.putExtra("pid", pid);
        localIntent.putExtra("userGUID", userGUID);
        localIntent.putExtra("Sign", signguid);
        paramContext.startService(localIntent);
    }

    /**
     * The first load, pull-down and reload send drop "0". Pull-up sends drop equal to the number
     * of comments shown.
     */
    public void get_BaoliaoComm(Context paramContext,String url,String drop,String num,String rid,
                                String signguid,Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
        localIntent.putExtra("api", WenZhengAPI.BAOLIAO_COMM_BAOLIAO__API);
        localIntent.putExtra(WenZhengAPI.BAOLIAO_COMM_BAOLIAO_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("drop", drop);
        localIntent.putExtra("num", num);
        localIntent.putExtra("rid", rid);
        localIntent.putExtra("Sign", signguid);
        paramContext.startService(localIntent);
    }

    /**
     * Message code that opens the popup as a reply, with the target comment id in the Bundle's
     * "pid".
     */
    public static final int Reply = 100;
    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the activity. Every Messenger passed to the service and to the adapter points
     * here.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Any successful response hides the loading overlay. The payload list is the
                    // first element of the Bundle's "list" ArrayList.
                    onclick_reload.setVisibility(View.GONE);
                    reload_btn.setVisibility(View.GONE);
                    Bundle data = msg.getData();
                    // arg1 == 3 carries the comment list, otherwise the detail
                    if(msg.arg1==3){
                        // Replaces the comments on a first load, pull-down or reload, and appends
                        // them only while a pull-up is pending.
                        if(isUP!=1){
                            commList.clear();
                        }
                        commList.addAll((List) data.getParcelableArrayList("list").get(0));
                        commAdapter.notifyDataSetChanged();
                    }else{
                        list.addAll((List) data.getParcelableArrayList("list").get(0));
                        model = list.get(0);
                        initDetail();
                    }
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 2:
                    // A comment post succeeded. If a user is logged in and the score map has key
                    // "100302", a score notice is shown. The first page is then reloaded with isUP
                    // 0 so that the new comment appears.
                    isUP=0;
                    if (Assistant.getUserInfoByOrm(WenZhengDetailActivity.this) != null && UserScoreConstant.ScoreMap.containsKey("100302")) {
                        new ShowJiFen(WenZhengDetailActivity.this,"100302","1","1",Assistant.getUserInfoByOrm(WenZhengDetailActivity.this));
                    }

                    String url_get=WenZhengAPI.WENZHENG_COMMENT_DOWN_LIST_URL;
                    String drop_get="0";
                    String num_get="10";
                    String rid_get=getIntent().getStringExtra("ID");
                    String sign = API.sign;
                    get_BaoliaoComm(WenZhengDetailActivity.this, url_get,drop_get,num_get,rid_get,sign,new Messenger(mHandler));
                    Toast.makeText(WenZhengDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case -1:
                    // Stops the spinner and ends any pull gesture, but leaves the overlay visible
                    // so that the reload button can be tapped.
                    animationDrawable.stop();
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 111:
                    // Each follow-state code copies the text in msg.obj into the follow label;
                    // that text later decides whether a click adds or removes the follow.
                    tv_guanzhu.setText(msg.obj.toString());
                    break;
                case 110:
                    tv_guanzhu.setText(msg.obj.toString());
                    break;
                case Reply:
                    // Switches submit into reply mode for the comment id in the Bundle and opens
                    // the popup.
                    isReplay = 1;
                    pid = msg.getData().getString("pid");
                    openpwpl();
                    break;
                case 200:
                    // Re-attaches the adapter and then scrolls the list to the Integer position
                    // carried in msg.obj.
                    baoliao_xlistview.setAdapter(commAdapter);
                    int position = (Integer) msg.obj;
                    baoliao_xlistview.setSelection(position);
                    break;
                case 500:
                    // Same list update as the comment branch of code 1, but the loading overlay is
                    // left unchanged.
                    mPullRefreshScrollView.onRefreshComplete();
                    List list = (List) msg.getData().getParcelableArrayList("list").get(0);
                        if(isUP!=1){
                            commList.clear();
                        }
                        commList.addAll(list);
                        commAdapter.notifyDataSetChanged();
                    break;
                case 156:
                    tv_guanzhu.setText(msg.obj.toString());
                    break;
                case 153:
                    tv_guanzhu.setText(msg.obj.toString());
                    break;
                case 154:
                    tv_guanzhu.setText(msg.obj.toString());
                    break;
                case 155:
                    tv_guanzhu.setText(msg.obj.toString());
                    break;
                case 0:
                    // msg.obj is a TextView holding a count, which is incremented in place; for
                    // example "4" becomes "5". Text that is not a number makes parseInt throw. A
                    // logged-in user then gets the same score notice as after a post.
                    TextView tv_ding = (TextView) msg.obj;
                    String s=tv_ding.getText().toString();
                    int n=Integer.parseInt(s);
                    tv_ding.setText(""+(n+1));
                    if(Assistant.getUserInfoByOrm(WenZhengDetailActivity.this)!=null && UserScoreConstant.ScoreMap.containsKey("100302")){
                        new ShowJiFen(WenZhengDetailActivity.this,"100302","1","1",Assistant.getUserInfoByOrm(WenZhengDetailActivity.this));
                    }
                    break;

                default:
                    break;
            }
        }

    };

}
