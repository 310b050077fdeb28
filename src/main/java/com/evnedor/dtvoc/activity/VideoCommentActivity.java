/*
 * Shows the comments on one video in a pull-to-refresh list and lets a signed-in user post a new
 * comment from a bottom popup. The video id comes from the "id" intent extra and is sent with
 * every request. Requests go through VodHttpUtils, whose replies reach handler through a
 * Messenger. Pulling down reloads the first ten comments and replaces the list; pulling up asks
 * for ten more after the current count and appends them. isUp records which pull is pending so
 * handler knows whether to replace or append, and user, read in onResume, decides whether tapping
 * the comment bar opens the popup or the login screen.
 */
package com.evnedor.dtvoc.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.model.MediaComment;
import com.evnedor.dtvoc.tool.VodHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论界面
 */
public class VideoCommentActivity extends BaseActivity {
    private PullToRefreshScrollView mPullRefresh;
    private NoScrollListView mListView;
    private VideoCommentAdapter videoCommentAdapter;
    /**
     * Data source for the adapter. Handler may point this field at a new list, and the adapter
     * reads the field on every call, so it shows whichever list the field holds.
     */
    private List<MediaComment> list = new ArrayList<MediaComment>(); // 数据源

    private PopupWindow pwpl;
    /**
     * Widgets of the comment popup, bound once in initpwpl; handler clears its edit text after a
     * successful post.
     */
    private MyPopPlViewHolder mppvh;

    /**
     * Video id from the "id" extra, sent as MID with every load and with each new comment.
     */
    private String ID2;
    /**
     * True while a pull-up load is pending; message 2001 reads it to append instead of replace.
     */
    private boolean isUp = false;

