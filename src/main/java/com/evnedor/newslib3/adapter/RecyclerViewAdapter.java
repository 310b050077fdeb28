/*
 * Feeds a RecyclerView with NewsListModel rows, picking one of twelve layouts for each row and
 * filling in its title, images, counts and corner badge. getItemViewType turns a row's ResourceCSS
 * and summary into a view-type number. An ID of "group" overrides that and makes the row a section
 * header. onCreateViewHolder inflates the layout for that number into one of the inner holder
 * classes, and onBindViewHolder casts the holder back by the same number and fills it. Vote rows
 * also read and write DigPai records through an OrmLite DAO and send votes through HttpRequest.
 * Each reply reaches a per-item Messenger, which forwards it to mHandler to show the server's text
 * and refresh the list.
 */
package com.evnedor.newslib3.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.application.MyApplication;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.other.IndexType;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommonSubscriptMethod;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.BaseTextView;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.activity.NewTopiceMoreActivity;
import com.evnedor.newslib3.tool.HttpRequest;
import com.evnedor.votelib.view.VoteRecyclerHolder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_IMAGE = 0;// 图片加标题
	private static final int TYPE_GROUP = 1;// 标题 更多
	private static final int TYPE_VOTE = 11;// 投票
	/**
	 * Rows shown by the adapter. The constructor and setData store the caller's list reference as
	 * is. getItemCount, getItemViewType and onBindViewHolder all index it directly, so it must not
	 * be null.
	 */
	private List<NewsListModel> mData;
	private Context mContext;
	/**
	 * Item-click callback. Each bind attaches a click handler to the item view only when this
	 * field is non-null at that moment, and the handler calls whatever listener the field holds
	 * when the click happens.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * OrmLite helper, created on first use by getHelper and then reused for the life of the
	 * adapter.
	 */
	private DataBaseHelper dataHelper;
	/**
	 * DAO of DigPai records keyed by strings of the form "toupiao" + ResourceGUID. A row with that
	 * key means this device has voted on the item, and its Type of "1" or "2" says which option
	 * was chosen.
	 */
	private RuntimeExceptionDao<DigPai, String> digPai;
	/**
	 * Logged-in user as read from the ORM store. The vote binding shows the recorded choice only
	 * when this is non-null. It is filled by the constructor and setUser, and refilled by mHandler
	 * after a successful vote if it is still null.
	 */
	private UserInfoModel user;
	/**
	 * Left and right vote icons. The plain pair is the default look, and the "Lan" pair marks the
	 * side recorded in the DigPai row. All four get their bounds in the constructor.
	 */
	private Drawable drawableZuo;
	private Drawable drawableZuoLan;
	private Drawable drawableYou;
	private Drawable drawableYouLan;

	// 投票请求结果：200 成功，404 失败
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Receives the vote replies that voteMessenger forwards, with 200 for success and 404
			// for failure, and msg.obj holding the text to show. On 200 it reloads user if needed,
			// so the next bind can show the recorded vote, and then rebinds every row. On 404 it
			// only shows the text, because voteMessenger has already deleted the DigPai row and
			// refreshed the list. Any other code is ignored.
			switch (msg.what) {
				case 200:
					if (user == null) {
						user = Assistant.getUserInfoByOrm(MyApplication.context);
					}
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
					break;
				case 404:
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Callback for taps on item views. The position passed in is the adapter position at the last
	 * bind of that view, not one looked up at tap time.
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	/**
	 * Must be set before the rows are bound. Rows already on screen keep the handlers attached at
	 * their last bind until they are bound again.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Swaps the backing list without telling RecyclerView. The new rows appear only after a notify
	 * call or the next full rebind, such as the one mHandler does after a vote.
	 */
	public void setData(List<NewsListModel> data) {
		mData = data;
	}

	/**
	 * A row is a section header when its ID is exactly "group". The ID must be non-null, because
	 * equals is called on it.
	 */
	private boolean isTitle(int pos) {
		return mData.get(pos).getID().equals("group");
	}

	/**
	 * mContext is assigned before getHelper runs, because getHelper passes mContext to
	 * OpenHelperManager. The DAO, the user and the four icons are all loaded once here and shared
	 * by every bind.
	 */
	public RecyclerViewAdapter(Context context, List<NewsListModel> data) {
		this.mContext = context;
		this.mData = data;
		digPai = getHelper().getMode(DigPai.class);
		user = Assistant.getUserInfoByOrm(context);
		drawableZuo = context.getResources().getDrawable(R.drawable.zuo);
		drawableZuoLan = context.getResources().getDrawable(R.drawable.zuolan);
		drawableYou = context.getResources().getDrawable(R.drawable.you);
		drawableYouLan = context.getResources().getDrawable(R.drawable.youlan);

		// TextView.setCompoundDrawables draws each drawable with the bounds it already has, so
		// each icon gets bounds of its minimum size before use. Without bounds, the icons would
		// not show in the vote buttons.
		drawableZuo.setBounds(0, 0, drawableZuo.getMinimumWidth(), drawableZuo.getMinimumHeight());

		// The other three icons take their own minimum width but drawableZuo's minimum height.
		drawableZuoLan.setBounds(0, 0, drawableZuoLan.getMinimumWidth(), drawableZuo.getMinimumHeight());
		drawableYou.setBounds(0, 0, drawableYou.getMinimumWidth(), drawableZuo.getMinimumHeight());
		drawableYouLan.setBounds(0, 0, drawableYouLan.getMinimumWidth(), drawableZuo.getMinimumHeight());
	}

	/**
	 * Creates the OrmLite helper on the first call and returns the same instance after that. It
	 * depends on mContext already being set.
	 */
	public DataBaseHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(mContext, DataBaseHelper.class);
		}
		return dataHelper;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_IMAGE:
				// The cast requires the root of item_index_news2 to be a ViewGroup, and the same
				// holds for item_topicsname just below.
				ViewGroup vImage = (ViewGroup) mInflater.inflate(R.layout.item_index_news2, parent, false);
				holder = new ImageViewHolder(vImage);
				break;
			case TYPE_GROUP:
				ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_topicsname, parent, false);
				holder = new GroupViewHolder(vGroup);
				break;
			case 2:
				View subView = mInflater.inflate(R.layout.index_news_style1, parent, false);
				holder = new SubStyleViewHolder(subView);
				break;
			case 5:// 多图1
				View picStyle1View = mInflater.inflate(R.layout.index_picture_style1, parent, false);
				holder = new PicStyleViewHolder1(picStyle1View);
				break;
			case 6:// 多图2
				View picStyle2View = mInflater.inflate(R.layout.index_picture_style2, parent, false);
				holder = new PicStyleViewHolder2(picStyle2View);
				break;
			case 7:// 单图1
				View bannerStyle2View = mInflater.inflate(R.layout.adapter_index_list_news_banner2, parent, false);
				holder = new BannerStyle2ViewHolder(bannerStyle2View);
				break;
			case 8:// 单图2
				View bannerStyle1View = mInflater.inflate(R.layout.adapter_index_list_news_banner1, parent, false);
				holder = new BannerStyle1ViewHolder(bannerStyle1View);
				break;
			case TYPE_VOTE:
				View view = mInflater.inflate(R.layout.item_vote, parent, false);
				holder = new VoteRecyclerHolder(view);
				break;
			case 12:
				View picStyle3View = mInflater.inflate(R.layout.item_picture_style3, parent, false);
				holder = new PicStyleViewHolder3(picStyle3View);
				break;
			case 13:
				View picStyle4View = mInflater.inflate(R.layout.item_picture_style5, parent, false);
				holder = new PicStyleViewHolder4(picStyle4View);
				break;
			case 14:
				View picStyle5View = mInflater.inflate(R.layout.item_picture_style4, parent, false);
				holder = new PicStyleViewHolder5(picStyle5View);
				break;
			case 16:// 政务
				View zhengwuView = mInflater.inflate(R.layout.item_zhengwu_style1, parent, false);
				holder = new ZhengWuHodler(zhengwuView);
				break;

		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final NewsListModel newsListModel = mData.get(position);
		String hornColor = newsListModel.getHornColor();
		final String imgUrls = newsListModel.getUploadPicNames();
		final String imgPaths = newsListModel.getPicPath();
		// Builds the badge colour from HornColor, with a leading "#" added when missing. For
		// example, "ff0000" becomes "#ff0000", which is opaque red. Empty or null gives 0, meaning
		// no horn colour. A value that Color.parseColor cannot read throws
		// IllegalArgumentException out of the bind. A colour that parses to 0, such as
		// "#00000000", is also treated as no horn colour.
		int color = 0;
		if (TextUtils.isEmpty(hornColor)) {
			color = 0;
		} else {
			if (hornColor.contains("#")) {
				color = Color.parseColor(hornColor);
			} else {
				color = Color.parseColor("#" + hornColor);
			}
		}
		// The holder's view type is the number getItemViewType returned when the holder was
		// created, so each cast below matches the class built in onCreateViewHolder.
		switch (holder.getItemViewType()) {
			case TYPE_IMAGE:
				final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
				// Type 0 has a small picture beside the title, or no picture. Unlike most other
				// types, the read count gets a leading space instead of a trailing "".
				LoadImageTool.loadimage(newsListModel.getSmallPicUrl(), imageViewHolder.news_img);
				imageViewHolder.news_title.setText(newsListModel.getTitle());
				imageViewHolder.tv_readNum.setText(" " + newsListModel.getFakeReadNo());
				imageViewHolder.tv_channelName.setText(newsListModel.getChannelName());

				// getSmallPicUrl must be non-null here, because equals is called on it. An empty
				// URL hides the image and vertically centres the title. Any other URL shows the
				// image and pins the title to its top and right.
				if (newsListModel.getSmallPicUrl().equals("")) {
					imageViewHolder.news_img.setVisibility(View.GONE);
					// The rules are added to the title's existing LayoutParams object. That object
					// travels with the recycled view, so each branch clears the rules the other
					// branch adds.
					RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) imageViewHolder.news_title.getLayoutParams();
					par.addRule(RelativeLayout.ALIGN_TOP, 0);
					par.addRule(RelativeLayout.RIGHT_OF, 0);
					par.addRule(RelativeLayout.CENTER_VERTICAL);
					imageViewHolder.news_title.setLayoutParams(par);
				} else {
					imageViewHolder.news_img.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) imageViewHolder.news_title.getLayoutParams();
					par.addRule(RelativeLayout.CENTER_VERTICAL, 0);
					par.addRule(RelativeLayout.ALIGN_TOP, R.id.news_img);
					par.addRule(RelativeLayout.RIGHT_OF, R.id.news_img);
					imageViewHolder.news_title.setLayoutParams(par);
				}
				// findViewById returns null when an inflated layout has no tv_name view, so every
				// holder guards tv_from before writing to it.
				if (imageViewHolder.tv_from != null) {
					imageViewHolder.tv_from.setText(newsListModel.getResourcePdForm());
				}
				// Clears the BaseTextView colour and background that a previous row may have set,
				// before one of the branches below styles the badge.
				imageViewHolder.news_plnum.setColor(0);
				imageViewHolder.news_plnum.setBackgroundDrawable(null);
				// The badge rules run in order. With no horn colour, an IndexType for ResourceFlag
				// gives the badge its text, colour and drawable, and a null IndexType blanks it.
				// With a horn colour, a non-empty HornName is shown in that colour, and an empty
				// name blanks the badge. Types 0 through 8 blank the badge with empty text on a
				// transparent background. Types 12 through 16 hide it with View.GONE instead.
				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(), mContext);
					if (indexType != null) {
						imageViewHolder.news_plnum.setText(indexType.getType());
						imageViewHolder.news_plnum.setTextColor(indexType.getColor());
						imageViewHolder.news_plnum.setBackgroundDrawable(indexType.getDraw());
					} else {
						imageViewHolder.news_plnum.setText("");
						imageViewHolder.news_plnum.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						imageViewHolder.news_plnum.setColor(color);
						imageViewHolder.news_plnum.setTextColor(color);
						imageViewHolder.news_plnum.setText(newsListModel.getHornName());
					} else {
						imageViewHolder.news_plnum.setText("");
						imageViewHolder.news_plnum.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(imageViewHolder.itemView, position);
						}
					});
				}
				break;
			case TYPE_GROUP:
				// A header row shows its title and a "more" link. Tapping the link opens
				// NewTopiceMoreActivity with the row's ChannelName as "title" and its ChID as
				// "TopicsID". Header rows never call mOnItemClickLitener.
				final GroupViewHolder groupViewHolder = ((GroupViewHolder) holder);
				groupViewHolder.mTitle.setText(mData.get(position).getTitle());
				groupViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is read from mData when the tap happens, so after setData it is
						// whatever row now sits at the captured position.
						Intent i = new Intent();
						i.putExtra("title", mData.get(position).getChannelName());
						i.putExtra("TopicsID", mData.get(position).getChID());
						i.setClass(mContext, NewTopiceMoreActivity.class);
						mContext.startActivity(i);
					}
				});
				break;
			case 2:
				// Type 2 is a picture with title and summary, chosen for ResourceCSS 1 when the
				// summary is non-empty. Appending "" makes a null title or summary show as the
				// text "null" instead of failing.
				final SubStyleViewHolder subStyleViewHolder = (SubStyleViewHolder) holder;

				LoadImageTool.loadimage(newsListModel.getSmallPicUrl(), subStyleViewHolder.news_img);
				subStyleViewHolder.news_title.setText(newsListModel.getTitle() + "");
				subStyleViewHolder.news_summary.setText(newsListModel.getSummary() + "");
				subStyleViewHolder.tv_readNum.setText(newsListModel.getFakeReadNo() + "");
				subStyleViewHolder.news_subscript.setColor(0);
				subStyleViewHolder.news_subscript.setBackgroundDrawable(null);

				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(), mContext);
					if (indexType != null) {
						subStyleViewHolder.news_subscript.setText(indexType.getType());
						subStyleViewHolder.news_subscript.setTextColor(indexType.getColor());
						subStyleViewHolder.news_subscript.setBackgroundDrawable(indexType.getDraw());
					} else {
						subStyleViewHolder.news_subscript.setText("");
						subStyleViewHolder.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						subStyleViewHolder.news_subscript.setColor(color);
						subStyleViewHolder.news_subscript.setTextColor(color);
						subStyleViewHolder.news_subscript.setText(newsListModel.getHornName());
					} else {
						subStyleViewHolder.news_subscript.setText("");
						subStyleViewHolder.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				if (subStyleViewHolder.tv_from != null) {
					subStyleViewHolder.tv_from.setText(newsListModel.getResourcePdForm());
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					subStyleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(subStyleViewHolder.itemView, position);
						}
					});
				}
				break;

			case 5:
				// Type 5 has three pictures plus a summary. The sources are chosen the same way in
				// types 6, 12, 13 and 14.
				final PicStyleViewHolder1 pvHolder = (PicStyleViewHolder1) holder;
				String[] pics;
				// PicPath wins whenever it is non-empty, and UploadPicNames is used only as a
				// fallback. For example, a PicPath of "a.jpg,b.jpg" gives two entries and ignores
				// UploadPicNames. When both are missing, three empty strings are used, so each
				// slot still gets a load call with "".
				if (TextUtils.isEmpty(imgPaths)) {
					if (imgUrls != null) {
						pics = imgUrls.split(",");
					} else {
						pics = new String[3];
						pics[0] = "";
						pics[1] = "";
						pics[2] = "";
					}
				} else {
					pics = imgPaths.split(",");
				}
				// Each slot is loaded only if the split gave an entry for it. With one URL, only
				// news_img1 gets a load call, and news_img2 and news_img3 are left as they were.
				if (pics.length > 0) {
					LoadImageTool.loadimage(pics[0], pvHolder.news_img1);
				}
				if (pics.length > 1) {
					LoadImageTool.loadimage(pics[1], pvHolder.news_img2);
				}
				if (pics.length > 2) {
					LoadImageTool.loadimage(pics[2], pvHolder.news_img3);
				}
				if (pvHolder.tv_from != null) {
					pvHolder.tv_from.setText(newsListModel.getResourcePdForm());
				}
				pvHolder.news_summary.setText(newsListModel.getSummary() + "");
				pvHolder.news_title.setText(newsListModel.getTitle() + "");
				pvHolder.tv_channelName.setText(newsListModel.getChannelName() + "");
				pvHolder.tv_readNum.setText(newsListModel.getFakeReadNo() + "");
				pvHolder.news_subscript.setColor(0);
				pvHolder.news_subscript.setBackgroundDrawable(null);

				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(), mContext);
					if (indexType != null) {
						pvHolder.news_subscript.setText(indexType.getType());
						pvHolder.news_subscript.setTextColor(indexType.getColor());
						pvHolder.news_subscript.setBackgroundDrawable(indexType.getDraw());
					} else {
						pvHolder.news_subscript.setText("");
						pvHolder.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						pvHolder.news_subscript.setColor(color);
						pvHolder.news_subscript.setTextColor(color);
						pvHolder.news_subscript.setText(newsListModel.getHornName());
					} else {
						pvHolder.news_subscript.setText("");
						pvHolder.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					pvHolder.itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(pvHolder.itemView,
									position);
						}
					});
				}
				break;
			case 6:

				// Type 6 is the three-picture layout without a summary, chosen for ResourceCSS 2
				// when the summary is empty. Its steps match type 5 except for the summary line.
				final PicStyleViewHolder2 pvHolder2 = (PicStyleViewHolder2) holder;
				String[] pics2;
				if (TextUtils.isEmpty(imgPaths)) {
					if (imgUrls != null) {
						pics2 = imgUrls.split(",");
					} else {
						pics2 = new String[3];
						pics2[0] = "";
						pics2[1] = "";
						pics2[2] = "";
					}
				} else {
					pics2 = imgPaths.split(",");
				}
				if (pics2.length > 0) {
					LoadImageTool.loadimage(pics2[0], pvHolder2.news_img1);
				}
				if (pics2.length > 1) {
					LoadImageTool.loadimage(pics2[1], pvHolder2.news_img2);
				}
				if (pics2.length > 2) {
					LoadImageTool.loadimage(pics2[2], pvHolder2.news_img3);
				}
				if (pvHolder2.tv_from != null) {
					pvHolder2.tv_from.setText(newsListModel.getResourcePdForm());
				}
				pvHolder2.news_title.setText(newsListModel.getTitle() + "");
				pvHolder2.tv_channelName.setText(newsListModel.getChannelName() + "");
				pvHolder2.tv_readNum.setText(newsListModel.getFakeReadNo() + "");
				pvHolder2.news_subscript.setColor(0);
				pvHolder2.news_subscript.setBackgroundDrawable(null);

				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(), mContext);
					if (indexType != null) {
						pvHolder2.news_subscript.setText(indexType.getType());
						pvHolder2.news_subscript.setTextColor(indexType.getColor());
						pvHolder2.news_subscript.setBackgroundDrawable(indexType.getDraw());
					} else {
						pvHolder2.news_subscript.setText("");
						pvHolder2.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						pvHolder2.news_subscript.setColor(color);
						pvHolder2.news_subscript.setTextColor(color);
						pvHolder2.news_subscript.setText(newsListModel.getHornName());
					} else {
						pvHolder2.news_subscript.setText("");
						pvHolder2.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				}

				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					pvHolder2.itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(pvHolder2.itemView,
									position);
						}
					});
				}
				break;
			case 7:

				// Type 7 is a large picture with title and summary, chosen for ResourceCSS 3 when
				// the summary is non-empty.
				final BannerStyle2ViewHolder bannerViewHolder2 = (BannerStyle2ViewHolder) holder;
				LoadImageTool.loadimage(newsListModel.getSmallPicUrl(), bannerViewHolder2.news_img);
				bannerViewHolder2.news_summary.setText(newsListModel.getSummary() + "");
				bannerViewHolder2.news_title.setText(newsListModel.getTitle() + "");
				bannerViewHolder2.tv_channelName.setText(newsListModel.getChannelName() + "");
				bannerViewHolder2.tv_readNum.setText(newsListModel.getFakeReadNo() + "");
				// The play overlay shows only when ResourceFlag is exactly "3". Every other flag,
				// including null, hides it, so a recycled holder never keeps it by mistake.
				if ("3".equals(newsListModel.getResourceFlag())) {
					bannerViewHolder2.imgPlay.setVisibility(View.VISIBLE);
				} else {
					bannerViewHolder2.imgPlay.setVisibility(View.GONE);
				}
				if (bannerViewHolder2.tv_from != null) {
					bannerViewHolder2.tv_from.setText(newsListModel.getResourcePdForm());
				}
				bannerViewHolder2.news_subscript.setColor(0);
				bannerViewHolder2.news_subscript.setBackgroundDrawable(null);

				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(), mContext);
					if (indexType != null) {
						bannerViewHolder2.news_subscript.setText(indexType.getType());
						bannerViewHolder2.news_subscript.setTextColor(indexType.getColor());
						bannerViewHolder2.news_subscript.setBackgroundDrawable(indexType.getDraw());
					} else {
						bannerViewHolder2.news_subscript.setText("");
						bannerViewHolder2.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						bannerViewHolder2.news_subscript.setColor(color);
						bannerViewHolder2.news_subscript.setTextColor(color);
						bannerViewHolder2.news_subscript.setText(newsListModel.getHornName());
					} else {
						bannerViewHolder2.news_subscript.setText("");
						bannerViewHolder2.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				}

				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					bannerViewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(bannerViewHolder2.itemView, position);
						}
					});
				}
				break;
			case 8:
				// Type 8 is the large picture without a summary. Unlike type 7, it loads PicPath
				// instead of SmallPicUrl.
				final BannerStyle1ViewHolder bannerViewHolder1 = (BannerStyle1ViewHolder) holder;

				LoadImageTool.loadimage(newsListModel.getPicPath(), bannerViewHolder1.news_img);
				bannerViewHolder1.news_title.setText(newsListModel.getTitle() + "");
				bannerViewHolder1.tv_channelName.setText(newsListModel.getChannelName() + "");
				bannerViewHolder1.tv_readNum.setText(newsListModel.getFakeReadNo() + "");
				bannerViewHolder1.news_subscript.setColor(0);
				bannerViewHolder1.news_subscript.setBackgroundDrawable(null);
				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(), mContext);
					if (indexType != null) {
						bannerViewHolder1.news_subscript.setText(indexType.getType());
						bannerViewHolder1.news_subscript.setTextColor(indexType.getColor());
						bannerViewHolder1.news_subscript.setBackgroundDrawable(indexType.getDraw());
					} else {
						bannerViewHolder1.news_subscript.setText("");
						bannerViewHolder1.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						bannerViewHolder1.news_subscript.setColor(color);
						bannerViewHolder1.news_subscript.setTextColor(color);
						bannerViewHolder1.news_subscript.setText(newsListModel.getHornName());
					} else {
						bannerViewHolder1.news_subscript.setText("");
						bannerViewHolder1.news_subscript.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				if (bannerViewHolder1.tv_from != null) {
					bannerViewHolder1.tv_from.setText(newsListModel.getResourcePdForm());
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					bannerViewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(bannerViewHolder1.itemView, position);
						}
					});
				}
				break;
			case TYPE_VOTE:
				// A vote row shows the title in two views, an optional remark, a logo, two option
				// buttons with counts, and a SeekBar of the split.
				final VoteRecyclerHolder voteViewHolder = (VoteRecyclerHolder) holder;
				final NewsListModel listModel = mData.get(position);
				String title = listModel.getTitle();
				voteViewHolder.tv_title.setText(title);
				voteViewHolder.tv_title1.setText(title);
				// An empty VoteRemark hides the summary, and any other value shows it. Both states
				// are set explicitly because the holder is recycled.
				if (TextUtils.isEmpty(listModel.getVoteRemark())) {
					voteViewHolder.tv_summary.setVisibility(View.GONE);
				} else {
					voteViewHolder.tv_summary.setVisibility(View.VISIBLE);
					voteViewHolder.tv_summary.setText(listModel.getVoteRemark());
				}
				LoadImageTool.loadimage(listModel.getSmallPicUrl(), voteViewHolder.iv_logo);
				// The highlighted icon is shown only when a user is loaded, a DAO exists and a
				// DigPai row for this item is present. Type "1" lights the left icon and "2"
				// lights the right one. Any other stored Type leaves both icons as they were on
				// the recycled view. Every other case shows the plain pair.
				if (user != null && digPai != null) {
					if (digPai.idExists("toupiao" + listModel.getResourceGUID())) {
						DigPai digPai1 = digPai.queryForId("toupiao" + listModel.getResourceGUID());
						if (digPai1.getType().equals("1")) {
							voteViewHolder.tv_vote1.setCompoundDrawables(drawableZuoLan, null, null, null);
							voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawableYou, null);

						} else if (digPai1.getType().equals("2")) {
							voteViewHolder.tv_vote1.setCompoundDrawables(drawableZuo, null, null, null);
							voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawableYouLan, null);
						}
					} else {
						voteViewHolder.tv_vote1.setCompoundDrawables(drawableZuo, null, null, null);

						voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawableYou, null);
					}
				} else {
					voteViewHolder.tv_vote1.setCompoundDrawables(drawableZuo, null, null, null);
					voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawableYou, null);
				}

				voteViewHolder.tv_vote1.setText(listModel.getVoteSubject1Name());
				// The handler reads listModel and digPai from the closure, so it votes for the row
				// bound here, not the row at the position later.
				voteViewHolder.tv_vote1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// With no stored user, the tap shows a login prompt and starts an activity
						// for the implicit action "<package>.login". No vote is sent and no row is
						// written.
						if (Assistant.getUserInfoByOrm(mContext) == null) {
							Toast.makeText(mContext, "请先登录!", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setAction(mContext.getPackageName() + ".login");
							mContext.startActivity(intent);
						} else {
							// The DigPai row keyed "toupiao" + ResourceGUID is the only record
							// that this device voted on the item. It is written right after the
							// request is sent, before mHandler receives 200 or 404. A 404 answer
							// removes the row; otherwise a second tap is refused.
							if (!digPai.idExists("toupiao" + listModel.getResourceGUID())) {
								HttpRequest.vote(1, listModel.getResourceGUID(), mContext, voteMessenger("toupiao" + listModel.getResourceGUID()));
								DigPai digPai1 = new DigPai();
								digPai1.setUserGuid(Assistant.getUserInfoByOrm(mContext).getUserGUID());
								digPai1.setID("toupiao" + listModel.getResourceGUID());
								digPai1.setType("1");
								digPai.create(digPai1);
							} else {
								Toast.makeText(mContext, "您已经投了票", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				voteViewHolder.tv_vote2.setText(listModel.getVoteSubject2Name());
				// Mirrors the left button, but sends option 2 and records Type "2" in the DigPai
				// row.
				voteViewHolder.tv_vote2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (Assistant.getUserInfoByOrm(mContext) == null) {
							Toast.makeText(mContext, "请先登录!", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setAction(mContext.getPackageName() + ".login");
							mContext.startActivity(intent);
						} else {
							if (!digPai.idExists("toupiao" + listModel.getResourceGUID())) {
								HttpRequest.vote(2, listModel.getResourceGUID(), mContext, voteMessenger("toupiao" + listModel.getResourceGUID()));
								DigPai digPai1 = new DigPai();
								digPai1.setUserGuid(Assistant.getUserInfoByOrm(mContext).getUserGUID());
								digPai1.setID("toupiao" + listModel.getResourceGUID());
								digPai1.setType("2");
								digPai.create(digPai1);
							} else {
								Toast.makeText(mContext, "您已经投了票", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				// The side labels put each count next to its percentage in brackets. For example,
				// VoteSubject1 "45" with percent "37%" reads "45(37%)", and the right side
				// reverses the order, as in "(63%)75".
				voteViewHolder.tv_left_count.setText(listModel.getVoteSubject1() + "(" + listModel.getVoteSubject1Percent() + ")");
				voteViewHolder.tv_right_count.setText("(" + listModel.getVoteSubject2Percent() + ")" + listModel.getVoteSubject2());
				voteViewHolder.tv_center_count.setText(listModel.getVoteNum());
				// The SeekBar max comes from VoteNum and its progress from VoteSubject1; e.g.
				// "120" and "45" fill the bar 45 of 120. Both values are parsed before either is
				// set. If either is not an integer, the exception is swallowed and the bar is
				// emptied.
				try {
					int max = Integer.parseInt(listModel.getVoteNum());
					int progress = Integer.parseInt(listModel.getVoteSubject1());
					voteViewHolder.seekBar.setMax(max);
					voteViewHolder.seekBar.setProgress(progress);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					voteViewHolder.seekBar.setProgress(0);
				}
				break;
			case 12:
				// Type 12 comes from ResourceCSS 5. Its images fill iv_left_top, iv_left_bottom
				// and iv_right in split order.
				final PicStyleViewHolder3 pictureViewHolder = (PicStyleViewHolder3) holder;
				final String[] pics3;
				if (TextUtils.isEmpty(imgPaths)) {
					if (imgUrls != null) {
						pics3 = imgUrls.split(",");
					} else {
						pics3 = new String[3];
						pics3[0] = "";
						pics3[1] = "";
						pics3[2] = "";
					}
				} else {
					pics3 = imgPaths.split(",");
				}
				if (pics3.length > 0) {
					LoadImageTool.loadimage(pics3[0], pictureViewHolder.iv_left_top);
				}
				if (pics3.length > 1) {
					LoadImageTool.loadimage(pics3[1], pictureViewHolder.iv_left_bottom);
				}
				if (pics3.length > 2) {
					LoadImageTool.loadimage(pics3[2], pictureViewHolder.iv_right);
				}
				pictureViewHolder.tv_title.setText("" + newsListModel.getTitle());
				pictureViewHolder.tv_readNum.setText(" " + newsListModel.getFakeReadNo());
				pictureViewHolder.tv_channelName.setText(newsListModel.getChannelName() + "");
				pictureViewHolder.tv_sub.setColor(0);
				pictureViewHolder.tv_sub.setBackgroundDrawable(null);
				// From here on, types 12 through 16 look up the badge with the application context
				// instead of mContext. They hide the badge view rather than blanking it, and show
				// it again explicitly when it has content.
				if (color == 0) {
					pictureViewHolder.tv_sub.setColor(0);
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(),
							MyApplication.context);
					if (indexType != null) {
						pictureViewHolder.tv_sub.setVisibility(View.VISIBLE);
						pictureViewHolder.tv_sub.setText(indexType.getType());
						pictureViewHolder.tv_sub.setTextColor(indexType.getColor());
						pictureViewHolder.tv_sub.setBackgroundDrawable(indexType.getDraw());
					} else {
						pictureViewHolder.tv_sub.setVisibility(View.GONE);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						pictureViewHolder.tv_sub.setVisibility(View.VISIBLE);
						pictureViewHolder.tv_sub.setColor(color);
						pictureViewHolder.tv_sub.setTextColor(color);
						pictureViewHolder.tv_sub.setText(newsListModel.getHornName());
					} else {
						pictureViewHolder.tv_sub.setColor(0);
						pictureViewHolder.tv_sub.setVisibility(View.GONE);
					}
				}
				if (pictureViewHolder.tv_from != null) {
					pictureViewHolder.tv_from.setText(newsListModel.getResourcePdForm());
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					pictureViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(pictureViewHolder.itemView, position);
						}
					});
				}
				break;
			case 13:
				// Type 13 comes from ResourceCSS 4. Its images fill iv_left, iv_right_top and
				// iv_right_bottom in split order.
				final PicStyleViewHolder4 pictureViewHolder4 = (PicStyleViewHolder4) holder;
				final String[] pics4;
				if (TextUtils.isEmpty(imgPaths)) {
					if (imgUrls != null) {
						pics4 = imgUrls.split(",");
					} else {
						pics4 = new String[3];
						pics4[0] = "";
						pics4[1] = "";
						pics4[2] = "";
					}
				} else {
					pics4 = imgPaths.split(",");
				}
				if (pics4.length > 0) {
					LoadImageTool.loadimage(pics4[0], pictureViewHolder4.iv_left);
				}
				if (pics4.length > 1) {
					LoadImageTool.loadimage(pics4[1], pictureViewHolder4.iv_right_top);
				}
				if (pics4.length > 2) {
					LoadImageTool.loadimage(pics4[2], pictureViewHolder4.iv_right_bottom);
				}
				pictureViewHolder4.tv_title.setText("" + newsListModel.getTitle());
				pictureViewHolder4.tv_readNum.setText(" " + newsListModel.getFakeReadNo());
				pictureViewHolder4.tv_channelName.setText(newsListModel.getChannelName() + "");
				pictureViewHolder4.tv_sub.setColor(0);
				pictureViewHolder4.tv_sub.setBackgroundDrawable(null);
				if (color == 0) {
					pictureViewHolder4.tv_sub.setColor(0);
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(),
							MyApplication.context);
					if (indexType != null) {
						pictureViewHolder4.tv_sub.setVisibility(View.VISIBLE);
						pictureViewHolder4.tv_sub.setText(indexType.getType());
						pictureViewHolder4.tv_sub.setTextColor(indexType.getColor());
						pictureViewHolder4.tv_sub.setBackgroundDrawable(indexType.getDraw());
					} else {
						pictureViewHolder4.tv_sub.setVisibility(View.GONE);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						pictureViewHolder4.tv_sub.setVisibility(View.VISIBLE);
						pictureViewHolder4.tv_sub.setColor(color);
						pictureViewHolder4.tv_sub.setTextColor(color);
						pictureViewHolder4.tv_sub.setText(newsListModel.getHornName());
					} else {
						pictureViewHolder4.tv_sub.setColor(0);
						pictureViewHolder4.tv_sub.setVisibility(View.GONE);
					}
				}
				if (pictureViewHolder4.tv_from != null) {
					pictureViewHolder4.tv_from.setText(newsListModel.getResourcePdForm());
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					pictureViewHolder4.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(pictureViewHolder4.itemView, position);
						}
					});
				}
				break;
			case 14:
				// Type 14 comes from ResourceCSS 8 and has only two image slots, so a third URL in
				// the split is never loaded.
				final PicStyleViewHolder5 pictureViewHolder5 = (PicStyleViewHolder5) holder;
				final String[] pics5;
				if (TextUtils.isEmpty(imgPaths)) {
					if (imgUrls != null) {
						pics5 = imgUrls.split(",");
					} else {
						pics5 = new String[3];
						pics5[0] = "";
						pics5[1] = "";
						pics5[2] = "";
					}
				} else {
					pics5 = imgPaths.split(",");
				}
				if (pics5.length > 0) {
					LoadImageTool.loadimage(pics5[0], pictureViewHolder5.iv_left);
				}
				if (pics5.length > 1) {
					LoadImageTool.loadimage(pics5[1], pictureViewHolder5.iv_right);
				}
				pictureViewHolder5.tv_title.setText("" + newsListModel.getTitle());
				pictureViewHolder5.tv_readNum.setText(" " + newsListModel.getFakeReadNo());
				// The channel label is hidden when the name is empty and shown otherwise. The
				// state is set both ways because holders are recycled.
				if (TextUtils.isEmpty(newsListModel.getChannelName())) {
					pictureViewHolder5.tv_channelName.setVisibility(View.GONE);
				} else {
					pictureViewHolder5.tv_channelName.setVisibility(View.VISIBLE);
					pictureViewHolder5.tv_channelName.setText(newsListModel.getChannelName() + "");
				}

				pictureViewHolder5.tv_sub.setColor(0);
				pictureViewHolder5.tv_sub.setBackgroundDrawable(null);
				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(),
							MyApplication.context);
					if (indexType != null) {
						pictureViewHolder5.tv_sub.setVisibility(View.VISIBLE);
						pictureViewHolder5.tv_sub.setText(indexType.getType());
						pictureViewHolder5.tv_sub.setTextColor(indexType.getColor());
						pictureViewHolder5.tv_sub.setBackgroundDrawable(indexType.getDraw());
					} else {
						pictureViewHolder5.tv_sub.setVisibility(View.GONE);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						pictureViewHolder5.tv_sub.setVisibility(View.VISIBLE);
						pictureViewHolder5.tv_sub.setColor(color);
						pictureViewHolder5.tv_sub.setTextColor(color);
						pictureViewHolder5.tv_sub.setText(newsListModel.getHornName());
					} else {
						pictureViewHolder5.tv_sub.setColor(0);
						pictureViewHolder5.tv_sub.setVisibility(View.GONE);
					}
				}
				if (pictureViewHolder5.tv_from != null) {
					pictureViewHolder5.tv_from.setText(newsListModel.getResourcePdForm());
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					pictureViewHolder5.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(pictureViewHolder5.itemView, position);
						}
					});
				}
				break;
			case 16:// 政务
				// Type 16 comes from ResourceCSS 7 and shows one logo, a title, an optional
				// channel, a badge and an optional read count.
				final ZhengWuHodler zhengWuHodler = (ZhengWuHodler) holder;
				LoadImageTool.loadimage(newsListModel.getSmallPicUrl(), zhengWuHodler.iv_logo);
				zhengWuHodler.tv_title.setText("" + newsListModel.getTitle());
				if (TextUtils.isEmpty(newsListModel.getChannelName())) {
					zhengWuHodler.tv_channelName.setVisibility(View.GONE);
				} else {
					zhengWuHodler.tv_channelName.setVisibility(View.VISIBLE);
					zhengWuHodler.tv_channelName.setText(newsListModel.getChannelName());
				}

				zhengWuHodler.tv_sub.setColor(0);
				zhengWuHodler.tv_sub.setBackgroundDrawable(null);
				if (color == 0) {
					IndexType indexType = CommonSubscriptMethod.newsSubscriptOf(newsListModel.getResourceFlag(),
							MyApplication.context);
					if (indexType != null) {
						zhengWuHodler.tv_sub.setVisibility(View.VISIBLE);
						zhengWuHodler.tv_sub.setText(indexType.getType());
						zhengWuHodler.tv_sub.setTextColor(indexType.getColor());
						zhengWuHodler.tv_sub.setBackgroundDrawable(indexType.getDraw());
					} else {
						zhengWuHodler.tv_sub.setVisibility(View.GONE);
					}
				} else {
					if (!TextUtils.isEmpty(newsListModel.getHornName())) {
						zhengWuHodler.tv_sub.setVisibility(View.VISIBLE);
						zhengWuHodler.tv_sub.setColor(color);
						zhengWuHodler.tv_sub.setTextColor(color);
						zhengWuHodler.tv_sub.setText(newsListModel.getHornName());
					} else {
						zhengWuHodler.tv_sub.setVisibility(View.GONE);
					}
				}
				// FakeReadNo is handled as a string here. Empty or null hides the read count, and
				// any other value is shown with a leading space.
				if (TextUtils.isEmpty(newsListModel.getFakeReadNo())) {
					zhengWuHodler.tv_read.setVisibility(View.GONE);
				} else {
					zhengWuHodler.tv_read.setVisibility(View.VISIBLE);
					zhengWuHodler.tv_read.setText(" " + newsListModel.getFakeReadNo());
				}
				if (zhengWuHodler.tv_from != null) {
					zhengWuHodler.tv_from.setText(newsListModel.getResourcePdForm());
				}
				if (mOnItemClickLitener != null) {
					//为ItemView设置监听器
					zhengWuHodler.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickLitener.onItemClick(zhengWuHodler.itemView,
									position);
						}
					});
				}
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		// The count comes straight from the backing list, so mData must be non-null whenever
		// RecyclerView asks for it.
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		final NewsListModel newsListModel = mData.get(position);
		String resourceCSS = newsListModel.getResourceCSS();
		int viewType;
		int ResourceCSS = 0;
		// A null or non-numeric ResourceCSS, such as "abc", becomes 0. It then falls to the
		// default branch and gets TYPE_IMAGE, like any other value outside 1 to 8.
		try {
			ResourceCSS = Integer.parseInt(resourceCSS);
		} catch (Exception err) {

			ResourceCSS = 0;
		}
		newsListModel.getTitle();
		String subTitle = newsListModel.getSummary();
		// The header check reads the row's ID, so a header row must carry the ID "group" even when
		// it has a valid ResourceCSS.
		if (!isTitle(position)) {
			switch (ResourceCSS) {
				case 1:
					if (TextUtils.isEmpty(subTitle)) {
						viewType = TYPE_IMAGE;
					} else {
						viewType = 2;
					}
					break;
				case 2:
					if (TextUtils.isEmpty(subTitle)) {
						viewType = 6;
					} else {
						viewType = 5;
					}
					break;
				case 3:
					if (TextUtils.isEmpty(subTitle)) {
						viewType = 8;
					} else {
						viewType = 7;
					}
					break;
				case 4:
					viewType = 13;
					break;
				case 5:
					viewType = 12;
					break;
				case 6:
					viewType = TYPE_VOTE;
					break;
				case 7:
					viewType = 16;
					break;
				case 8:
					viewType = 14;
					break;
				default:
					viewType = TYPE_IMAGE;
					break;
			}
		} else {
			viewType = TYPE_GROUP;
		}
		return viewType;
	}

	/**
	 * Holder for type 0. news_plnum is the corner badge, and tv_from is found by R.id.tv_name,
	 * which may be null.
	 */
	public class ImageViewHolder extends RecyclerView.ViewHolder {
		ImageView news_img;
		TextView news_title;
		BaseTextView news_plnum;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;

		public ImageViewHolder(View view) {
			super(view);

			news_img = (ImageView) view.findViewById(R.id.news_img);
			news_title = (TextView) view.findViewById(R.id.news_title);
			news_plnum = (BaseTextView) view.findViewById(R.id.news_plnum);
			tv_channelName = (TextView) view.findViewById(R.id.tv_channelName);
			tv_readNum = (TextView) view.findViewById(R.id.tv_readNum);
			tv_from = (TextView) view.findViewById(R.id.tv_name);
		}

	}

	/**
	 * Holder for header rows: the section title and the "more" link.
	 */
	public class GroupViewHolder extends RecyclerView.ViewHolder {
		TextView mTitle;
		TextView tv_more;

		public GroupViewHolder(View itemView) {
			super(itemView);
			mTitle = (TextView) itemView.findViewById(R.id.text);
			tv_more = (TextView) itemView.findViewById(R.id.tv_more);
		}
	}

	/**
	 * Holder for type 2, bound to the Style1 view ids of index_news_style1.
	 */
	public class SubStyleViewHolder extends RecyclerView.ViewHolder {
		ImageView news_img;
		TextView news_title;
		TextView news_summary;
		BaseTextView news_subscript;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;

		public SubStyleViewHolder(View view) {
			super(view);

			news_img = (ImageView) view.findViewById(R.id.imgNewsPictureStyle1);
			news_title = (TextView) view.findViewById(R.id.txtNewsTitleStyle1);
			news_summary = (TextView) view.findViewById(R.id.txtNewsSummaryStyle1);
			news_subscript = (BaseTextView) view.findViewById(R.id.txtNewsSubscriptStyle1);
			tv_channelName = (TextView) view.findViewById(R.id.txtypeStyle1);
			tv_readNum = (TextView) view.findViewById(R.id.txtNewsReviewStyle1);
			tv_from = (TextView) view.findViewById(R.id.tv_name);
		}

	}

	/**
	 * Holder for type 8. It has no summary view, and its channel label uses txtypeStyle8.
	 */
	class BannerStyle1ViewHolder extends RecyclerView.ViewHolder {
		ImageView news_img;
		TextView news_title;
		BaseTextView news_subscript;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;

		public BannerStyle1ViewHolder(View itemView) {
			super(itemView);
			news_img = (ImageView) itemView.findViewById(R.id.imgBanner);
			news_title = (TextView) itemView.findViewById(R.id.tvTitle);
			news_subscript = (BaseTextView) itemView.findViewById(R.id.tvSubscript);
			tv_channelName = (TextView) itemView.findViewById(R.id.txtypeStyle8);
			tv_readNum = (TextView) itemView.findViewById(R.id.tvReply);
			tv_from = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Holder for type 7. It adds a summary and the img_play overlay, which is toggled by
	 * ResourceFlag.
	 */
	class BannerStyle2ViewHolder extends RecyclerView.ViewHolder {
		ImageView news_img;
		TextView news_title;
		TextView news_summary;
		BaseTextView news_subscript;
		TextView tv_channelName;
		TextView tv_readNum;
		ImageView imgPlay;
		TextView tv_from;
		public BannerStyle2ViewHolder(View itemView) {
			super(itemView);
			news_img = (ImageView) itemView.findViewById(R.id.imgBanner);
			news_title = (TextView) itemView.findViewById(R.id.tvTitle);
			news_summary = (TextView) itemView.findViewById(R.id.txtSummary);
			news_subscript = (BaseTextView) itemView.findViewById(R.id.tvSubscript);
			tv_channelName = (TextView) itemView.findViewById(R.id.txtypeStyle7);
			tv_readNum = (TextView) itemView.findViewById(R.id.tvReply);
			imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
			tv_from= (TextView) itemView.findViewById(R.id.tv_name);
		}
	}


	/**
	 * Holder for type 5, with three picture slots plus a summary.
	 */
	class PicStyleViewHolder1 extends RecyclerView.ViewHolder {
		ImageView news_img1;
		ImageView news_img2;
		ImageView news_img3;
		TextView news_title;
		TextView news_summary;
		BaseTextView news_subscript;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;
		public PicStyleViewHolder1(View itemView) {
			super(itemView);
			news_img1 = (ImageView) itemView
					.findViewById(R.id.imgPictureList1Style1);
			news_img2 = (ImageView) itemView
					.findViewById(R.id.imgPictureList2Style1);
			news_img3 = (ImageView) itemView
					.findViewById(R.id.imgPictureList3Style1);
			news_title = (TextView) itemView
					.findViewById(R.id.txtPictureTitleStyle1);
			news_summary = (TextView) itemView
					.findViewById(R.id.txtPictureSummaryStyle1);
			news_subscript = (BaseTextView) itemView
					.findViewById(R.id.txtPictureSubscriptStyle1);
			tv_channelName = (TextView) itemView
					.findViewById(R.id.txtypeStyle5);
			tv_readNum = (TextView) itemView
					.findViewById(R.id.txtPictureReviewStyle1);
			tv_from= (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Holder for type 6, with the same three picture slots as type 5 but no summary view.
	 */
	class PicStyleViewHolder2 extends RecyclerView.ViewHolder {
		ImageView news_img1;
		ImageView news_img2;
		ImageView news_img3;
		TextView news_title;
		BaseTextView news_subscript;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;
		public PicStyleViewHolder2(View itemView) {
			super(itemView);
			news_img1 = (ImageView) itemView.findViewById(R.id.imgPictureList1Style2);
			news_img2 = (ImageView) itemView.findViewById(R.id.imgPictureList2Style2);
			news_img3 = (ImageView) itemView.findViewById(R.id.imgPictureList3Style2);
			news_title = (TextView) itemView.findViewById(R.id.txtPictureTitleStyle2);
			news_subscript = (BaseTextView) itemView.findViewById(R.id.txtPictureSubscriptStyle2);
			tv_channelName = (TextView) itemView.findViewById(R.id.txtypeStyle6);
			tv_readNum = (TextView) itemView.findViewById(R.id.txtPictureReviewStyle2);
			tv_from= (TextView) itemView.findViewById(R.id.tv_name);

		}
	}

	/**
	 * Holder for type 12, with one picture on the right and two stacked on the left.
	 */
	class PicStyleViewHolder3 extends RecyclerView.ViewHolder {
		ImageView iv_left_top, iv_left_bottom, iv_right;
		TextView tv_title;
		BaseTextView tv_sub;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;

		public PicStyleViewHolder3(View item_pic) {
			super(item_pic);
			iv_left_top = (ImageView) item_pic.findViewById(R.id.iv_left_top);
			iv_left_bottom = (ImageView) item_pic.findViewById(R.id.iv_left_bottom);
			iv_right = (ImageView) item_pic.findViewById(R.id.iv_right);
			tv_title = (TextView) item_pic.findViewById(R.id.tv_title);
			tv_sub = (BaseTextView) item_pic.findViewById(R.id.tv_sub);
			tv_channelName = (TextView) item_pic.findViewById(R.id.tv_channelName);
			tv_readNum = (TextView) item_pic.findViewById(R.id.tv_readNum);
			tv_from= (TextView) item_pic.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Holder for type 13, with one picture on the left and two stacked on the right.
	 */
	class PicStyleViewHolder4 extends RecyclerView.ViewHolder {
		ImageView iv_right_top, iv_right_bottom, iv_left;
		TextView tv_title;
		BaseTextView tv_sub;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;

		public PicStyleViewHolder4(View item_pic) {
			super(item_pic);
			iv_right_top = (ImageView) item_pic.findViewById(R.id.iv_right_top);
			iv_right_bottom = (ImageView) item_pic.findViewById(R.id.iv_right_bottom);
			iv_left = (ImageView) item_pic.findViewById(R.id.iv_left);
			tv_title = (TextView) item_pic.findViewById(R.id.tv_title);
			tv_sub = (BaseTextView) item_pic.findViewById(R.id.tv_sub);
			tv_channelName = (TextView) item_pic.findViewById(R.id.tv_channelName);
			tv_readNum = (TextView) item_pic.findViewById(R.id.tv_readNum);
			tv_from= (TextView) item_pic.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Holder for type 14, with two pictures side by side.
	 */
	class PicStyleViewHolder5 extends RecyclerView.ViewHolder {
		ImageView iv_right, iv_left;
		TextView tv_title;
		BaseTextView tv_sub;
		TextView tv_channelName;
		TextView tv_readNum;
		TextView tv_from;

		public PicStyleViewHolder5(View item_pic) {
			super(item_pic);
			iv_right = (ImageView) item_pic.findViewById(R.id.iv_right);
			iv_left = (ImageView) item_pic.findViewById(R.id.iv_left);
			tv_title = (TextView) item_pic.findViewById(R.id.tv_title);
			tv_sub = (BaseTextView) item_pic.findViewById(R.id.tv_sub);
			tv_channelName = (TextView) item_pic
					.findViewById(R.id.tv_channelName);
			tv_readNum = (TextView) item_pic.findViewById(R.id.tv_readNum);
			tv_from= (TextView) item_pic.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Holder for type 16. Its read count is held in tv_read but found by R.id.tv_readNum.
	 */
	class ZhengWuHodler extends RecyclerView.ViewHolder {
		ImageView iv_logo;
		TextView tv_title;
		BaseTextView tv_sub;
		TextView tv_channelName;
		TextView tv_read;
		TextView tv_from;
		public ZhengWuHodler(View itemView) {
			super(itemView);
			iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_sub = (BaseTextView) itemView.findViewById(R.id.tv_sub);
			tv_channelName = (TextView) itemView.findViewById(R.id.tv_channelName);
			tv_read = (TextView) itemView.findViewById(R.id.tv_readNum);
			tv_from= (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Replaces the cached user used by the vote binding. Rows already bound show the change only
	 * after they are rebound.
	 */
	public void setUser(UserInfoModel user) {
		this.user=user;
	}

	/**
	 * Builds the reply channel for one vote, carrying the DigPai id for that item. The Handler is
	 * created on the thread that calls this, which is the UI thread during a click, so the replies
	 * run there. A 404 deletes the row written at tap time and rebinds the list, which lets the
	 * user vote on the item again.
	 */
	private Messenger voteMessenger(final String id) {
		return new Messenger(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 404) {
					digPai.deleteById(id);
					notifyDataSetChanged();
				}
				// Every reply, 404 included, is then handed straight to mHandler on the same
				// thread. mHandler shows the message text, and on 200 it reloads the user and
				// rebinds.
				mHandler.handleMessage(msg);
			}
		});
	}
}
