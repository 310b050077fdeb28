/*
 * Binds a list of MediaList entries into video rows, each showing a title, upload date, cover
 * image and a comment count capped at "99+". getView reuses rows through ViewHolder tags and
 * attaches three click handlers again on every bind. The row body passes its position to the
 * onClick callback registered with setClick. The share icon builds a share page URL and hands it
 * to BaseShare, and the comment icon starts an activity through an action string built from the
 * package name. The constructor also writes a ShareType value into the UserInfo preferences.
 */
package com.evnedor.dtvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.api.API;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.share.BaseShare;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.MediaList;

import java.util.List;

/**
 * 视频列表适配器
 */
public class AdapterVideoList extends BaseAdapter {
	

    private  SharedPreferences sp;
    private List<MediaList> list;
    private Context context;
    
	public AdapterVideoList(Context context ,List<MediaList> list) {
		super();
		this.context = context;
		this.list = list;
		  // Each construction overwrites ShareType in the UserInfo preferences with "2" and
		  // commits synchronously, so the last adapter built sets the stored value.
		  sp = context.getSharedPreferences(
					"UserInfo", Context.MODE_PRIVATE);
			sp.edit().putString("ShareType", "2").commit();
			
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
	public View getView(final int position , View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// child views are cached in a ViewHolder on the tag; later binds of that row then skip the
		// findViewById lookups.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_2, null);
			// 1.在自定义配置文件中找到自定义根布局标签里面的标签，从而获得必要的控件标识，
			viewHolder.videoLayout = (FrameLayout) convertView
					.findViewById(R.id.layout_video);
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			viewHolder.image_bg = (ImageView) convertView
					.findViewById(R.id.image_bg);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.from = (TextView) convertView.findViewById(R.id.from);
			viewHolder.tv_commentNum = (TextView) convertView
					.findViewById(R.id.tv_comment);
			viewHolder.video_comment_night = (ImageView)convertView.findViewById(R.id.video_comment_night);
			viewHolder.video_list_share_night = (ImageView)convertView.findViewById(R.id.video_list_share_night);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}

		// The comment count arrives as a string and is parsed here; a value that is not a decimal
		// integer makes parseInt throw NumberFormatException.
		int num = Integer
				.parseInt(list.get(position).getCommentNum().toString());
		// Clears any child views left in the video container by an earlier binding of this
		// recycled row.
		viewHolder.videoLayout.removeAllViews();

		/*************************************** 评论条数 ***************************************************/
		if (num > 99) {
			viewHolder.tv_commentNum.setText("99+");
		} else {
			viewHolder.tv_commentNum.setText(list.get(position)
					.getCommentNum());
		}
		/************************************** 视频图片**********************************************************/
		viewHolder.title.setText(list.get(position).getName());
		viewHolder.from.setText("日期：" + list.get(position).getUploadDate());
		ImgTool.getInstance().loadImg(list.get(position).getImageUrl(),
				viewHolder.image_bg);

		/*********************************** 设置点击事件 *******************************************************/
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener is created again on each bind so its captured final position
				// matches the item now shown in this recycled row; when no callback has been set,
				// taps do nothing.
				if (click != null) {
					click.onclick(position);
				}

			}
		});
        
		
		viewHolder.video_list_share_night.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				String strTitle = list.get(position).getName();
				String strContent = list.get(position).getDetail();
				// The share link is API.ICON_URL plus the MediaShares page, with the item's ID2 as
				// GUID and API.STID as STid; the title, detail and logo image come from the same
				// item.
				String strPageUrl = API.ICON_URL + "Share/MediaShares.aspx?GUID="+list.get(position).getID2()+"&STid="+API.STID;
				String strLogoUrl = list.get(position).getImageUrl();
				BaseShare bs=new BaseShare(context,strTitle,strContent,strPageUrl,strLogoUrl,"99",list.get(position).getID2());
				bs.oneShare();
				
			}
		});
		/*********************************** 底部的评论图 *******************************************************/
		viewHolder.video_comment_night.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// This is an implicit intent whose action is the app's package name plus
				// ".VideoMainActivity", so it resolves only to a component declaring that action;
				// ID, Title, ID2 and the media url travel as extras.
				Intent intent = new Intent();
				intent.setAction(context.getPackageName()
						+ ".VideoMainActivity");
				intent.putExtra("ID", list.get(position).getID());
				intent.putExtra("Title", list.get(position).getName());
				intent.putExtra("ID2", list.get(position).getID2());
				intent.putExtra("url",	list.get(position).getMediaUrl());
				context.startActivity(intent);
				
			}
		});

		return convertView;

	}
	
	class ViewHolder{
		private FrameLayout videoLayout;
		private RelativeLayout layout;
		private ImageView image_bg ;
		private TextView title ;
		private TextView from ;	
		private TextView tv_commentNum;
		private ImageView video_comment_night ,video_list_share_night;
		
	}
	/**
	 * Optional row-tap callback; it stays null until setClick is called.
	 */
	private onClick click;

	public void setClick(onClick click) {
		this.click = click;
	}

	public interface onClick {
		void onclick(int position);
	}

}
