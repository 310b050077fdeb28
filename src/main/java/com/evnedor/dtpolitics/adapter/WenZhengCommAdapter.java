/*
 * Each element of the list is a thread: the first entry is the comment and the later entries are
 * its replies. getView builds a row from a thread and rebuilds the reply floors every time. Clicks
 * never change the list directly; they post Messages to the screen, which then refreshes. A like
 * checks and writes the local DigPai row on the calling thread, then calls the portal on a new
 * thread. On success it raises the comment's count in memory, and on failure it deletes the row.
 */
package com.evnedor.dtpolitics.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.CircularImage;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.activity.WenZhengDetailActivity;
import com.evnedor.dtpolitics.model.BaoLiaoCommModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The comments of a question, one row a thread: the comment (avatar, name, time, text, likes) and
 * its replies as numbered floors below it; a thread of more than COMMENT_MAX replies shows the
 * first COMMENT_INDEX until it is unfolded. As the tip-offs' comment list does, it tells the
 * question's screen through its Messenger: what 100 with "pid" to reply to a comment, what 0 with
 * the like counter after a like the portal took, what 200 with the row's position when a thread
 * is unfolded. A like is kept in the DigPai table, so a user likes a comment once.
 */
public class WenZhengCommAdapter extends BaseAdapter {
	/**
	 * A thread is folded only when it has more than 7 replies, and then it shows 5. For example, 9
	 * replies show floors 1 to 5 plus a link to unfold all 9, while 6 or 7 replies always show in
	 * full.
	 */
	private static final int COMMENT_MAX = 7;
	private static final int COMMENT_INDEX = 5;
	private Context context;
	private List<List<BaoLiaoCommModel>> list;
	private Messenger messenger;

