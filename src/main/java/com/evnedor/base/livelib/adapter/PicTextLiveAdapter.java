/*
 * Binds a list of PicTextLiveModel entries to the rows of a live timeline list, reusing inflated
 * rows through a ChildViewHolder stored in each row's tag. getView picks the image layout from the
 * entry's live type, then fills the host post and the optional reply. It shows a date header only
 * where the entry's date differs from the row above. Image taps build a gallery list and start an
 * activity by an implicit action. Video taps go to an OnVideoItemClick listener set by the caller.
 * The list comes only from setData, so it must be set before the adapter is asked for rows.
 */
package com.evnedor.base.livelib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.PicTextLiveModel;
import com.evnedor.base.model.Photos;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DateUtil;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PicTextLiveAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Holds the caller's list by reference and is null until setData; getCount reports 0 while it
	 * is null.
	 */
	private List<PicTextLiveModel> list;
	/**
	 * Date label used by the header check. getView sets it to the date of the row above before
	 * comparing, so the result does not depend on the order in which rows are bound.
	 */
	private String tempTime = "";
	/**
	 * Read when a video thumbnail is tapped, not when the row is bound, so a listener set after
	 * binding still receives clicks.
	 */
	private OnVideoItemClick onVideoItemClick;

	public PicTextLiveAdapter(LayoutInflater inflater, Context context) {
		super();
		this.inflater = inflater;
		this.mContext = context;
	}

	/**
	 * Only stores the reference and does not notify the list view, so the caller has to refresh
	 * the view after changing data.
	 */
	public void setData(List<PicTextLiveModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {

		// Reset the date header tracking for a fresh layout pass
		tempTime = "";

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions and change when entries are
		// inserted or removed.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// A new row is inflated only when there is no view to recycle; its child lookups are done
		// once and cached in the tag for later rebinds.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_live_pictext, parent,
					false);
			childViewHolder = new ChildViewHolder();
			childViewHolder.rl_frame = convertView.findViewById(R.id.rl_frame);
			childViewHolder.rl_content = convertView.findViewById(R.id.rl_replay);
			childViewHolder.line = convertView.findViewById(R.id.line);
			childViewHolder.iv_circle = (ImageView) convertView
					.findViewById(R.id.iv_circle);
			childViewHolder.comment_user_head = (ImageView) convertView
					.findViewById(R.id.comment_user_head);
			childViewHolder.iv_img1 = (ImageView) convertView
					.findViewById(R.id.iv_img1);
			childViewHolder.iv_img2 = (ImageView) convertView
					.findViewById(R.id.iv_img2);
			childViewHolder.iv_img3 = (ImageView) convertView
					.findViewById(R.id.iv_img3);
			childViewHolder.iv_img4 = (ImageView) convertView
					.findViewById(R.id.iv_img4);
			childViewHolder.iv_btn = (ImageView) convertView
					.findViewById(R.id.iv_btn);
			childViewHolder.iv_go_best = (ImageView) convertView
					.findViewById(R.id.iv_go_best);
			// Keeps the drawable the layout gives this icon, because a pinned entry swaps in the
			// to_top drawable and a recycled row must be able to show the original again.
			childViewHolder.bestDrawable = childViewHolder.iv_go_best.getDrawable();
			childViewHolder.iv_user_head = (CircularImage) convertView
					.findViewById(R.id.iv_user_head);
			childViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_userName);
			childViewHolder.tv_replay_content = (TextView) convertView
					.findViewById(R.id.tv_replay_content);
			childViewHolder.tv_replay_name = (TextView) convertView
					.findViewById(R.id.tv_replay_name);
			childViewHolder.tv_line_time = (TextView) convertView
					.findViewById(R.id.tv_line_time);
			childViewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			childViewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			childViewHolder.ll_pic = convertView.findViewById(R.id.ll_pic);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// INVISIBLE rather than GONE keeps the connector's space on the first row, so its layout
		// lines up with the rows below.
		if (position == 0) {
			childViewHolder.line.setVisibility(View.INVISIBLE);
		} else {
			childViewHolder.line.setVisibility(View.VISIBLE);
		}

		PicTextLiveModel commentModel = list.get(position);
		childViewHolder.tv_time.setText(commentModel.getCreateTime() + "");
		// Only the exact, case-sensitive string "True" counts; anything else hides the icon.
		if (!TextUtils.isEmpty(commentModel.getSBang())
				&& "True".equals(commentModel.getSBang())) {
			childViewHolder.iv_go_best.setVisibility(View.VISIBLE);
			childViewHolder.iv_go_best.setImageDrawable(childViewHolder.bestDrawable);
		}else{
			childViewHolder.iv_go_best.setVisibility(View.GONE);
		}
		// A pinned entry wins over the mark above: the same icon is shown with the to_top drawable
		// instead.
		if ("True".equals(commentModel.getIsTop())) {
			childViewHolder.iv_go_best.setVisibility(View.VISIBLE);
			childViewHolder.iv_go_best.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.to_top));

		}else{
			if(childViewHolder.iv_go_best.getVisibility() != View.VISIBLE){
				childViewHolder.iv_go_best.setVisibility(View.GONE);
			}
		}
		
			// Any exception thrown here, such as a null URL field or a short mediaUrls array, is
			// only logged. The image views are then hidden so no media from a recycled row is
			// shown.
			try {
				// Type "1" is text only, so every media view is hidden; other types not listed
				// here leave the media views as the recycled row had them.
				if ("1".equals(commentModel.getNewsLiveType())) {
					childViewHolder.iv_img1.setVisibility(View.GONE);
					childViewHolder.ll_pic.setVisibility(View.GONE);
					childViewHolder.iv_img2.setVisibility(View.GONE);
					childViewHolder.iv_img3.setVisibility(View.GONE);
					childViewHolder.iv_img4.setVisibility(View.GONE);
					childViewHolder.iv_btn.setVisibility(View.GONE);
				} else if ("2".equals(commentModel.getNewsLiveType())) {

					// One URL uses the large single view iv_img4, two use iv_img1 and iv_img3
					// inside ll_pic, three use all three small views, and four or more hide every
					// image.
					String[] urls = commentModel.getPicUrl().split(",");
					childViewHolder.iv_btn.setVisibility(View.GONE);
					if (urls.length == 1) {

						childViewHolder.iv_img4.setVisibility(View.VISIBLE);
						childViewHolder.iv_img1.setVisibility(View.GONE);
						childViewHolder.iv_img2.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.GONE);
						childViewHolder.ll_pic.setVisibility(View.GONE);
						LoadImageTool.loadimage(urls[0], childViewHolder.iv_img4);
						// Each click handler gets the whole URL array plus its own index, so the
						// gallery opens on the tapped picture.
						childViewHolder.iv_img4.setOnClickListener(new ImageOnClick(
								urls, 0, commentModel));

					} else if (urls.length == 2) {

						childViewHolder.iv_img4.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.VISIBLE);
						childViewHolder.iv_img2.setVisibility(View.GONE);
						childViewHolder.iv_img1.setVisibility(View.VISIBLE);
						childViewHolder.ll_pic.setVisibility(View.VISIBLE);
						LoadImageTool.loadimage(urls[0], childViewHolder.iv_img1);
						LoadImageTool.loadimage(urls[1], childViewHolder.iv_img3);
						childViewHolder.iv_img3.setOnClickListener(new ImageOnClick(
								urls, 1, commentModel));
						childViewHolder.iv_img1.setOnClickListener(new ImageOnClick(
								urls, 0, commentModel));

					} else if (urls.length == 3) {

						childViewHolder.iv_img4.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.VISIBLE);
						childViewHolder.iv_img2.setVisibility(View.VISIBLE);
						childViewHolder.iv_img1.setVisibility(View.VISIBLE);
						childViewHolder.ll_pic.setVisibility(View.VISIBLE);
						LoadImageTool.loadimage(urls[0], childViewHolder.iv_img1);
						LoadImageTool.loadimage(urls[1], childViewHolder.iv_img2);
						LoadImageTool.loadimage(urls[2], childViewHolder.iv_img3);
						childViewHolder.iv_img2.setOnClickListener(new ImageOnClick(
								urls, 1, commentModel));
						childViewHolder.iv_img3.setOnClickListener(new ImageOnClick(
								urls, 2, commentModel));
						childViewHolder.iv_img1.setOnClickListener(new ImageOnClick(
								urls, 0, commentModel));

					} else {
						childViewHolder.iv_img1.setVisibility(View.GONE);
						childViewHolder.ll_pic.setVisibility(View.GONE);
						childViewHolder.iv_img2.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.GONE);
						childViewHolder.iv_img4.setVisibility(View.GONE);
					}
				} else if ("4".equals(commentModel.getNewsLiveType())) {
					// Thumbnails and video addresses are split separately and matched by index, so
					// thumbnail i plays mediaUrls[i].
					String[] urls = commentModel.getMediaLogo().split(",");
					String[] mediaUrls = commentModel.getMediaURL().split(",");
					if (urls.length == 1) {

						// iv_btn is shown only in the single-video layout; the multi-thumbnail
						// layouts hide it.
						childViewHolder.iv_btn.setVisibility(View.VISIBLE);
						childViewHolder.iv_img4.setVisibility(View.VISIBLE);
						childViewHolder.iv_img1.setVisibility(View.GONE);
						childViewHolder.iv_img2.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.GONE);
						childViewHolder.ll_pic.setVisibility(View.GONE);

						LoadImageTool.loadimage(urls[0], childViewHolder.iv_img4);
						// The adapter row position is passed along with the video address so the
						// listener knows which entry was tapped.
						childViewHolder.iv_img4.setOnClickListener(new VideoOnClick(mediaUrls[0],position));

					} else if (urls.length == 2) {
						childViewHolder.iv_btn.setVisibility(View.GONE);
						childViewHolder.iv_img4.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.VISIBLE);
						childViewHolder.iv_img2.setVisibility(View.GONE);
						childViewHolder.iv_img1.setVisibility(View.VISIBLE);
						childViewHolder.ll_pic.setVisibility(View.VISIBLE);
						LoadImageTool.loadimage(urls[0], childViewHolder.iv_img1);
						LoadImageTool.loadimage(urls[1], childViewHolder.iv_img3);
						childViewHolder.iv_img3.setOnClickListener(new VideoOnClick(mediaUrls[1],position));
						childViewHolder.iv_img1.setOnClickListener(new VideoOnClick(mediaUrls[0],position));

					} else if (urls.length == 3) {
						childViewHolder.iv_btn.setVisibility(View.GONE);
						childViewHolder.iv_img4.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.VISIBLE);
						childViewHolder.iv_img2.setVisibility(View.VISIBLE);
						childViewHolder.iv_img1.setVisibility(View.VISIBLE);
						childViewHolder.ll_pic.setVisibility(View.VISIBLE);
						LoadImageTool.loadimage(urls[0], childViewHolder.iv_img1);
						LoadImageTool.loadimage(urls[1], childViewHolder.iv_img2);
						LoadImageTool.loadimage(urls[2], childViewHolder.iv_img3);
						childViewHolder.iv_img2.setOnClickListener(new VideoOnClick(mediaUrls[1],position));
						childViewHolder.iv_img3.setOnClickListener(new VideoOnClick(mediaUrls[2],position));
						childViewHolder.iv_img1.setOnClickListener(new VideoOnClick(mediaUrls[0],position));

					} else {
						childViewHolder.iv_btn.setVisibility(View.GONE);
						childViewHolder.iv_img1.setVisibility(View.GONE);
						childViewHolder.ll_pic.setVisibility(View.GONE);
						childViewHolder.iv_img2.setVisibility(View.GONE);
						childViewHolder.iv_img3.setVisibility(View.GONE);
						childViewHolder.iv_img4.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				childViewHolder.iv_btn.setVisibility(View.GONE);
				childViewHolder.iv_img1.setVisibility(View.GONE);
				childViewHolder.ll_pic.setVisibility(View.GONE);
				childViewHolder.iv_img2.setVisibility(View.GONE);
				childViewHolder.iv_img3.setVisibility(View.GONE);
				childViewHolder.iv_img4.setVisibility(View.GONE);
			} 
		
		String hosterName = commentModel.getHostName();
		if(TextUtils.isEmpty(hosterName)){
			// An empty host name falls back to this fixed label.
			hosterName = "主持人[直播酱]";
		}
		
		// An entry without comment text is a host-only post: it gets the live_comment_bg2
		// background and the reply block is hidden. Otherwise the reply block shows the
		// commenter's avatar, name and text on a flat background.
		if (TextUtils.isEmpty(commentModel.getCommentContent())) {
			childViewHolder.rl_frame.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.live_comment_bg2));

			childViewHolder.rl_content.setVisibility(View.GONE);
			LoadImageTool.loadimage(commentModel.getHostLogo(),childViewHolder.iv_user_head);
			// The body shows the live content, falling back to the title when the content is
			// empty.
			if(TextUtils.isEmpty(commentModel.getNewsLiveContent())){
				childViewHolder.tv_content.setText(commentModel.getNewsLiveTitle());
			}else{
				childViewHolder.tv_content.setText(commentModel.getNewsLiveContent());
			}
			childViewHolder.tv_name.setText(hosterName);
		} else {
			childViewHolder.rl_frame.setBackgroundColor(Color
					.parseColor("#e5ecf4"));
			childViewHolder.rl_content.setVisibility(View.VISIBLE);
			LoadImageTool.loadimage(commentModel.getHostLogo(),childViewHolder.iv_user_head);
			LoadImageTool.loadimage(commentModel.getUserLOGO(),childViewHolder.comment_user_head);
			// Receives both the nickname and the user name and sets the label from them.
			CommentUtils.setCommentUserName(childViewHolder.tv_replay_name, commentModel.getUserNickName(),commentModel.getUserName());
			childViewHolder.tv_replay_content.setText(commentModel
					.getCommentContent());
			if(TextUtils.isEmpty(commentModel.getNewsLiveContent())){
				childViewHolder.tv_content.setText(commentModel.getNewsLiveTitle());
			}else{
				childViewHolder.tv_content.setText(commentModel.getNewsLiveContent());
			}
			childViewHolder.tv_name.setText(hosterName);
		}
		// Show the date header only when it differs from the previous item's date
		String time = DateUtil.formatLiveDate(commentModel.getCreateTime());
		tempTime = position > 0 ? DateUtil.formatLiveDate(list.get(position - 1).getCreateTime()) : "";
		// Example: two rows dated the same day; row 0 compares against "" and shows the header,
		// and row 1 compares against row 0's equal label and hides it.
		if (!tempTime.equals(time)) {
			childViewHolder.iv_circle.setVisibility(View.VISIBLE);
			childViewHolder.tv_line_time.setVisibility(View.VISIBLE);
			childViewHolder.tv_line_time.setText(time);
		} else {
			// When both labels are empty, the header views are shown anyway rather than hidden.
			if (TextUtils.isEmpty(time)) {
				childViewHolder.tv_line_time.setVisibility(View.VISIBLE);
				childViewHolder.iv_circle.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.tv_line_time.setVisibility(View.GONE);
				childViewHolder.iv_circle.setVisibility(View.GONE);
			}
		}
		// Holds the label of the last bound row until the next check replaces it.
		tempTime = time;
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so rebinding avoids repeated findViewById calls.
	 */
	class ChildViewHolder {
		View rl_frame;
		ImageView comment_user_head;
		ImageView iv_user_head;
		TextView tv_time;
		TextView tv_name;
		TextView tv_replay_content;
		ImageView iv_circle;
		TextView tv_replay_name;
		ImageView iv_img1, iv_img2, iv_img3, iv_img4;
		ImageView iv_btn;
		View ll_pic;
		TextView tv_line_time;
		TextView tv_content;
		View rl_content;
		View line;
		ImageView iv_go_best;
		Drawable bestDrawable;
	}

	/**
	 * Builds the gallery for one tapped image when the row is bound, keeping only URLs that
	 * contain a known image extension.
	 */
	private class ImageOnClick implements android.view.View.OnClickListener {
		List<Photos> photos = new ArrayList<Photos>();

		/**
		 * Index of the tapped picture within the filtered photos list, not within the raw URL
		 * array.
		 */
		private int position = -1;

		public ImageOnClick(String[] urls, int position,
				PicTextLiveModel commentModel) {
			this.position = position;
			for (int i = 0; i < urls.length; i++) {
				// Taken before the current URL is added. Example: urls ["a.mp4", "b.jpg", "c.png"]
				// with position 2; at i = 2 the list holds only b.jpg, so position becomes 1,
				// which is c.png's index.
				if (i == position) {
					this.position = photos.size();
				}
				// contains matches the extension anywhere in the string, not only at the end.
				if (urls[i].contains(".bmp") || urls[i].contains(".gif")
						|| urls[i].contains(".jpeg")
						|| urls[i].contains(".jpeg2000")
						|| urls[i].contains(".png") || urls[i].contains(".jpg")
						|| urls[i].contains(".svg")) {
					Photos photo = new Photos();
					photo.setPhotoTitle("图文直播图集");
					photo.setCreateTime(commentModel.getCreateTime());
					photo.setPicturePath(urls[i]);
					photo.setID(commentModel.getID());
					photo.setPhotoDescription(commentModel.getNewsLiveTitle());
					photos.add(photo);
				}
			}
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The target activity is found by an action made of the app's package name plus
			// ".tuji". The photos go in the "tuji" extra and the start index in "current".
			intent.setAction(mContext.getPackageName() + ".tuji");
			intent.putParcelableArrayListExtra("tuji", (ArrayList) photos);
			intent.putExtra("current", position);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Carries one video address and its row position to the adapter's listener.
	 */
	private class VideoOnClick implements android.view.View.OnClickListener{
		private String url = "";
		private int position;
		
		public VideoOnClick(String url,int position) {
			this.url = url;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// With no listener set, a tap on a video thumbnail does nothing.
			if(onVideoItemClick != null){
				onVideoItemClick.onVideoItemClick(position, url);
			}
		}
		
	}
	
	public void setOnVideoItemClick(OnVideoItemClick onVideoItemClick) {
		this.onVideoItemClick = onVideoItemClick;
	}
	
	/**
	 * Implemented by the caller to handle taps on video thumbnails.
	 */
	public interface OnVideoItemClick{
		void onVideoItemClick(int position,String videoUrl);
	}
}
