/*
 * Binds a list of question items, showing the title, reply status, type, comment count, time,
 * poster avatar and name, and a strip of picture and video thumbnails. Row views cache a
 * WenZhengIndexViewHolder in their tag. For each row a fresh media list is built from the model's
 * counts and URL strings. That list feeds both the inner ImageAdapter and the strip's click
 * listener. Tapping a row first starts WenZhengHttpService through requestData to report the read,
 * then opens WenZhengDetailActivity. Tapping a thumbnail plays a video or opens a picture viewer
 * through an implicit action.
 */
package com.evnedor.dtpolitics.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnedor.base.api.API;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.model.Photos;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.VideoUtils;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyGallery;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.activity.WenZhengDetailActivity;
import com.evnedor.dtpolitics.holder.WenZhengIndexViewHolder;
import com.evnedor.dtpolitics.model.WenZhengModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 政务列表
 * 
 */
public class WenZhengAdapter extends BaseAdapter {

	private List<WenZhengModel> politicsInfoList;
	private Context context;
	/**
	 * Text colour for the "replied" label; unreplied uses grey.
	 */
	private String color = "#31c37c";
	/**
	 * Created on the thread that builds the adapter. It is wrapped in a Messenger so the
	 * read-report service can post its reply here.
	 */
	private Handler handler = new Handler();
	/**
	 * Replaced on every getView, so it refers only to the adapter of the row bound most recently.
	 */
	private ImageAdapter picAdapter;

	public WenZhengAdapter(Context context, List<WenZhengModel> politicsInfoList) {
		this.context = context;
		this.politicsInfoList = politicsInfoList;
	}

	/**
	 * Swaps the list reference only; the list redraws once notifyDataSetChanged runs.
	 */
	public void setList(List<WenZhengModel> politicsInfoList) {
		this.politicsInfoList = politicsInfoList;
	}

