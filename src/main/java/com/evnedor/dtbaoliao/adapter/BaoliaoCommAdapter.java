/*
 * Binds a list of top-level comments and their replies into rows. Each row shows the comment,
 * avatar, like count and a reply button, above a nested block of reply floors. getView fills the
 * row, then builds the reply block with hideFloor (folded) or noHideFloor (all shown). Both
 * recurse from the last reply back to the first and call addDate for each floor. The expand and
 * reply buttons post messages to the hosting BaoliaoDetailActivity's handler, so context must be
 * that activity. The like button checks and writes a local DigPai row, calls the server on a new
 * thread and reports success through the Messenger.
 */
package com.evnedor.dtbaoliao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.CircularImage;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.activity.BaoliaoDetailActivity;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.BaoLiaoCommModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoliaoCommAdapter extends BaseAdapter {

	/**
	 * Starts as 3 dip and is replaced by its pixel value in the constructor; it is the inset of
	 * every nested reply block, so each deeper floor steps inward by this much on each side.
	 */
	private int PADDING = 3;
	private Context context;
	/**
	 * Each inner list holds the top-level comment at index 0 and its replies at 1..n, whose
	 * indices are the floor numbers shown; getView reads index 0 without a check, so no inner list
	 * may be empty.
	 */
	private List<List<BaoLiaoCommModel>> list;
	private boolean isNight;
	/**
	 * Receives a message with what 0 and the like-count TextView as obj after the server accepts a
	 * like and the model's count has been raised.
	 */
	private Messenger msg;
	private LinearLayout ll_pinglun;
	private TextView tv_develop_hide;
	private String IsCommentNoName = "false";
	private static final int COMMENT_MAX = 7;
	private static final int COMMENT_INDEX = 5;

	public BaoliaoCommAdapter(Context context,
			List<List<BaoLiaoCommModel>> list, Messenger msg,
			String IsCommentNoName) {
		this.IsCommentNoName = IsCommentNoName;
		this.context = context;
		this.list = list;
		this.isNight = false;
		new DisplayMetricsTool();
		// Converted once here, so every block built later uses the same pixel inset.
		PADDING = DisplayMetricsTool.dip2px(context, PADDING);
		this.msg = msg;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (null == convertView) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_pinglun_item, null);
			holder.ll_floor = (LinearLayout) convertView
					.findViewById(R.id.item_linearLayout);
			holder.idView = (TextView) convertView
					.findViewById(R.id.tv_Item_ID);
			holder.commentContentView = (TextView) convertView
					.findViewById(R.id.item_textView);
			holder.headPortraitView = (CircularImage) convertView
					.findViewById(R.id.iv_user_headPortrait);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.userDateView = (TextView) convertView
					.findViewById(R.id.tv_user_date);
			holder.iv_dingView = (ImageView) convertView
					.findViewById(R.id.iv_ding);
			holder.iv_pingView = (ImageView) convertView
					.findViewById(R.id.iv_ping);
			holder.tv_dingView = (TextView) convertView
					.findViewById(R.id.tv_ding);
			holder.iv_plus1View = (ImageView) convertView
					.findViewById(R.id.iv_plus1);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
			// Clearing the tag lets the check below rebuild the reply block, so a recycled row
			// never keeps the floors of the position it showed before.
			holder.ll_floor.setTag(null);
		}

		List<BaoLiaoCommModel> reply = list.get(position);
		BaoLiaoCommModel comment = reply.get(0);
		holder.commentContentView.setText("" + comment.getCommentContent());
		Log.e("error", "msg" + comment.getCommentContent());
		holder.commentContentView.setFocusable(false);
		holder.commentContentView.setFocusableInTouchMode(false);
		holder.idView.setText("" + comment.getID());
		holder.userDateView.setText(comment.getCommentTime());
		CommentUtils.setBaoLiaoCommentUserName(holder.userNameView,
				comment.getUserNickName(), comment.getUserName(),
				IsCommentNoName);
		holder.tv_dingView.setText(comment.getGetGoodPoint() == null ? "0"
				: comment.getGetGoodPoint());

		LoadImageTool.loadimage(comment.getUserIcon(),holder.headPortraitView);

		// Listeners are created on every bind so each one holds this row's comment; a recycled
		// row's old listeners are replaced.
		holder.iv_dingView.setOnClickListener(new DingOnClickListener(
				holder.iv_plus1View, holder.tv_dingView, comment));
		holder.iv_pingView.setOnClickListener(new PingOnClickListener(context,
				comment, position));

		if (null == holder.ll_floor.getTag()) {
			holder.ll_floor.removeAllViews();
			holder.ll_floor.setTag("mark");
			// Only rows with at least one reply get a reply block.
			if (reply.size() - 1 > 0) {
				boolean isShow = reply.get(0).isShow();
				int number = reply.size() - 1;
				// The expand button in hideFloor sets this flag to true, after which the row shows
				// every floor.
				if (isShow) {
					holder.ll_floor.addView(noHideFloor(context, number, reply,
							true, number, 1));
				} else {
					// control, len and floor all start at the reply count, so the first call draws
					// the last reply.
					holder.ll_floor.addView(hideFloor(number, reply, number,
							number, position));
				}
			}
		}

		return convertView;
	}

	/**
	 * 生成折叠的回复信息块，回复数不足10条时按未折叠方式生成
	 */
	private LinearLayout hideFloor(int control, final List<BaoLiaoCommModel> reply, int len,
			int floor, final int position) {
		LinearLayout layout1;
		// Ten or more replies fold. With 12 replies the calls draw floor 12, then the expand
		// button in place of floors 3 to 11, then floors 2 and 1, so top to bottom the block reads
		// 1, 2, button, 12.
		if (len >= 10) {
			LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.news_pinglun_add, null);

			// Only the second call meets this, since the first starts with control equal to len.
			if (control == len - 1) {// 处理特殊情况
				/**
				 * 该楼层是要绘制折叠button的 不填充数据 展示 展开button
				 */
				ll_pinglun = (LinearLayout) itemLayout
						.findViewById(R.id.ll_pinglun);
				ll_pinglun.setVisibility(View.GONE);
				tv_develop_hide = (TextView) itemLayout
						.findViewById(R.id.tv_develop_hide);
				tv_develop_hide.setVisibility(View.VISIBLE);
				tv_develop_hide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marking element 0 and sending what 200 with the row position to the
						// activity's handler is what switches the next getView of this row to
						// noHideFloor.
						reply.get(0).setShow(true);
						BaoliaoDetailActivity activity = (BaoliaoDetailActivity) context;
						Message msg = activity.mHandler.obtainMessage();
						msg.obj = position;
						msg.what = 200;
						activity.mHandler.sendMessage(msg);
					}

				});
				// Resetting both to 3 makes the next step draw floor 2 and stop after floor 1, so
				// floors 3 to len-1 are skipped.
				control = floor = 3;

			} else {
				/**
				 * 该楼层是普通楼层 填充数据
				 */
				addDate(itemLayout, reply.get(control), floor);
			}

			layout1 = new LinearLayout(context);
			layout1.setOrientation(LinearLayout.VERTICAL);
			layout1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.huifu_item_background));
			layout1.setPadding(PADDING, PADDING, PADDING, PADDING);
			// The older floor is built first and added before this floor, so within each block
			// earlier replies sit above later ones, each nested one PADDING deeper.
			if (control != 1) {// 递归的时候是从reply末尾往前开始加载的。控制递归结束
				// 每次递归都处理一个楼层。这里是当前楼层-1
				control = control - 1;
				floor = floor - 1;
				layout1.addView(hideFloor(control, reply, len, floor, position));
			}

			layout1.addView(itemLayout);
		} else {
			// Below 10 replies the block is built unfolded, starting from the last reply with the
			// fold point at floor 1.
			layout1 = noHideFloor(context, reply.size() - 1, reply, true, len,
					1);
		}
		return layout1;
	}

	/**
	 * 生成未折叠的重复回复信息块
	 * 
	 * @param position
	 *            当前楼层
	 * @param reply
	 *            回复
	 */
	private LinearLayout noHideFloor(Context context, int position,
			List<BaoLiaoCommModel> reply, boolean hidden, int len,
			int COMMENT_INDEX) {
		// With more than 7 replies only the last six floors nest. For 9 replies the fold point
		// becomes 4: floors 9 down to 4 nest, and floors 1 to 3 are added flat inside floor 4.
		// hidden turns false here, so deeper calls keep this fold point.
		if (len > COMMENT_MAX) {
			if (hidden) {
				hidden = false;
				// 评论数超过7条时，从倒数第5条起为折叠点
				COMMENT_INDEX = len - 5;

			}
		}
		LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.news_pinglun_add, null);

		addDate(itemLayout, reply.get(position), position);
		/**
		 * 收起状态还要加载 底下的折叠评论
		 */
		if (!hidden && (position == COMMENT_INDEX)) {// 是否是折叠状态 && 是否是折叠点评论
			LinearLayout ll_aad = (LinearLayout) itemLayout
					.findViewById(R.id.add_linearLayout);
			// Floors 1 to COMMENT_INDEX-1 are added one after another, not nested, into the
			// fold-point floor's add_linearLayout.
			for (int i = 1; i < COMMENT_INDEX; i++) {
				LinearLayout fdview = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.news_pinglun_add, null);
				addDate(fdview, reply.get(i), i);
				fdview.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.huifu_item_background));
				ll_aad.addView(fdview);
			}
		}

		LinearLayout wrapUpLayout = new LinearLayout(context);
		wrapUpLayout.setOrientation(LinearLayout.VERTICAL);
		wrapUpLayout
				.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.huifu_item_background));
		// The fold-point block gets no inset; every other block is inset by PADDING.
		if (!hidden && (position == COMMENT_INDEX)) {
			wrapUpLayout.setPadding(0, 0, 0, 0);
		} else {
			wrapUpLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
		}

		// Recursion stops only when position equals COMMENT_INDEX, so it must start at or above
		// it; both callers start at the last reply.
		if (position != COMMENT_INDEX) {// 递归的时候是从reply末尾往前开始加载的。控制递归结束
			// 每次递归都处理一个楼层。这里是当前楼层-1
			wrapUpLayout.addView(noHideFloor(context, position - 1, reply,
					hidden, reply.size(), COMMENT_INDEX));
		}
		wrapUpLayout.addView(itemLayout);

		return wrapUpLayout;
	}

	/**
	 * Fills one inflated reply layout with the reply's ID, its name set through CommentUtils, the
	 * floor number passed in and the reply text; the holder is local and is not kept on the view.
	 */
	private void addDate(LinearLayout layout, BaoLiaoCommModel npl, int floor) {
		ReplyViewHolder holder = new ReplyViewHolder();
		holder.idView = (TextView) layout.findViewById(R.id.tv_Item_ID);
		holder.userNameView = (TextView) layout
				.findViewById(R.id.tv_add_user_name);
		holder.userFloorView = (TextView) layout
				.findViewById(R.id.tv_add_user_floor);
		holder.replyContentView = (TextView) layout
				.findViewById(R.id.tv_add_reply_content);
		holder.idView.setText("" + npl.getID());
		CommentUtils.setBaoLiaoCommentUserName(holder.userNameView,
				npl.getUserNickName(), npl.getUserName(), IsCommentNoName);
		holder.userFloorView.setText("" + floor);
		holder.replyContentView.setText(npl.getCommentContent());
	}

	private class DingOnClickListener implements View.OnClickListener {
		private ImageView iv_plus1;
		private BaoLiaoCommModel comment;
		private TextView tv_ding;
		/**
		 * Set on each tap: 1 when the stored DigPai for this comment belongs to the current user,
		 * which refuses the like, otherwise 0.
		 */
		private int flag = 0;
		/**
		 * Fetched from the ORMLite helper when the listener is built, which happens on every bind.
		 */
		RuntimeExceptionDao<DigPai, String> digPaiDAO;
		// toasts must be shown on the UI thread, not on the request's own thread
		private final Runnable likeFailed = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "赞失败！", Toast.LENGTH_LONG).show();
			}
		};

		public DingOnClickListener(ImageView iv_plus1, TextView tv_ding,
				BaoLiaoCommModel comment) {
			this.iv_plus1 = iv_plus1;
			this.comment = comment;
			this.tv_ding = tv_ding;
			digPaiDAO = OpenHelperManager.getHelper(context,
					DataBaseHelper.class).getMode(DigPai.class);
		}

		@Override
		public void onClick(View v) {

			// A null user means nobody is logged in, so the tap opens the login action instead of
			// liking.
			UserInfoModel userInfo = Assistant.getUserInfoByOrm(context);
			if (userInfo != null) {
				DigPai dp = null;
				// With no table or no row for this comment, dp stays null and the like goes ahead.
				if (digPaiDAO.isTableExists()
						&& digPaiDAO.idExists(comment.getID())) {
					dp = digPaiDAO.queryForId(comment.getID());
				}
				if(dp!=null){
					String userid = userInfo.getUserGUID();
					if(userid.equals(dp.getUserGuid())){
						flag = 1;
					}else{
						flag =0;
					}
					
				}else{
					flag =0;
				}
				if (flag == 0) {
					iv_plus1.setVisibility(View.VISIBLE);
					iv_plus1.setImageResource(R.drawable.plus1);
					AnimationDrawable animationDrawable = (AnimationDrawable) iv_plus1
							.getDrawable();
					// AnimationDrawable.start does nothing while the animation is already running,
					// so stopping first replays the +1 animation on each accepted tap.
					animationDrawable.stop();
					animationDrawable.start();

					DigPai dig = new DigPai();
					dig.setID(comment.getID());
					dig.setType("爆料");
					dig.setDigOrPai("1");
					dig.setUserGuid(userInfo.getUserGUID());
					// The record is keyed by comment ID alone, so it is stored for the current user,
					// replacing any other user's record. It is stored before the request, so a second
					// tap meanwhile is refused, and removed again if the request fails.
					if(digPaiDAO.isTableExists()){
						digPaiDAO.createOrUpdate(dig);
					}
					// The HTTP call runs on a plain thread; UI work goes back through
					// runOnUiThread or the Messenger.
					new Thread(new Runnable() {

						@Override
						public void run() {
							String url1 = "";
							url1 = BaoLiaoAPI.API_BAOLIAO_GOODTOP_BAOLIAO_URL
									+ "&ID=" + comment.getID() + "&Sign="
									+ API.sign;

							String jsonstr = HttpUtils.GetJsonStrByURL(url1);
							Log.i("tag", url1);
							String result = "";
							try {
								// A null response sends nothing and shows no toast, and the
								// finally block still deletes the stored record because result
								// stays empty.
								if (jsonstr != null) {
									String id = "";
									JSONObject jsonObject = new JSONObject(
											jsonstr);
									jsonstr = jsonObject.getString("comments");
									JSONArray ja = new JSONArray(jsonstr);
									// An empty array leaves result empty, which takes the failure
									// branch below.
									if (ja.length() > 0) {
										jsonObject = (JSONObject) ja.get(0);
										result = (String) jsonObject
												.get("Result");
										id = jsonObject.getString("ID");
									}
									List<String> data = new ArrayList<String>();
									data.add(id);

									Message localMessage = Message.obtain();
									if (result.equals("Success")) {
										// A null or empty count becomes 1; otherwise "4" becomes
										// "5". A non-numeric count throws and ends in the catch.
										comment.setGetGoodPoint(""
												+ (TextUtils.isEmpty(comment.getGetGoodPoint()) ? 1
														: (Integer
																.parseInt(comment
																		.getGetGoodPoint()) + 1)));
										localMessage.obj = tv_ding;
										localMessage.what = 0;
									} else {
										// case 0 needs the TextView: nothing is sent
										((Activity) context).runOnUiThread(likeFailed);
										return;
									}
									// Sent from the worker thread after the model's count is
									// raised; a RemoteException from send lands in the catch,
									// which shows the failure toast and removes the record.
									msg.send(localMessage);
								}
							} catch (Exception e) {
								((Activity) context).runOnUiThread(likeFailed);
								e.printStackTrace();
							} finally {
								// Runs on every exit, including the early return, so any outcome
								// but Success removes the record written before the request.
								if (!"Success".equals(result)) digPaiDAO.deleteById(comment.getID());
							}
						}
					}).start();
				} else {
					Toast.makeText(context, "评论已经赞过了！", Toast.LENGTH_LONG).show();
				}
			} else {
				Intent intent = new Intent();
				// The login screen is reached by an implicit action named after this app's
				// package.
				intent.setAction(context.getPackageName() + ".login");
				context.startActivity(intent);
			}

		}
	}

	/**
	 * Reply button handler. It sends what Reply with the comment ID under "pid" to the activity's
	 * handler. context must be a BaoliaoDetailActivity.
	 */
	private class PingOnClickListener implements View.OnClickListener {
		private Context context;
		private int templocation;
		private BaoLiaoCommModel comment;

		public PingOnClickListener(Context context, BaoLiaoCommModel comment,int templocation) {
			this.comment = comment;
			this.templocation = templocation;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
				// The cast throws ClassCastException if the adapter was built with any other
				// Context.
				BaoliaoDetailActivity activity =  (BaoliaoDetailActivity) context;
				
				Message msg = new Message();
				msg.what = BaoliaoDetailActivity.Reply;
				Bundle bundle = new Bundle();
				bundle.putString("pid", comment.getID());
				msg.setData(bundle);
				activity.mHandler.sendMessage(msg);

		}

	}

	/**
	 * Stored on the row view as its tag, so a recycled row skips the findViewById calls.
	 */
	private class CommentViewHolder {
		public LinearLayout ll_floor;
		public TextView idView;
		public TextView commentContentView;
		public CircularImage headPortraitView;
		public TextView userNameView;
		public TextView userDateView;
		public TextView tv_dingView;
		public ImageView iv_pingView;
		public ImageView iv_dingView;
		public ImageView iv_plus1View;
	}

	private class ReplyViewHolder {
		public TextView idView;
		public TextView userNameView;
		public TextView userFloorView;
		public TextView replyContentView;
	}
}
