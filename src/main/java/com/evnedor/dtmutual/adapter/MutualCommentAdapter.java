/*
 * Lists comments on a mutual-help post and lets the signed-in user like each one once, recording
 * likes in a local ORMLite DigPai table keyed by comment ID. setData(List) supplies the comments
 * and loads the stored user once, and setData(Hotspot) enables the professional badge.
 * setClickPoint registers the callback that a new like is handed to. On each bind getView fills
 * the row, attaches a fresh click listener, and picks the filled or empty like icon by comparing
 * the stored row's user with the current user.
 */
package com.evnedor.dtmutual.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DateUtil;
import com.evnedor.base.utils.ViewHolderUtils;
import com.evnedor.base.view.CircularImage;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Hotspot;
import com.evnedor.dtmutual.model.MutualComment;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class MutualCommentAdapter extends BaseAdapter {
    private List<MutualComment> comments;
    private LayoutInflater inflater;
    private Context context;
    private Hotspot hotspot;
    private UserInfoModel userInfo1; // 从本地获取用户信息
    /**
     * Written and read only inside the like click handler, which recomputes it on every click, so
     * no value carries over between rows.
     */
    private int flag;// 0代表没有点赞，1代表点赞过了。
    /**
     * Each comment ID maps to at most one DigPai row, which holds the user who liked it.
     */
    private RuntimeExceptionDao<DigPai, String> digPaiDAO;
    private Activity activity;
    private Drawable drawableDefault;
    private Drawable drawableSuccess;
    public MutualCommentAdapter(LayoutInflater inflater, Context context,
                                Activity activity) {
        this.inflater = inflater;
        this.context = context;
        this.activity = activity;
        DataBaseHelper databaseHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
        digPaiDAO = databaseHelper.getMode(DigPai.class);
        drawableDefault = context.getResources().
                getDrawable(R.drawable.dt_standard_news_newscommentlist_goodbtnimg);
        drawableSuccess = context.getResources().
                getDrawable(R.drawable.dt_standard_news_newscommentlist_goodbtnimg2);
        // setCompoundDrawables draws a drawable within its existing bounds, so both icons are
        // sized once here and then shared by every row.
        drawableDefault.setBounds(0, 0, drawableDefault.getMinimumWidth(), drawableDefault.getMinimumHeight());
        drawableSuccess.setBounds(0, 0, drawableSuccess.getMinimumWidth(), drawableSuccess.getMinimumHeight());
    }
    public void setData(List<MutualComment> comments) {
        this.comments = comments;
        // The user is fetched only on the first call; a later sign-in is picked up by the click
        // handler, which fetches it again.
        if (userInfo1 == null) {
            userInfo1 = Assistant.getUserInfoByOrm(context);
        }
    }
    public void setData(Hotspot hotspot) {
        this.hotspot = hotspot;
    }
    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }
    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_mutual_comment, parent, false);
        }
        TextView tv_name = ViewHolderUtils.get(convertView, R.id.tv_title);
        TextView tv_time = ViewHolderUtils.get(convertView, R.id.tv_time);
        TextView tv_content = ViewHolderUtils.get(convertView, R.id.tv_content);
        final TextView tv_zan = ViewHolderUtils.get(convertView, R.id.tv_zan);
        CircularImage iv_head = ViewHolderUtils.get(convertView, R.id.iv_head);
        ImageView iv_flag = ViewHolderUtils.get(convertView, R.id.iv_flag);
        final MutualComment comment = comments.get(position);
        Log.e("tag","url"+comment.getUserLogo());
        ImgTool.getInstance().loadUserHeadImg(comment.getUserLogo(),iv_head);
        String profession = "";
        if (hotspot != null) {
            profession = hotspot.getProfessionerName();
        }
        tv_time.setText(DateUtil.formatDate(comment.getCommentTime()));
        tv_content.setText(Html.fromHtml(comment.getCommentContent()));
        // A new listener is attached on every bind, so a recycled row acts on the comment it now
        // shows, captured through the final locals comment and tv_zan.
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereading at each click recognises a user who signed in after the list was
                // filled, and later binds use this value to choose the icon.
                userInfo1 = Assistant.getUserInfoByOrm(context);
                if (userInfo1 != null) {
                    DigPai dp = null;
                    // If the table is missing, dp stays null and the click counts as a new like.
                    if (digPaiDAO.isTableExists()) {
                        if (digPaiDAO.idExists(comment.getID())) {
                            dp = digPaiDAO.queryForId(comment.getID());
                        }
                    }
                    // A row stored by another user counts as not liked: if user A liked a comment,
                    // user B's click gets flag 0 and takes the row over.
                    if (dp != null) {
                        String userid = userInfo1.getUserGUID();
                        if (userid.equals(dp.getUserGuid())) {
                            flag =1;
                        } else {
                            flag = 0;
                        }
                    } else {
                        flag = 0;
                    }
                    // A row with this ID is stored for the current user, replacing any existing
                    // one, before the callback below fires.
                    if (flag == 0) {
                        DigPai dig = new DigPai();
                        dig.setID(comment.getID());
                        dig.setType("互助详情");
                        dig.setDigOrPai("1");
                        dig.setUserGuid(userInfo1.getUserGUID());
                        if (digPaiDAO.isTableExists()) {
                            digPaiDAO.createOrUpdate(dig);
                        }
                        // The callback receives the comment ID and the like TextView, leaving any
                        // count update to the host; without a callback only the local row is
                        // written.
                        if (clickPoint != null) {
                            clickPoint.onPoint(comment.getID(), tv_zan);
                        }
                    } else {
                        Toast.makeText(context, "评论已经赞过了！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no stored user, the click starts an activity through the implicit
                    // action made of the package name plus ".login" instead of liking.
                    Intent intent = new Intent();
                    intent.setAction(context.getPackageName() + ".login");
                    context.startActivity(intent);
                }
            }
        });
        // The badge needs both a Hotspot set through setData and an isProfession value of exactly
        // "True", case-sensitive; the name is filled the same way in both branches.
        if ((hotspot != null) && ("True".equals(comment.getIsProfession()))) {
            iv_flag.setVisibility(View.VISIBLE);
            tv_name.setText(CommentUtils.getUserName(comment
                    .getUserNickName(), comment.getUserName()));
        } else {
            iv_flag.setVisibility(View.GONE);
            tv_name.setText(CommentUtils.getUserName(comment
                    .getUserNickName(), comment.getUserName()));
        }
        tv_zan.setText(comment.getGetGoodPoint());
        // Only a row liked by the current user shows the filled icon; with no stored user every
        // row shows the empty one.
        try {
            DigPai digpai;
            digpai = digPaiDAO.queryForId(comment.getID());
            if ((digpai !=null)&&(userInfo1!=null)) {
                if (userInfo1.getUserGUID().equals(digpai.getUserGuid())) {
                    tv_zan.setCompoundDrawables(drawableSuccess,null,null,null);
                }
                else {
                    tv_zan.setCompoundDrawables(drawableDefault,null,null,null);
                }
            }
            else{
                tv_zan.setCompoundDrawables(drawableDefault,null,null,null);
            }
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        return convertView;
    }
    /**
     * Host callback for a newly recorded like, called with the comment's ID and its like TextView.
     */
    public interface onClickPoint {
        public void onPoint(String commentId, TextView view);
    }
    private onClickPoint clickPoint;
    public void setClickPoint(onClickPoint clickPoint) {
        this.clickPoint = clickPoint;
    }
}