	@Override
	public int getCount() {
		return politicsInfoList!=null ? politicsInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Past the end, or with no list, returns null instead of throwing.
		return (politicsInfoList != null && position < politicsInfoList.size()) ? politicsInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WenZhengIndexViewHolder wzViewHolder;
		// Child views are looked up only when a row is first inflated; a recycled row takes them
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wenzheng_index_list, null);
			wzViewHolder = new WenZhengIndexViewHolder();
			wzViewHolder.setRepley_iv((ImageView) convertView.findViewById(R.id.reply_iv));
			wzViewHolder.setUser_logo((CircularImage) convertView.findViewById(R.id.user_logo));
			wzViewHolder.setTxtTitle((TextView) convertView.findViewById(R.id.txtTitle));
			wzViewHolder.setLl_item((LinearLayout) convertView.findViewById(R.id.ll_item));
			wzViewHolder.setRepley_tv((TextView) convertView.findViewById(R.id.repley_tv));
			wzViewHolder.setTxtWenZhengType((TextView) convertView.findViewById(R.id.txtWenZhengType));
			wzViewHolder.setTxtWenZhengDepartment((TextView) convertView.findViewById(R.id.txtWenZhengDepartment));
			wzViewHolder.setTxtTime((TextView) convertView.findViewById(R.id.txtTime));
			wzViewHolder.setTxtComments((TextView) convertView.findViewById(R.id.txtComments));
			wzViewHolder.setUser_name((TextView) convertView.findViewById(R.id.user_name));
			wzViewHolder.setgItem((MyGallery) convertView.findViewById(R.id.baoliao_gallery));
			wzViewHolder.setTxtWZD((TextView) convertView.findViewById(R.id.txtWZD));
			convertView.setTag(wzViewHolder);
		} else {
			wzViewHolder = (WenZhengIndexViewHolder) convertView.getTag();
		}
		wzViewHolder.getTxtTitle().setText(politicsInfoList.get(position).getPoliticsTitle());
		final String IsReply = politicsInfoList.get(position).getIsReply();
		// A null or empty reply flag leaves the reply icon, label and department as they were, so
		// a recycled row shows the previous row's status.
		if (IsReply==null||IsReply.equals("")) {
		}else {
			// 等于False为未回复（灰色），否则为已回复
			if ("False".equals(IsReply)) {
				wzViewHolder.getRepley_iv().setImageResource(R.drawable.dt_standard_zhengwu_weihuifu);
				wzViewHolder.getRepley_tv().setText("未回复");
				wzViewHolder.getRepley_tv().setTextColor(Color.parseColor("#9f9f9f"));
				wzViewHolder.getTxtWenZhengDepartment().setVisibility(View.GONE);
				wzViewHolder.getTxtWZD().setVisibility(View.GONE);
			} else {
				wzViewHolder.getRepley_iv().setImageResource(R.drawable.dt_standard_zhengwu_yihuifu);
				wzViewHolder.getRepley_tv().setText("已回复");
				wzViewHolder.getRepley_tv().setTextColor(Color.parseColor(color));
				wzViewHolder.getTxtWZD().setVisibility(View.VISIBLE);
				wzViewHolder.getTxtWenZhengDepartment().setVisibility(View.VISIBLE);
				wzViewHolder.getTxtWenZhengDepartment().setText(politicsInfoList.get(position).getReplyDepartment());
			}
		}
		wzViewHolder.getTxtWenZhengType().setText(politicsInfoList.get(position).getPoliticsTypeCombine());
		String CommentCount = politicsInfoList.get(position).getCommentCount();
		// An empty count and "0" both show " 0"; any other value, including null, is shown after a
		// leading space.
		if ("".equals(CommentCount)||"0".equals(CommentCount)) {
			wzViewHolder.getTxtComments().setText(" 0");
		} else {
			wzViewHolder.getTxtComments().setText(" " + politicsInfoList.get(position).getCommentCount());
		}
		
		final WenZhengModel model = politicsInfoList.get(position);
		// Built fresh for each bind and captured by the strip's click listener, so each row's
		// listener sees only its own media.
		final List<BaoLiaoMedia> list_url = new ArrayList<BaoLiaoMedia>();

		// 查看详情
		wzViewHolder.getLl_item().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								WenZhengDetailActivity.class);
						intent.putExtra("ID", model.getID());
						// The read is reported to the server through WenZhengHttpService
						// before the detail screen opens. Its reply goes to handler.
						String url = API.COMMON_URL
								+ "/Interface/PoliticsAPI.ashx?action=AddReadNo&ID="
								+ politicsInfoList.get(position).getID()
								+ "&StID=" + API.STID;
						requestData(context, url, new Messenger(handler), WenZhengAPI.AddReadNo_API,
								WenZhengAPI.AddReadNo_MESSAGE,
								WenZhengHttpService.class);
						context.startActivity(intent);
					}
				});
		list_url.clear();
		wzViewHolder.getTxtTime().setText("" + politicsInfoList.get(position).getCreateTime());
		// Glide.clear cancels any load still pending into this recycled avatar view, so an earlier
		// row's image cannot arrive after the default head is set.
		if (!"".equals(politicsInfoList.get(position).getUserLOGO()) && politicsInfoList.get(position).getUserLOGO()!=null) {
			ImgTool.getInstance().loadUserHeadImg(politicsInfoList.get(position).getUserLOGO(), wzViewHolder.getUser_logo());
		} else {
			Glide.clear(wzViewHolder.getUser_logo());
			wzViewHolder.getUser_logo().setImageResource(R.drawable.user_head);
		}
		// Only the exact string "True" hides the name; any other value, null included, shows the
		// real name.
		if (!"True".equals(politicsInfoList.get(position).getIsNoName())) {
			wzViewHolder.getUser_name().setText(" " 
					+ politicsInfoList.get(position).getUserRealName());
		} else {
			wzViewHolder.getUser_name().setText("匿名用户");
		}

		// Hidden first because the view may be recycled; it is shown again only if the model has
		// pictures or videos.
		wzViewHolder.getgItem().setVisibility(View.GONE);
		if (!model.getPicCount().equalsIgnoreCase("0")) {
			wzViewHolder.getgItem().setVisibility(View.VISIBLE);
			// Type "1" marks a picture and "2" a video. Both the click listener and ImageAdapter
			// test these values. With one picture, PicSmallUrl is used whole; with more, it is
			// split by StringOper.CutStringWithURL.
			if (model.getPicCount().equalsIgnoreCase("1")) {
				BaoLiaoMedia media = new BaoLiaoMedia();
				media.setType("1");
				media.setUrl(model.getPicSmallUrl());
				media.setImageurl(model.getPicSmallUrl());
				list_url.add(media);
			} else {
				String[] smallurls = StringOper.CutStringWithURL(model
						.getPicSmallUrl());
				for (String url : smallurls) {
					BaoLiaoMedia media = new BaoLiaoMedia();
					media.setType("1");
					media.setUrl(url);
					media.setImageurl(url);
					list_url.add(media);
				}
			}
		}

		if (!model.getVideoCount().equalsIgnoreCase("0")) {
			wzViewHolder.getgItem().setVisibility(View.VISIBLE);
			if (model.getVideoCount().equalsIgnoreCase("1")) {
				BaoLiaoMedia media = new BaoLiaoMedia();
				media.setType("2");
				media.setUrl(model.getVideoUrl());
				media.setImageurl(model.getVideoImageUrl());
				list_url.add(media);
			} else {
				// Video URLs and thumbnails are comma-separated lists paired by index. A video
				// without a thumbnail gets an empty thumbnail URL.
				String[] videourls = model.getVideoUrl().split(",");
				String[] videoimageurls = model.getVideoImageUrl().split(",");
				// E.g. VideoUrl "a.mp4,b.mp4" with VideoImageUrl "a.jpg" gives two entries, with
				// thumbnails "a.jpg" and "".
				for (int i = 0; i < videourls.length; i++) {
					BaoLiaoMedia media = new BaoLiaoMedia();
					media.setType("2");
					media.setUrl(videourls[i]);
					media.setImageurl(i < videoimageurls.length ? videoimageurls[i] : "");
					list_url.add(media);
				}
			}
		}
		picAdapter = new ImageAdapter(list_url);
		wzViewHolder.getgItem().setAdapter(picAdapter);
		wzViewHolder.getgItem().setOnItemClickListener(
				new MyGallery.IOnItemClickListener() {
					// position indexes list_url. A video entry has VideoUtils.chooeseVideo fill in
					// the intent's target and passes the video URL. A picture gathers every type-1
					// entry in order into Photos, and the viewer opens at index 0 whichever
					// picture was tapped.
					@Override
					public void onItemClick(int position) {
						if (list_url.get(position).getType()
								.equalsIgnoreCase("2")) {
							Intent intent = new Intent();
							VideoUtils.chooeseVideo(context, intent);
							Log.i("tag", list_url.get(position).getUrl());
							intent.putExtra("video_url", list_url.get(position)
									.getUrl());
							context.startActivity(intent);
						} else {
							ArrayList<Photos> arrs = new ArrayList<Photos>();
							for (int i = 0; i < list_url.size(); i++) {
								if (list_url.get(i).getType()
										.equalsIgnoreCase("1")) {
									Photos p = new Photos();
									p.setPicturePath(list_url.get(i)
											.getImageurl());
									p.setPhotoTitle("问政图集");
									p.setPhotoDescription(model
											.getPoliticsContent());
									arrs.add(p);
								}
							}
							Intent i = new Intent();
							// An implicit action named from the app's own package, so whichever
							// activity declares it receives the Photos list under "tuji".
							i.setAction(context.getPackageName() + ".tuji");
							i.putParcelableArrayListExtra("tuji", arrs);
							Log.i("tag", "" + arrs.size() + "arrs");
							i.putExtra("current", 0);
							context.startActivity(i);
						}
					}
				});
		return convertView;
	}

	class ImageAdapter extends BaseAdapter {
		private List<BaoLiaoMedia> list;
		private int width = 0;

		/**
		 * The context is cast to Activity to read the display width once, so an adapter built from
		 * any other Context throws ClassCastException here.
		 */
		public ImageAdapter(List list) {
			super();
			this.list = list;
			WindowManager wm = ((Activity) context).getWindowManager();
			width = wm.getDefaultDisplay().getWidth();
		}

		@Override
		public int getCount() {
			return list!=null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list!=null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			BaoLiaoGalleryHolder holder = null;
			if (converView == null || converView.getTag() == null) {
				holder = new BaoLiaoGalleryHolder();
				converView = LayoutInflater.from(context).inflate(
						R.layout.baoliao_gallery_item, null);
				holder.baoliao_gallery_item_img = (ImageView) converView
						.findViewById(R.id.baoliao_gallery_item_img);
				holder.baoliao_gallery_item_flag = (ImageView) converView
						.findViewById(R.id.baoliao_gallery_item_flag);

				RelativeLayout.LayoutParams para;
				// Each cell is a third of the width less 140 pixels, minus 1, with height at 0.8
				// of that. E.g. a width of 1080 gives 940 / 3 - 1 = 312 wide and (int)(312 * 0.8)
				// = 249 high.
				para = new RelativeLayout.LayoutParams((width - 140) / 3 - 1,
						(int) (((width - 140) / 3 - 1) * 0.8));
				holder.baoliao_gallery_item_img.setLayoutParams(para);
				converView.setTag(holder);
			} else {
				holder = (BaoLiaoGalleryHolder) converView.getTag();
			}
			// The play flag's visibility is only ever set to VISIBLE here, for videos; its
			// starting state comes from the layout.
			ImgTool.getInstance().loadImg(list.get(position).getImageurl(),
					holder.baoliao_gallery_item_img);
			if (list.get(position).getType().equalsIgnoreCase("2")) {
				holder.baoliao_gallery_item_flag.setVisibility(View.VISIBLE);
			}
			return converView;
		}
	}

	/**
	 * Starts the given service with the API code under "api", the Messenger under messengerKey and
	 * the URL under "url". startService returns at once, and any result comes back through the
	 * Messenger.
	 */
	public <T> void requestData(Context paramContext, String url,
			Messenger paramMessenger, int flag, String messengerKey,
			Class<T> clazz) {
		Intent localIntent = new Intent(paramContext, clazz);
		localIntent.putExtra("api", flag);
		localIntent.putExtra(messengerKey, paramMessenger);
		localIntent.putExtra("url", url);
		paramContext.startService(localIntent);
	}

	/**
	 * Caches the thumbnail and play-flag views in a gallery cell's tag.
	 */
	class BaoLiaoGalleryHolder {
		ImageView baoliao_gallery_item_img, baoliao_gallery_item_flag;
	}
}
