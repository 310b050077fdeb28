/*
 * Binds Hotspot posts to list rows and builds a media strip for each row: the post's picture URLs
 * come first, then its video URLs paired with their thumbnails, fed to a nested adapter whose
 * cells are square and a quarter of the screen wide. A tap on a strip cell either starts a video
 * activity with the URL or opens the picture gallery action with all the row's pictures and the
 * tapped index. Row views are reused through a holder kept in the view's tag.
 */
package com.evnedor.dtmutual.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.model.Photos;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DateUtil;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.VideoUtils;
import com.evnedor.base.view.BaseTextView;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyGallery;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Hotspot;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the mutual-help lists (热点, 全部): the asker, the time, "#expert#", the question, its
 * pictures and videos in a strip (a video plays, a picture opens the gallery), the read and reply
 * counts and the answered mark.
 */
public class MutualAdapter extends BaseAdapter {

	private Context context;
	private List<Hotspot> list;
	private int cellWidth;

	public MutualAdapter(Context context, WindowManager windowManager, List<Hotspot> list) {
		this.context = context;
		this.list = list;
		// four pictures fit across the screen
		cellWidth = windowManager.getDefaultDisplay().getWidth() / 4;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder;
		// A new row view is inflated and its children looked up once; a recycled row takes the
		// same views back from its tag, so every field below must be set on each call to replace
		// the old post's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mutual_item, parent, false);
			holder = new ViewHolder();
			holder.mutual_head_img = (CircularImage) convertView.findViewById(R.id.mutual_head_img);
			holder.mutual_user_name = (TextView) convertView.findViewById(R.id.mutual_user_name);
			holder.mutual_create_time = (TextView) convertView.findViewById(R.id.mutual_create_time);
			holder.mutual_prof_name = (TextView) convertView.findViewById(R.id.mutual_prof_name);
			holder.mutual_content = (TextView) convertView.findViewById(R.id.mutual_content);
			holder.mutual_read_num = (BaseTextView) convertView.findViewById(R.id.mutual_read_num);
			holder.mutual_message_num = (BaseTextView) convertView.findViewById(R.id.mutual_message_num);
			holder.mutual_is_answer = (ImageView) convertView.findViewById(R.id.mutual_is_answer);
			holder.mutual_gallery = (MyGallery) convertView.findViewById(R.id.mutual_gallery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Hotspot hotspot = list.get(position);
		ImgTool.getInstance().loadUserHeadImg(hotspot.getUserLogo(), holder.mutual_head_img);
		holder.mutual_user_name.setText(CommentUtils.getUserName(hotspot.getUserNickName(), hotspot.getUserName()));
		holder.mutual_create_time.setText(DateUtil.formatDate(hotspot.getCreateTime()));
		holder.mutual_prof_name.setText("#" + hotspot.getProfessionerName() + "#");
		holder.mutual_content.setText(Html.fromHtml(hotspot.getCooperationContent()));
		holder.mutual_read_num.setText(hotspot.getReadNo());
		holder.mutual_message_num.setText(hotspot.getCommentNum());
		// Only the exact string "1" shows the answered mark; null or any other value hides it.
		holder.mutual_is_answer.setVisibility("1".equals(hotspot.getIsAnswer()) ? View.VISIBLE : View.GONE);

		// The media list is built fresh for each bind and captured by the click listener below, so
		// taps always refer to this row's post.
		final List<BaoLiaoMedia> media = new ArrayList<BaoLiaoMedia>();
		if (!TextUtils.isEmpty(hotspot.getPicUrl())) {
			for (String url : StringOper.CutStringWithURL(hotspot.getPicUrl())) {
				BaoLiaoMedia m = new BaoLiaoMedia();
				m.setType("picture");
				m.setUrl(url);
				m.setImageurl(url);
				media.add(m);
			}
		}
		if (!TextUtils.isEmpty(hotspot.getVideoUrl())) {
			String[] urls = StringOper.CutStringWithURL(hotspot.getVideoUrl());
			// Thumbnails pair with videos by index: with two video URLs and one thumbnail, the
			// second video gets an empty image URL instead of reading past the array.
			String[] images = StringOper.CutStringWithURL(hotspot.getVideoImageUrl());
			for (int i = 0; i < urls.length; i++) {
				BaoLiaoMedia m = new BaoLiaoMedia();
				m.setType("video");
				m.setUrl(urls[i]);
				m.setImageurl(i < images.length ? images[i] : "");
				media.add(m);
			}
		}
		// The strip is hidden when the post has neither pictures nor videos, yet it still gets a
		// new adapter, here empty, and a new listener.
		holder.mutual_gallery.setVisibility(media.isEmpty() ? View.GONE : View.VISIBLE);
		holder.mutual_gallery.setAdapter(new GalleryAdapter(media));
		holder.mutual_gallery.setOnItemClickListener(new MyGallery.IOnItemClickListener() {
			@Override
			public void onItemClick(int clicked) {
				if ("video".equals(media.get(clicked).getType())) {
					Intent intent = new Intent();
					// VideoUtils.chooeseVideo prepares the intent first, and the video URL is
					// added after it under "video_url".
					VideoUtils.chooeseVideo(context, intent);
					intent.putExtra("video_url", media.get(clicked).getUrl());
					context.startActivity(intent);
					return;
				}
				// pictures come first in the strip, so the tapped one keeps its index
				ArrayList<Photos> photos = new ArrayList<Photos>();
				for (BaoLiaoMedia m : media) {
					if ("picture".equals(m.getType())) {
						Photos p = new Photos();
						p.setPicturePath(m.getImageurl());
						p.setPhotoTitle("互助图集");
						p.setPhotoDescription(hotspot.getCooperationContent());
						photos.add(p);
					}
				}
				Intent intent = new Intent();
				// The gallery is reached through an implicit action built from the package name
				// plus ".tuji", with the picture list under "tuji" and the tapped index under
				// "current".
				intent.setAction(context.getPackageName() + ".tuji");
				intent.putParcelableArrayListExtra("tuji", photos);
				intent.putExtra("current", clicked);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** The cells of one row's media strip; a video cell carries the play mark. */
	private class GalleryAdapter extends BaseAdapter {
		private List<BaoLiaoMedia> media;

		GalleryAdapter(List<BaoLiaoMedia> media) {
			this.media = media;
		}

		@Override
		public int getCount() {
			return media.size();
		}

		@Override
		public Object getItem(int position) {
			return media.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is inflated anew and never recycled, so no image or play mark carries over
			// from another cell.
			View cell = LayoutInflater.from(context).inflate(R.layout.baoliao_gallery_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.baoliao_gallery_item_img = (ImageView) cell.findViewById(R.id.baoliao_gallery_item_img);
			holder.baoliao_gallery_item_flag = (ImageView) cell.findViewById(R.id.baoliao_gallery_item_flag);
			// The image's layout params are changed in place before the cell is attached, making
			// the image a cellWidth square.
			ViewGroup.LayoutParams lp = holder.baoliao_gallery_item_img.getLayoutParams();
			lp.width = cellWidth;
			lp.height = cellWidth;
			ImgTool.getInstance().loadImg(media.get(position).getImageurl(), holder.baoliao_gallery_item_img);
			holder.baoliao_gallery_item_flag.setVisibility("video".equals(media.get(position).getType()) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}
}
