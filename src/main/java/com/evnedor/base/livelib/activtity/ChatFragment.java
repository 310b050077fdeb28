/*
 * Shows a live event's comment list, fetches it page by page and posts new comments from a popup
 * editor. Each fetch and post is an Intent to LivesService carrying a Messenger around mHandler,
 * and mHandler updates the shared commentModels list, the adapter and the refresh layout from the
 * reply codes. The isUp flag tells a reply whether to append a page or replace the list, and each
 * new page is also passed to the danmu manager. Call setData, setTabCode and setDanmuManneger
 * before the view is created, because inite reads type and sends the first fetch while the view is
 * being built.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.ChatCommentAdapter;
import com.evnedor.base.livelib.danmu.DanmuMannager;
import com.evnedor.base.livelib.model.LiveCommentModel;
import com.evnedor.base.livelib.service.LivesAPI;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.livelib.tool.CollectionUtil;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.MyPopPlViewHolder;
import com.evnedor.resource.api.API;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Guards inite so views, listeners, the first fetch and the timer are set up once; it turns
     * true only after the first fetch is queued.
     */
    public boolean isInite = false;
    private View mMainView;
    private ListView mListView;
    private ChatCommentAdapter mAdapter;
    /**
     * Holds the popup editor's views; initpwpl fills it, onClick reads the text from it, and the
     * reply handlers clear its text.
     */
    MyPopPlViewHolder mppvh = null;

    /**
     * The handler ends this layout's refresh and load-more animations on codes 200 and 404, and
     * the timer checks its isLoading state.
     */
    public RefreshLayout mPullRefreshScrollView;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private LinearLayout ll_read;
    private TextView tv_titleName,tv_jianjie,tv_livestate,tv_readNum;
    private UserInfoModel user;
    private String liveId = "";
    /**
     * Picks the endpoint family: 1 or 2 use the LiveAPI comment URLs and 3 or 4 use the
     * NewsLiveCommentAPI URLs; any other value leaves getData's url empty.
     */
    private int type = 1;
    private String replayId = "";

    private PopupWindow pwpl;

    /**
     * True while the pending fetch is a load-more page, so that code 200 appends instead of
     * replacing and code 404 keeps the current list.
     */
    private boolean isUp = false;
    /**
     * Backs the adapter, and its size is the offset for the next page.
     */
    private List<LiveCommentModel> commentModels;
    private ViewGroup rela_anren;
    /**
     * Spinner view that startLoading adds to rela_anren and that the first 200 or 404 reply
     * removes.
     */
    private View item;
    private String pictureUrl = "";
    private String liveName = "";
    private String tabCode = "";
    private DanmuMannager danmuManneger;

    /**
     * Message code for the periodic reload, which is posted again every 30000 ms until onDestroy
     * removes it.
     */
    private static final int REFRESH = 1000;
    private AnimationDrawable animationDrawable;
    private ImageView reload;
    private LiveMainActivity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated before inite runs, because every findViewById in inite works on
        // mMainView.
        mMainView = inflater.inflate(R.layout.fragment_chat, container, false);
        inite();
        return mMainView;
    }

    /**
     * When this stays null, the handler skips sending comments to the danmu manager.
     */
    public void setDanmuManneger(DanmuMannager danmuManneger) {
        this.danmuManneger = danmuManneger;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is loaded on the first resume and again on later resumes while it is still
        // null, so a login made elsewhere is picked up when the fragment comes back. A null user
        // sends the comment button to the login screen.
        if (user == null){
            user = Assistant.getUserInfoByOrm(getContext());
        }
    }
    /**
     * Only stores the values; inite reads type when the view is created, so a later call does not
     * change share-button visibility or the timer.
     */
    public void setData(String liveId,int type,String pictureUrl,String liveName) {
        this.liveId = liveId;
        this.liveName = liveName;
        this.pictureUrl = pictureUrl;
        this.type = type;

    }

    @Override
    public void inite() {
        if (!isInite){
            rela_anren = (ViewGroup) mMainView.findViewById(R.id.rela_anren);
            // rela_anren must be found first, because startLoading adds the spinner into it.
            startLoading();

            mPullRefreshScrollView = (SmartRefreshLayout) mMainView.findViewById(R.id.refreshLayout);
            commentModels = new ArrayList<>();
            mMainView.findViewById(R.id.iv_emoji).setOnClickListener(this);
            View share = mMainView.findViewById(R.id.iv_share);
            share.setOnClickListener(this);
            // When LiveVersion is not 1, the share button stays visible only for types 3 and 4;
            // the empty branch leaves it as inflated.
            if (MyApplication.LiveVersion!=1){
                if (type == 4 || type == 3){

                }else {
                    share.setVisibility(View.GONE);
                }
            }
            mMainView.findViewById(R.id.ll_comment).setOnClickListener(this);
            mListView = (ListView) mMainView.findViewById(R.id.lv_comment);
            mPullToRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.pull_refresh_scrollview);

            mAdapter = new ChatCommentAdapter(getActivity().getLayoutInflater(), getActivity());
            mListView.setAdapter(mAdapter);
            // Builds pwpl and mppvh here, so both exist before any click reaches onClick.
            initePopwindow();
            mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A pull-down resets isUp and asks for offset 0, so the reply replaces the
                    // whole list.
                    isUp = false;
                    getData(0, 10);
                }

            });
            mPullRefreshScrollView.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // Load-more asks for the page after what is shown; with 20 comments loaded it
                    // calls getData(20, 10).
                    isUp = true;
                    getData(commentModels.size(), 10);
                    Log.i("123231",commentModels.size()+"-----------");
                }
            });
            // 首次没有数据的时候第一次获取数据
            getData(commentModels.size(), 10);
            isInite = true;

            // Only types 3 and 4 poll; the first timed reload comes 30 s after setup.
            if (type == 4 || type == 3){
                mHandler.sendEmptyMessageDelayed(REFRESH,30000);
            }

            ll_read = (LinearLayout) mMainView.findViewById(R.id.ll_read);
            tv_titleName = (TextView) mMainView.findViewById(R.id.tv_titleName);
            tv_jianjie = (TextView) mMainView.findViewById(R.id.tv_jianjie);
            tv_livestate = (TextView) mMainView.findViewById(R.id.tv_livestate);
            tv_readNum = (TextView) mMainView.findViewById(R.id.tv_readNum);
        }
    }

    /**
     * Same as a pull-down: the next reply replaces the list with the newest ten.
     */
    public void refresh() {
        isUp = false;
         getData(0, 10);
    }
    /**
     * dtop is the start offset and num is the page size, so getData(0, 10) asks for the first ten.
     * Types 1 and 2 share one URL and types 3 and 4 share another, each with its own TabCode
     * suffix. Values are appended without URL encoding.
     */
    private void getData(int dtop, int num) {
        String url = "";
        if (type == 1) {
            url = API.COMMON_URL + "Interface/LiveAPI.ashx?action=GetNewsComment&LiveID=" + liveId + "&StID=" + API.STID + "&Num=" + num + "&dtop=" + dtop + "&TabCode=" + tabCode + ":LiveCommentList";
        } else if (type == 2) {
            url = API.COMMON_URL + "Interface/LiveAPI.ashx?action=GetNewsComment&LiveID=" + liveId + "&StID=" + API.STID + "&Num=" + num + "&dtop=" + dtop + "&TabCode=" + tabCode + ":LiveCommentList";
        } else if (type == 3) {
            url = API.COMMON_URL + "Interface/NewsLiveCommentAPI.ashx?action=GetNewsLiveComment&eid=" + liveId + "&num=" + num + "&dtop=" + dtop + "&StID=" + API.STID + "&TabCode=" + tabCode + ":Comment";
        } else if (type == 4) {
            url = API.COMMON_URL + "Interface/NewsLiveCommentAPI.ashx?action=GetNewsLiveComment&eid=" + liveId + "&num=" + num + "&dtop=" + dtop + "&StID=" + API.STID + "&TabCode=" + tabCode + ":Comment";
        }
        // The service's answer comes back to mHandler through the Messenger.
        requestData(getActivity(), url, new Messenger(mHandler), API.GET_LIVE_COMMENT, API.GET_LIVE_COMMENT_MESSENGER, LivesService.class);
    }



    /**
     * Shows a running frame animation in rela_anren until the first comment reply arrives.
     */
    private void startLoading() {
        item = getActivity().getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);
        // The cast requires progress_round to be an animation-list drawable; otherwise a
        // ClassCastException is thrown here.
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
    }
    /**
     * Applies service replies and timer ticks to the list; all cases run on the Looper this
     * Handler was bound to when it was constructed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200://评论列表
                    // Both animations are stopped because the reply may answer either a refresh or
                    // a load-more.
                    if (mPullRefreshScrollView!=null){
                        mPullRefreshScrollView.finishRefresh();
                        mPullRefreshScrollView.finishLoadmore();
                    }


                    // Removing the spinner again on later replies does nothing, because it is no
                    // longer a child.
                    if (rela_anren!=null){
                        rela_anren.removeView(item);
                        rela_anren.setVisibility(View.GONE);
                    }

                    // The page is the first element of the "list" parcelable array, and it is cast
                    // without a check.
                    List<LiveCommentModel> tempList = (List<LiveCommentModel>) msg.getData().getParcelableArrayList("list").get(0);
                    // A null or empty page leaves the list and adapter untouched, even on a
                    // pull-down.
                    if (tempList != null && tempList.size() > 0) {
                        if (commentModels != null){
                            if (commentModels.size() >0){
                                // Once comments are shown, only the items getDiffent returns for
                                // the old and new lists go to the danmu; on an empty list the
                                // whole page goes.
                                List<LiveCommentModel> list =  CollectionUtil.getDiffent(commentModels,tempList);
                                if (danmuManneger!=null){
                                    danmuManneger.send(list);
                                }
                            }else {
                                if (danmuManneger!=null){
                                    danmuManneger.send(tempList);
                                }
                            }

                            // Load-more appends the page; a refresh clears the list and then
                            // refills it from the page.
                            if (isUp){
                                commentModels.addAll(tempList);
                            }else {
                                commentModels.clear();
                                commentModels.addAll(tempList);
                            }

                            // The adapter gets the same list instance, so later changes to
                            // commentModels reach it on the next notify.
                            mAdapter.setData(commentModels);
                            mAdapter.notifyDataSetChanged();


                        }
                    }

                    break;
                // Reply success: close and clear the editor, then reload the first page.
                case 2:// 回复
                    Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
                    if (pwpl != null) {
                        pwpl.dismiss();
                        mppvh.plpop_edit_content.setText("");
                        mMainView.findViewById(R.id.iv_share).setEnabled(true);
                    }
                    isUp = false;
                    getData(0, 10);
                    break;
                // On a failed refresh the list is emptied so old comments vanish; on a failed
                // load-more the loaded pages stay.
                case 404:

                    if (mPullRefreshScrollView!=null){
                        mPullRefreshScrollView.finishRefresh();
                        mPullRefreshScrollView.finishLoadmore();
                    }

                    if (rela_anren!=null){
                        rela_anren.removeView(item);
                        rela_anren.setVisibility(View.GONE);
                    }
                    if (!isUp){
                        commentModels.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
                // After a new comment, the first page is fetched again from offset 0, with isUp
                // left as it was.
                case 6:// 添加一个新的评论
                    if (pwpl != null) {
                        pwpl.dismiss();
                        mMainView.findViewById(R.id.iv_share).setEnabled(true);
                        mppvh.plpop_edit_content.setText("");
                    }
                    getData(0, 10);
                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    break;
                case REFRESH:// 定时刷新评论
                    // A timed fetch reloads the newest page and replaces the list; it is skipped
                    // while a load-more is in flight, so that page is still appended.
                    if (!mPullRefreshScrollView.isLoading()) {
                        isUp = false;
                        getData(0, 10);
                    }
                    // Posted again on every tick, including skipped ones, so polling continues
                    // until onDestroy removes REFRESH.
                    mHandler.sendEmptyMessageDelayed(REFRESH,30000);
                    break;
                case 7001:// 添加一个新的评论
                    if (pwpl != null) {
                        pwpl.dismiss();
                        mppvh.plpop_edit_content.setText("");
                    }
                    // Fetches from the current list size, with isUp left as the last request set
                    // it.
                    getData(commentModels.size(), 10);

                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };





    /**
     * 初始化评论的popwindow
     */
    private void initePopwindow() {
        View popplview = getActivity().getLayoutInflater().inflate(
                R.layout.pinglun_popupwindow, null);

        // The holder is filled before the PopupWindow wraps the view.
        initpwpl(popplview, 1);

        pwpl = new PopupWindow(popplview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the EditText can take keyboard input.
        pwpl.setFocusable(true);
        // Re-enables the share button that openpwpl disabled, however the popup is closed.
        pwpl.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMainView.findViewById(R.id.iv_share).setEnabled(true);
            }
        });
        pwpl.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Routes cancel, submit and huifu_ll taps to this fragment's onClick.
     */
    private void initpwpl(View v, int i) {
        mppvh = new MyPopPlViewHolder();
        mppvh.huifu_ll = (LinearLayout) v.findViewById(R.id.huifu_ll);
        mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
        mppvh.ews_luntan_pinglun_shenfen = (TextView) v
                .findViewById(R.id.news_luntan_pinglun_shenfen);
        mppvh.plpop_edit_content = (EditText) v
                .findViewById(R.id.et_edit_content);

        mppvh.plpop_btn_cancel.setOnClickListener(this);
        mppvh.plpop_btn_submit.setOnClickListener(this);
        mppvh.huifu_ll.setOnClickListener(this);
    }

    public void openpwpl() {
        // The share button stays disabled while the editor is open; the dismiss listener enables
        // it again.
        mMainView.findViewById(R.id.iv_share).setEnabled(false);
        pwpl.showAtLocation((View) mMainView.findViewById(R.id.details_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing these codes ends the REFRESH loop and drops any queued replies of these codes
        // once the fragment is destroyed.
        if (mHandler != null){
            mHandler.removeMessages(REFRESH);
            mHandler.removeMessages(200);
            mHandler.removeMessages(404);
            mHandler.removeMessages(6);
            mHandler.removeMessages(7001);

        }
    }
    public void startBarrage(){
        if (getActivity()!=null){
            // Asks for zero items at the current offset, without changing isUp, and only while the
            // fragment is attached.
            getData(commentModels.size(), 0);
        }

    }
    /**
     * Chooses between the add-comment call and the reply call on submit; opening the editor from
     * ll_comment sets it to false.
     */
    private boolean isReplay;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_comment) {
            // A logged-in user gets the editor, titled for a new comment; otherwise an implicit
            // Intent with action basePackage + "login" is started.
            if (user!= null){
                mppvh.ews_luntan_pinglun_shenfen.setText("评论");
                openpwpl();
                isReplay = false;
            }else {
                Toast.makeText(getContext(),"请先登录！",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(basePackage + "login");
                startActivity(intent);
            }
        } else if (id == R.id.btn_cancel || id == R.id.huifu_ll) {
            if (pwpl != null) {
                pwpl.dismiss();
                mMainView.findViewById(R.id.iv_share).setEnabled(true);
            }
        } else if (id == R.id.btn_ok) {//直播评论
            String content = mppvh.plpop_edit_content.getText().toString();
            // Empty text is rejected before encoding; text made only of whitespace still passes.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), "内容不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The text is URL-encoded as UTF-8 before it goes to the service; if encoding
                    // fails, the stack trace is printed and the raw text is sent.
                    content = URLEncoder.encode(content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Types 1 and 2 use the LivesAPI endpoints and types 3 and 4 build
                // NewsLiveCommentSubAPI URLs; any other type sends nothing.
                if (type == 1 || type == 2){
                    if (!isReplay){
                        add_LiveComms(getContext(), LivesAPI.LIVE_ADD_COMMS,liveId,content,user.getUserGUID(),API.STID, new
                                Messenger(mHandler));
                    }else {
                        add_LivesComm(getContext(), LivesAPI.LIVE_API_ADD_PING, replayId, content, user.getUserGUID(), new Messenger(mHandler));
                    }

                }else if (type == 3 || type == 4){
                    if (!isReplay){
                        String url = API.COMMON_URL +  "Interface/NewsLiveCommentSubAPI.ashx?action=AddNewComment";
                        add_LiveComms(getContext(),url, liveId,content,user.getUserGUID(),API.STID, new
                                Messenger(mHandler));
                    }else {
                        String url = API.COMMON_URL + "Interface/NewsLiveCommentSubAPI.ashx?action=AddNewSubComment";
                        add_LivesComm(getContext(), url, replayId, content, user.getUserGUID(), new Messenger(mHandler));
                    }

                }
            }
        } else if (id == R.id.iv_share) {

            // The share page path depends on type; any other type leaves the URL empty.
            String shareUrl = "";
            if (type == 1){
                shareUrl =  API.SHARE_URL_PR + "/Share2/dszb.aspx?id=" + liveId;
            }else if (type == 2){
                shareUrl =  API.SHARE_URL_PR + "/Share2/dtzb.aspx?id=" + liveId;
            }else if (type==3){
                shareUrl =  API.SHARE_URL_PR + "/Share2/twzb.aspx?id=" + liveId;
            }else if (type == 4){
                shareUrl =  API.SHARE_URL_PR + "/Share2/hdzb.aspx?id=" + liveId;

            }
            // Any exception thrown while building or starting the share is caught and ignored.
            try {
                new BaseShare(getActivity(), API.ShareName + "直播：" + liveName, API.ShareName + "直播：" + liveName, shareUrl, pictureUrl, "99","");
                BaseShare bs = new BaseShare(getActivity(), API.ShareName + "直播：" + liveName, API.ShareName + "直播：" + liveName, shareUrl, pictureUrl, "99","");
                bs.oneShare();
            }catch (Exception e){

            }
        }
    }

    private void add_ZhiboPinglun(Context context, String pid, String content,
                                  String getGoodPoint, String userid,String StID, Messenger messenger) {
        String url = NewsAPI.ZHIBOHUDONG_HUDONG_TEST
                + "AddNewComment";
        if (isInite){

        }
        Intent intent = new Intent(context, LivesService.class);
        intent.putExtra("api", 703);
        intent.putExtra(NewsAPI.ZHIBOHUDONG_LIST_MESSAGE, messenger);
        intent.putExtra("url", url);
        intent.putExtra("pid", pid);
        intent.putExtra("commentContent", content);
        intent.putExtra("getGoodPoint", getGoodPoint);
        intent.putExtra("userGUID", userid);
        intent.putExtra("rid", liveId);
        intent.putExtra("StID", StID);
        context.startService(intent);
    }


    /**
     * LivesAPI.LIVES_ADD_API selects the add-comment call in LivesService. The reply Messenger travels under
     * LivesAPI.ADD.
     */
    public void add_LiveComms(Context context,String url,String lid, String content, String userid, String stld, Messenger messenger) {
        // LivesService reads these extras under these keys; the station id travels under "stld".
        Intent intent = new Intent(context, LivesService.class);
        intent.putExtra("api", LivesAPI.LIVES_ADD_API);
        intent.putExtra("url",url);
        intent.putExtra("lid", lid);
        intent.putExtra("content", content);
        intent.putExtra("userid", userid);
        intent.putExtra("stld", stld);
        intent.putExtra(LivesAPI.ADD, messenger);
        context.startService(intent);
    }

    /**
     * LivesAPI.ADD_API selects the reply call in LivesService. The comment is keyed "comment", and the
     * Messenger travels under LivesAPI.ADD_MSG.
     */
    public void add_LivesComm(Context context,String url,String rid,String commentContent,String userid,Messenger messenger){
        // The target id goes under "rid" here, while add_LiveComms sends the live id under "lid".
        Intent intent = new Intent(context, LivesService.class);
        intent.putExtra("api", LivesAPI.ADD_API);
        intent.putExtra("url",url);
        intent.putExtra("rid",rid);
        intent.putExtra("comment",commentContent);
        intent.putExtra("userid",userid);
        intent.putExtra(LivesAPI.ADD_MSG,messenger);
        context.startService(intent);
    }
}
