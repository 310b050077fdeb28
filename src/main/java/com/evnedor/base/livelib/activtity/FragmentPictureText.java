/*
 * Shows a paged list of picture and text live posts with one inline video player, a comment popup
 * and a share button. getData builds the request URL and hands it to requestData with a Messenger
 * wrapping mHandler, so replies arrive in handleMessage by their what code: 200 with a page, 404
 * on failure, 7001 or 6 after a comment is posted. setData has to run before the view is created,
 * because inite reads type and liveId. A self-reposting DELAY_WHAT message reloads the first page
 * every 30 seconds until onDestroy removes it. The single VideoPlayView is moved into whichever
 * row was tapped.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.listener.OnControllerBtnClick;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.PicTextLiveAdapter;
import com.evnedor.base.livelib.model.PicTextLiveModel;
import com.evnedor.base.livelib.service.LivesAPI;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.MyPopPlViewHolder;
import com.evnedor.base.view.VideoPlayView;
import com.evnedor.resource.api.API;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FragmentPictureText extends BaseFragment implements View.OnClickListener {

    private RefreshLayout mPullToRefreshScrollView;
    private PicTextLiveAdapter mAdapter;
    private ListView mListView;
    private View mMainView;
    /**
     * Set only when type is 4; in every other case it stays null, which is why the player
     * callbacks check it before use.
     */
    private LiveMainActivity activity;
    private VideoPlayView videoPlayView;
    /**
     * Rows bound to the adapter; inite replaces it with a new empty list on each run.
     */
    private List<PicTextLiveModel> liveModels;
    private String liveId;
    private PopupWindow pwpl;
    private UserInfoModel user;
    private static final int DELAY_WHAT = 1000;
    /**
     * Tells the next 200 reply whether to append (load more) or replace the list (refresh, poll).
     */
    private boolean isUp = false;
    MyPopPlViewHolder mppvh = null;
    /**
     * Live kind from 1 to 4; it picks the host activity cast, the share page and the comment
     * endpoint.
     */
    private int type = 1;
    private PictureAndTextLive andTextLive;
    private String pictureUrl = "";
    private String liveName = "";
    private String tabCode = "";

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    //视频点击播放  记录position
    private int tempPos = -1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused, but inite() still runs on every
        // onCreateView. Each run rebuilds the list, adapter, popup and VideoPlayView and requeues
        // the single DELAY_WHAT message.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_picturetext_live, container, false);
        }
        inite();
        return mMainView;
    }

    /**
     * Must be called before onCreateView, since inite casts the host by type and getData puts
     * liveId into the URL.
     */
    public void setData(String id, int type, String pictureUrl,String liveName){
        liveId = id;
        this.liveName = liveName;
        this.pictureUrl = pictureUrl;
        this.type = type;
    }
    public  void inite(){
        // The host must match the type: a LiveMainActivity for 4 and a PictureAndTextLive for 3,
        // or the cast throws. Types 1 and 2 leave both host fields null.
        if (type == 4){
            activity = (LiveMainActivity) getActivity();
        }else if (type == 3){
            andTextLive = (PictureAndTextLive) getActivity();
        }
        initePopwindow();
        liveModels = new ArrayList<>();
        mMainView.findViewById(R.id.iv_share).setOnClickListener(this);
        mMainView.findViewById(R.id.ll_comment).setOnClickListener(this);
        mListView = (ListView) mMainView.findViewById(R.id.lv_live);
        mPullToRefreshScrollView = (SmartRefreshLayout) mMainView.findViewById(R.id.refreshLayout);
        // Stops the player left by an earlier inite before a new one replaces it; on the first run
        // videoPlayView is still null and nothing happens.
        release();
        videoPlayView = new VideoPlayView(getActivity());
        videoPlayView.setOnControllerBtnClick(new OnControllerBtnClick() {
            @Override
            public void onClick(boolean b) {
                // A press reported with true stops the host activity's own playback, so only one
                // stream runs.
                if (b && activity != null){
                    activity.stop();
                }
            }

            @Override
            public void onFullScreen(boolean b) {
                if (activity != null){
                    activity.isMain = false;
                }
            }
        });


        mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (videoPlayView != null && videoPlayView.isPlay()){
                    videoPlayView.pause();
                }
                // Refresh asks for offset 0, and isUp false makes the reply replace the current
                // rows.
                isUp = false;
                getData(0, 10);
            }
        });
        mPullToRefreshScrollView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (videoPlayView != null && videoPlayView.isPlay()){
                    videoPlayView.pause();
                }
                isUp = true;
                // The current row count is the offset of the next page: with 20 rows loaded this
                // asks for dtop=20, num=10.
                getData(liveModels.size(), 10);
            }
        });
        mAdapter = new PicTextLiveAdapter(getActivity().getLayoutInflater(),getActivity());
        mAdapter.setOnVideoItemClick(new PicTextLiveAdapter.OnVideoItemClick() {
            @Override
            public void onVideoItemClick(int position,String url) {
                // Adapter position minus the first visible position gives the on-screen child
                // index; position 7 with row 5 at the top gives child 2.
                View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                // Tapping the row that already holds the player does nothing, so playback is not
                // restarted.
                if (tempPos != position){
                    if (activity != null){
                        activity.stop();
                        activity.isMain = false;
                    }
                    FrameLayout fl_video = (FrameLayout) view.findViewById(R.id.fl_video);
                    // A View may have only one parent, so the player is taken out of its old frame
                    // first; addView would throw otherwise.
                    ViewGroup parent = (ViewGroup) videoPlayView.getParent();
                    if (parent != null){
                        parent.removeAllViews();
                    }
                    fl_video.setVisibility(View.VISIBLE);
                    fl_video.removeAllViews();
                    // Stops and releases the previous stream before the same player starts the new
                    // url.
                    release();
                    fl_video.addView(videoPlayView);
                    videoPlayView.start(url);
                    tempPos = position;
                }
            }
        });
        mListView.setAdapter(mAdapter);
        getData(0, 10);
        // Clearing any pending poll first keeps a single 30-second loop even when inite runs
        // again.
        mHandler.removeMessages(DELAY_WHAT);
        mHandler.sendEmptyMessageDelayed(DELAY_WHAT, 30000);
    }

    private void release(){
        if (videoPlayView != null){
            videoPlayView.stop();
            videoPlayView.release();
        }
    }

    //外部videoplyview
    public VideoPlayView getVideoView(){
        return videoPlayView;
    }

    /**
     * 播放
     */
    public  void play(){
        // tempPos is an adapter position, but getChildAt indexes only the rows currently on screen,
        // so the first visible position is subtracted. The view is null when the remembered row
        // has scrolled away; the player is then left unattached.
        if (tempPos != -1){
            View view = mListView.getChildAt(tempPos - mListView.getFirstVisiblePosition());
            if(view!=null) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_video);
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(videoPlayView);
                }
            }
        }
    }

    /**
     * Same request as pull-to-refresh, but it does not pause a playing video.
     */
    public void refresh(){
        isUp = false;
        getData(0, 10);
    }

    /**
     * dtop is the row offset and num the page size; tabCode is empty unless setTabCode was called.
     */
    private void getData(int dtop, int num) {
        String url = API.COMMON_URL
                + "Interface/NewsLiveEventsAPI.ashx?action=GetNewsContent&eid="
                + liveId + "&num=" + num + "&dtop=" + dtop + "&StID="
                + API.STID+"&TabCode="+tabCode;
        requestData(getContext(),url, new Messenger(mHandler), API.GET_LIVE_PIC_TEXT,
                API.GET_LIVE_PIC_TEXT_MESSENGER, LivesService.class);
    }

    public void openpwpl() {
        // The share icon stays disabled while the comment popup is open. It is enabled again
        // whenever the popup is dismissed.
        mMainView.findViewById(R.id.iv_share).setEnabled(false);
        pwpl.showAtLocation((View) mMainView.findViewById(R.id.details_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The popup is built once per inite and is focusable so its EditText can take keyboard input.
     */
    private void initePopwindow() {
        View popplview = getActivity().getLayoutInflater().inflate(R.layout.pinglun_popupwindow, null);
        initpwpl(popplview, 1);
        pwpl = new PopupWindow(popplview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pwpl.setFocusable(true);
        pwpl.setBackgroundDrawable(new BitmapDrawable());
        pwpl.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMainView.findViewById(R.id.iv_share).setEnabled(true);
            }
        });
    }

    /**
     * Fills mppvh with the popup's child views and routes cancel, submit and the reply row to this
     * fragment's onClick.
     */
    private void initpwpl(View v, int i) {
        mppvh = new MyPopPlViewHolder();
        mppvh.huifu_ll = (LinearLayout) v.findViewById(R.id.huifu_ll);
        mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
        mppvh.ews_luntan_pinglun_shenfen = (TextView) v.findViewById(R.id.news_luntan_pinglun_shenfen);
        mppvh.plpop_edit_content = (EditText) v.findViewById(R.id.et_edit_content);
        mppvh.plpop_btn_cancel.setOnClickListener(this);
        mppvh.plpop_btn_submit.setOnClickListener(this);
        mppvh.huifu_ll.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the DELAY_WHAT message would keep reposting itself after the fragment is
        // gone.
        mHandler.removeMessages(DELAY_WHAT);
        release();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The same reply serves both gestures, so both refresh and load-more indicators
                // are finished.
                case 200:
                    if(mPullToRefreshScrollView != null){
                        mPullToRefreshScrollView.finishRefresh();
                        mPullToRefreshScrollView.finishLoadmore();
                    }
                    Bundle bd = msg.getData();
                    // The reply bundle carries the page under "list", as the first element of that
                    // list.
                    ArrayList l = bd.getParcelableArrayList("list");
                    List<PicTextLiveModel> tempList = (List<PicTextLiveModel>) l.get(0);
                    // A null or empty page leaves the rows as they are, so loading past the end
                    // shows nothing new and clears nothing.
                    if (tempList != null && tempList.size() > 0&&liveModels != null) {
                        if (isUp) {
                            liveModels.addAll(tempList);
                        } else {
                            liveModels.clear();
                            liveModels.addAll(tempList);
                        }
                        if(mAdapter!=null){
                            mAdapter.setData(liveModels);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 404:
                    if(mPullToRefreshScrollView != null){
                        mPullToRefreshScrollView.finishRefresh();
                        mPullToRefreshScrollView.finishLoadmore();
                    }
                    break;
                // A comment was posted: a score notice for key "100302" is shown when a user is
                // logged in and the key is known, then the popup closes with its text cleared.
                case 7001:
                    if (Assistant.getUserInfoByOrm(getActivity()) != null) {
                        if (UserScoreConstant.ScoreMap.containsKey("100302")) {
                            new ShowJiFen(getActivity(), "100302", "1", "1",
                                    Assistant.getUserInfoByOrm(getActivity()));
                        }
                    }
                    if (pwpl != null) {
                        pwpl.dismiss();
                        mppvh.plpop_edit_content.setText("");
                    }
                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    break;
                case DELAY_WHAT:
                    if (mHandler != null) {
                        // The poll is skipped while a load-more is running, so its appended page
                        // is not overwritten by a replace; the message is reposted either way,
                        // which keeps the loop going.
                        if (!mPullToRefreshScrollView.isLoading()) {
                            isUp = false;
                            getData(0, 10);
                        }
                        mHandler.sendEmptyMessageDelayed(DELAY_WHAT, 30000);
                    }
                    break;
                // Same as 7001, and it also moves the host's pager to page 1 for types 3 and 4.
                case 6:
                    if (Assistant.getUserInfoByOrm(getActivity()) != null) {
                        if (UserScoreConstant.ScoreMap.containsKey("100302")) {
                            new ShowJiFen(getActivity(), "100302", "1", "1",
                                    Assistant.getUserInfoByOrm(getActivity()));
                        }
                    }
                    if (pwpl != null) {
                        pwpl.dismiss();
                        mppvh.plpop_edit_content.setText("");
                    }
                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    if (type ==4){
                        activity.mViewPager.setCurrentItem(1);

                    }else if (type==3){
                        andTextLive.mViewPager.setCurrentItem(1);
                    }
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_share) {
            String shareUrl = "";
            // Each type picks its own share page; any other type leaves shareUrl empty.
            if(type ==1){
                shareUrl =API.SHARE_URL_PR+"/Share2/dszb.aspx?id="+liveId;
            }
            else if(type ==2){
                shareUrl =API.SHARE_URL_PR+"/Share2/dtzb.aspx?id="+liveId;
            }
            else if(type ==3){
                shareUrl =API.SHARE_URL_PR+"/Share2/twzb.aspx?id="+liveId;
            }else if(type ==4){
                shareUrl =API.SHARE_URL_PR+"/Share2/hdzb.aspx?id="+liveId;
            }
            try {
                // The same text, prefixed with API.ShareName, is passed as both title and
                // description, with pictureUrl as the image.
                BaseShare bs = new BaseShare(getActivity(), API.ShareName
                        + "直播：" + liveName, API.ShareName
                        + "直播：" + liveName, shareUrl, pictureUrl , "99", "");
                bs.oneShare();
            } catch (Exception e) {
            }
        } else if (i == R.id.btn_cancel) {
            if (pwpl != null) {
                pwpl.dismiss();
                // The dismiss listener already re-enables the share icon; this repeats it.
                mMainView.findViewById(R.id.iv_share).setEnabled(true);
            }
        } else if (i == R.id.btn_ok) {// 评论
            String content = mppvh.plpop_edit_content.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), "内容不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The text is URL-encoded as UTF-8 before it goes to the service, so "a b" becomes
                // "a+b".
                content = URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Types 1 and 2 post to LivesAPI.LIVE_ADD_COMMS, while 3 and 4 post to the news
            // comment endpoint; other types send nothing.
            if (type == 1 || type == 2) {
                add_LiveComms(getContext(),LivesAPI.LIVE_ADD_COMMS, liveId,
                        content, user.getUserGUID(), API.STID, new Messenger(mHandler));
            } else if (type == 3 || type == 4) {
                String url = API.COMMON_URL + "Interface/NewsLiveCommentSubAPI.ashx?action=AddNewComment";
                add_LiveComms(getContext(),url, liveId,
                        content,user.getUserGUID(),API.STID, new Messenger(mHandler));
            }
        } else if (i == R.id.ll_comment) {// 评论
            // user is loaded in onResume; without it the popup is not opened and an implicit login
            // action is started instead.
            if (user != null) {
                mppvh.ews_luntan_pinglun_shenfen.setText("评论");
                openpwpl();
            } else {
                Toast.makeText(getContext(), "请先登录！", Toast.LENGTH_SHORT).show();
                Intent inten = new Intent();
                inten.setAction(basePackage + "login");
                startActivity(inten);
            }
        }
    }

    /**
     * Packs the comment into extras for LivesService under the LIVES_ADD_API selector, with the
     * Messenger under LivesAPI.ADD so the result comes back to mHandler.
     */
    public void add_LiveComms(Context context,String url,
                              String lid, String content, String userid, String stld,Messenger messenger) {
        Intent intent = new Intent(context, LivesService.class);
        intent.putExtra("api", LivesAPI.LIVES_ADD_API);
        intent.putExtra("url", url);
        intent.putExtra("lid", lid);
        intent.putExtra("content", content);
        intent.putExtra("userid", userid);
        intent.putExtra("stld", stld);
        intent.putExtra(LivesAPI.ADD, messenger);
        context.startService(intent);
    }

    /**
     * Variant keyed by rid that uses the ADD_API selector and returns through the Messenger under
     * LivesAPI.ADD_MSG.
     */
    public void add_LivesComm(Context context,String url,
							  String rid, String commentContent, String userid,Messenger messenger) {
        Intent intent = new Intent(context, LivesService.class);
        intent.putExtra("api", LivesAPI.ADD_API);
        intent.putExtra("url", url);
        intent.putExtra("rid", rid);
        intent.putExtra("comment", commentContent);
        intent.putExtra("userid", userid);
        intent.putExtra(LivesAPI.ADD_MSG, messenger);
        context.startService(intent);
    }

     @Override
    public void onResume() {
        super.onResume();
        // The user is looked up only while user is null; once found it is kept for the comment
        // checks.
        if (user == null){
            user = Assistant.getUserInfoByOrm(getContext());
        }
    }
}