    /**
     * Null until onResume finds a stored user; while null, the comment bar starts the login action
     * instead of opening the popup.
     */
    private UserInfoModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comment);
        inite();

    }

    private void inite() {
        findViewById(R.id.ll_comment).setOnClickListener(this);
        findViewById(R.id.btn_news_return).setOnClickListener(this);

        mPullRefresh = (PullToRefreshScrollView) findViewById(R.id.comment_scrollview);
        mListView = (NoScrollListView) findViewById(R.id.lv_comment);
        // BOTH enables pull-down refresh and pull-up load-more, which the OnRefreshListener2 set
        // below tells apart.
        mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefresh.setHeaderLayout(new PullHeaderLayout(this));
        mPullRefresh
                .setFooterLayout(new LoadingFooterLayout(this, PullToRefreshBase.Mode.PULL_FROM_END));
        mPullRefresh.setHasPullUpFriction(false);

        //弹出层
        View popplview = getLayoutInflater().inflate(R.layout.pinglun_popupwindow, null);
// 控件初始化
        initpwpl(popplview,1);
        // Focusable so the EditText can take keyboard input; a non-null background drawable is
        // what lets older PopupWindow versions close on a touch outside.
        pwpl = new PopupWindow(popplview, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        pwpl.setFocusable(true);
        pwpl.setBackgroundDrawable(new BitmapDrawable());


        ID2 = getIntent().getStringExtra("id");

        // The first load uses mark 1, the same request as pull-down; count is ignored for marks 1
        // and 3.
        getVideoComments(0, 1);

        videoCommentAdapter = new VideoCommentAdapter();
        mListView.setAdapter(videoCommentAdapter);

        mPullRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Cleared before the request so the 2001 reply replaces the list rather
                        // than appending.
                        isUp = false;
                        getVideoComments(0, 1);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        isUp = true;
                        // The offset is the current size, e.g. with 20 comments shown the request
                        // goes out with dtop "20" and asks for ten more.
                        getVideoComments(list.size(), 2);
                    }
                });
    }

    /**
     * mark picks the request: 1 or 3 fetch the first ten, 2 fetches ten after count, and any other
     * value sends nothing. The page size is fixed at "10" and sign at "1".
     */
    private void getVideoComments(int count, int mark) {
        if (mark == 1 || mark == 3) {
            String url = API.VIDEO_COMMENTS_XIALA_URL;
            String num = "10";
            String MID = ID2;
            String sign = "1";
            VodHttpUtils.get_video_comments_xiala(this, url, num, MID, sign, new Messenger(handler));
        } else if (mark == 2) {

            String url = API.VIDEO_COMMENTS_SHANGLA_URL;
            String top = "10";
            String dtop = count + "";
            String MID = ID2;
            String sign = "1";
            VodHttpUtils.get_video_comments_shangla(this, url, top, dtop, MID, sign, new Messenger(handler));
        }
    }

    /**
     * Runs on the main thread with replies from VodHttpUtils. Every load outcome (0, 2000, 2001,
     * 2003, 2005) ends the refresh animation; 2002 follows a posted comment.
     */
    Handler handler = new  Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    mPullRefresh.onRefreshComplete();


                    break;
                }
                case 2000:
                    mPullRefresh.onRefreshComplete();


                    break;
                case 2001:  // 评论获取成功
                    mPullRefresh.onRefreshComplete();

                    // The page of comments is the first element of the parcelable list stored
                    // under "list".
                    ArrayList<MediaComment> temp = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
                    if (temp != null) {
                        // A pull-up appends the page; otherwise the field is pointed at the new
                        // page, which the adapter reads next. If temp is null the old list stays
                        // and is only redrawn.
                        if (isUp) {
                            list.addAll(temp);
                        } else {
                            list.clear();
                            list = temp;
                        }
                    }
                    videoCommentAdapter.notifyDataSetChanged();
                    break;
                case 2002:
                        // After a post: closes the popup, runs ShowJiFen with key "100301" only
                        // when a user is set and ScoreMap has that key, then empties the input.
                        if (pwpl != null) {
                            pwpl.dismiss();
                        }
                        if (user != null) {
                            if (UserScoreConstant.ScoreMap.containsKey("100301")) {
                                new ShowJiFen(VideoCommentActivity.this, "100301", "1", "1", user);
                            }
                        }
                        mppvh.plpop_edit_content.setText("");
                        Toast.makeText(getApplicationContext(), "评论成功!", Toast.LENGTH_SHORT).show();
                    break;  //评论成功
                case 2003:
                    mPullRefresh.onRefreshComplete();
                    break;
                case 2005:
                    mPullRefresh.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the popup's widgets into mppvh and sends cancel, submit and the huifu_ll area to
     * onClick, which closes or submits.
     */
    private void initpwpl(View v,int index) {
        Log.i("videomainactivity", "初始化控件!");
        mppvh = new MyPopPlViewHolder();
        mppvh.huifu_ll=(LinearLayout) v.findViewById(R.id.huifu_ll);
        mppvh.plpop_btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        mppvh.plpop_btn_submit = (Button) v.findViewById(R.id.btn_ok);
        mppvh.ews_luntan_pinglun_shenfen = (TextView) v
                .findViewById(R.id.news_luntan_pinglun_shenfen);

        mppvh.plpop_edit_content = (EditText) v.findViewById(R.id.et_edit_content);

        mppvh.plpop_btn_cancel.setOnClickListener(this);
        mppvh.plpop_btn_submit.setOnClickListener(this);
        mppvh.huifu_ll.setOnClickListener(this);

        mppvh.ews_luntan_pinglun_shenfen.setText("评 论");
    }

    private final class MyPopPlViewHolder {
        public Button plpop_btn_cancel = null;
        public Button plpop_btn_submit = null;
        public EditText plpop_edit_content = null;
        public TextView ews_luntan_pinglun_shenfen = null;
        public LinearLayout huifu_ll = null;
    }

    class VideoCommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row and caches its child views in a ViewHolder tag only when no recycled
            // view is given; otherwise the cached views are reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_video_comment, parent, false);
                holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.iv_head = ((ImageView) convertView.findViewById(R.id.iv_head));
                holder.tv_username = ((TextView) convertView.findViewById(R.id.tv_username));
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            MediaComment mediaComment = list.get(position);
            CommentUtils.setCommentUserName(holder.tv_username, mediaComment.getUserNickName(), mediaComment.getUserName());
            holder.tv_comment.setText(mediaComment.getCommentContent());
            // Rows without an icon URL get the launcher icon explicitly, so a recycled row does
            // not keep the previous commenter's image.
            if (!TextUtils.isEmpty(mediaComment.getUserIcon()))
                LoadImageTool.loadimage(mediaComment.getUserIcon(), holder.iv_head);
            else
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_username, tv_comment;
        ImageView iv_head;
    }

    private void openpwpl() {
        // Anchors the popup at the bottom centre of ll_video_main; pwpl must already exist, which
        // inite ensures.
        pwpl.showAtLocation((View) findViewById(R.id.ll_video_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_comment) {
            // Without a user, the implicit action basePackage + "login" is started and this screen
            // stays open; the popup opens only once user is set.
            if (user == null) {
                Intent intent = new Intent();
                intent.setAction(basePackage + "login");
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
            } else {
                openpwpl();
            }
        } else if (id == R.id.btn_news_return) {
            finish();
        } else if (id == R.id.huifu_ll) {
            if (pwpl != null) {
                pwpl.dismiss();
            }
        } else if (id == R.id.btn_ok) {
            String content = mppvh.plpop_edit_content.getText().toString();
            // Empty input shows a toast and leaves the popup open.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getApplicationContext(), "输入内容不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Text is URL-encoded as UTF-8 before sending, e.g. a space becomes "+"; if
                    // encoding throws, the catch leaves the raw text in content.
                    content = URLEncoder.encode(content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (pwpl != null) {
                    pwpl.dismiss();
                }
                sendComment(content);
            }
        } else if (id == R.id.btn_cancel) {
            if (pwpl != null) {
                pwpl.dismiss();
            }
        }
    }

    private void sendComment(String content) {
        String url = API.VIDEO_COMMENTS_INSERT_URL;
        // Needs a non-null user; the submit button is only reachable from the popup, which opens
        // only when user is set. The reply arrives as message 2002.
        VodHttpUtils.insert_video_comments(getApplicationContext(), url, content, user.getUserGUID(), ID2, new Messenger(handler));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only looks up when no user is held, so a login finished on another screen is picked up
        // on return, while a known user is kept.
        if (user == null) {
            this.user = Assistant.getUserInfoByOrm(getApplicationContext());
        }
    }
}