	public WenZhengCommAdapter(Context context, List<List<BaoLiaoCommModel>> list, Messenger messenger) {
		this.context = context;
		this.list = list;
		this.messenger = messenger;
	}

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wenzheng_comment_item, null);
		}
		final List<BaoLiaoCommModel> thread = list.get(position);
		// Every thread must hold at least its comment, because an empty inner list throws here.
		final BaoLiaoCommModel comment = thread.get(0);
		((TextView) convertView.findViewById(R.id.item_textView)).setText(comment.getCommentContent());
		((TextView) convertView.findViewById(R.id.tv_user_date)).setText(comment.getCommentTime());
		CommentUtils.setCommentUserName((TextView) convertView.findViewById(R.id.tv_user_name),
				comment.getUserNickName(), comment.getUserName());
		LoadImageTool.loadimage(comment.getUserIcon(), (CircularImage) convertView.findViewById(R.id.iv_user_headPortrait));
		final TextView tv_ding = (TextView) convertView.findViewById(R.id.tv_ding);
		// The tag records which comment this row shows now. A like that finishes after the row has
		// been recycled can then tell that the count view no longer belongs to it.
		tv_ding.setTag(comment);
		// A missing or empty count shows as 0.
		tv_ding.setText(comment.getGetGoodPoint() == null || comment.getGetGoodPoint().isEmpty() ? "0"
				: comment.getGetGoodPoint());
		convertView.findViewById(R.id.iv_ding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ding(comment, tv_ding);
			}
		});
		convertView.findViewById(R.id.iv_ping).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message m = Message.obtain();
				m.what = WenZhengDetailActivity.Reply;
				Bundle bundle = new Bundle();
				bundle.putString("pid", comment.getID());
				m.setData(bundle);
				send(m);
			}
		});

		LinearLayout floors = (LinearLayout) convertView.findViewById(R.id.item_linearLayout);
		floors.removeAllViews();
		// The reply count is thread.size() - 1. Replies fold only when there are more than
		// COMMENT_MAX and the comment has not been unfolded. That flag lives on the comment model,
		// so it survives row recycling.
		int shown = thread.size() - 1 > COMMENT_MAX && !comment.isShow() ? COMMENT_INDEX : thread.size() - 1;
		// Floors count from 1, the same as the reply's index in the thread, so the floor number
		// shown is the reply's position.
		for (int floor = 1; floor <= shown; floor++) {
			View item = LayoutInflater.from(context).inflate(R.layout.wenzheng_comment_floor, floors, false);
			BaoLiaoCommModel npl = thread.get(floor);
			CommentUtils.setCommentUserName((TextView) item.findViewById(R.id.tv_add_user_name),
					npl.getUserNickName(), npl.getUserName());
			((TextView) item.findViewById(R.id.tv_add_user_floor)).setText("" + floor);
			((TextView) item.findViewById(R.id.tv_add_reply_content)).setText(npl.getCommentContent());
			floors.addView(item);
		}
		// The unfold link appears only when some floors were hidden.
		if (shown < thread.size() - 1) {
			TextView more = (TextView) LayoutInflater.from(context).inflate(R.layout.wenzheng_comment_more, floors, false);
			more.setText("展开全部" + (thread.size() - 1) + "条回复");
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the flag changes here; the hidden replies appear once the screen
					// redraws the row.
					comment.setShow(true);
					Message m = Message.obtain();
					m.what = 200;
					m.obj = position;
					send(m);
				}
			});
			floors.addView(more);
		}
		return convertView;
	}

	/** Likes the comment once per user: recorded, then sent; the count goes up when the portal takes it. */
	private void ding(final BaoLiaoCommModel comment, final TextView tv_ding) {
		// Without a logged-in user the login screen opens and nothing is recorded.
		UserInfoModel userInfo = Assistant.getUserInfoByOrm(context);
		if (userInfo == null) {
			Intent intent = new Intent();
			intent.setAction(context.getPackageName() + ".login");
			context.startActivity(intent);
			return;
		}
		final RuntimeExceptionDao<DigPai, String> digPaiDAO = OpenHelperManager.getHelper(context, DataBaseHelper.class)
				.getMode(DigPai.class);
		// The DigPai row is keyed by comment id alone, so each comment has at most one row. Only a
		// row holding this user's GUID counts as already liked.
		DigPai dp = digPaiDAO.queryForId(comment.getID());
		if (dp != null && userInfo.getUserGUID().equals(dp.getUserGuid())) {
			Toast.makeText(context, "评论已经赞过了！", Toast.LENGTH_SHORT).show();
			OpenHelperManager.releaseHelper();
			return;
		}
		// A row left by another user is replaced, so this user's like is recorded.
		DigPai dig = new DigPai();
		dig.setID(comment.getID());
		dig.setType("问政");
		dig.setDigOrPai("1");
		dig.setUserGuid(userInfo.getUserGUID());
		// Written before the request, so a second tap while the request is still running finds the
		// row and is refused.
		digPaiDAO.createOrUpdate(dig);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread because the request blocks. A null or malformed response
				// throws into the catch and counts as not liked.
				String jsonstr = HttpUtils.GetJsonStrByURL(WenZhengAPI.WENZHENG_COMMENT_ZAN_URL + "&ID="
						+ comment.getID() + "&Sign=" + API.sign);
				boolean liked = false;
				try {
					JSONArray ja = new JSONObject(jsonstr).getJSONArray("comments");
					if (ja.length() > 0 && "Success".equals(ja.getJSONObject(0).getString("Result"))) {
						liked = true;
						String good = comment.getGetGoodPoint();
						// Raises the in-memory count by one: "12" becomes "13", and an empty count
						// becomes "1".
						comment.setGetGoodPoint(String.valueOf((good == null || good.isEmpty() ? 0 : Integer.parseInt(good)) + 1));
						Message m = Message.obtain();
						m.what = 0;
						m.obj = tv_ding;
						// The message is sent only while the view still shows this comment. The
						// model's count is raised either way, so a redrawn row shows it.
						if (tv_ding.getTag() == comment) {
							send(m);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any failure removes the local record so the user can try again.
				if (!liked) {
					digPaiDAO.deleteById(comment.getID());
				}
				// Releases the helper taken at the start of ding. On the already-liked path it is
				// released there instead, so each getHelper is paired with one release.
				OpenHelperManager.releaseHelper();
			}
		}).start();
	}

	/**
	 * A failed send is only logged, and the row stays as it is.
	 */
	private void send(Message m) {
		try {
			messenger.send(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
