/*
 * Binds MediaList entries into news-style rows, each of which carries a green "推荐" badge. An
 * IsBest value of "1" switches the row to the second layout, which shows the title and a topic
 * flag. Any other value shows the main layout with a type badge, a comment count, an optional
 * image and a summary cut to a length worked out from the screen width and from what else is
 * visible in the row. A map of fragments keyed by position, and two methods that remove fragments
 * through a FragmentManager, sit beside the list-binding code.
 */
package com.evnedor.dtvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.NewsPhotoModel;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.MediaList;

import java.util.HashMap;
import java.util.List;

/**
 * 视频列表适配器
 */
public class video_Adapter extends BaseAdapter  {

	private Context context;
	private List<MediaList> list;
	private FragmentManager fm;
	/**
	 * Fragments keyed by position; destroyItem removes entries and setFragments reads them by
	 * index.
	 */
	private HashMap<Integer, Fragment> mPageReferenceMap;
	/**
	 * Last computed summary length in characters; it is overwritten on each bind of the main
	 * layout.
	 */
	private int maxEms=0;
	public video_Adapter(Context context,List<MediaList> list,FragmentManager fragmentManager){
		this.context=context;
		this.list=list;
		this.fm=fragmentManager;
		mPageReferenceMap=new HashMap<Integer,Fragment>();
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
	/**
	 * Removes the given fragment through its own FragmentManager with commitAllowingStateLoss,
	 * which does not throw after state is saved, then drops its position from the map.
	 */
	public void destroyItem(View container, int position, Object object) { 
		Fragment mFrag = (Fragment)object;
		FragmentTransaction fTrans = mFrag.getFragmentManager().beginTransaction();
		if (fTrans != null) {
			fTrans.remove((Fragment) object);
			fTrans.commitAllowingStateLoss();
		}
		if(mPageReferenceMap!=null&&mPageReferenceMap.containsKey(position)) mPageReferenceMap.remove(position);

	}
	
	/**
	 * Removes the fragments stored under keys 0 to size-1 in one transaction, then calls
	 * executePendingTransactions so the removals take effect before the method returns.
	 */
	public void setFragments(){
		FragmentTransaction fTrans = null;
		// A transaction is opened only when the map has entries; with an empty map the loop does
		// not run and only pending transactions are flushed.
		if(mPageReferenceMap!=null&&mPageReferenceMap.size()>0) fTrans = fm.beginTransaction();
		for(int i=0;i<mPageReferenceMap.size();i++){
			Fragment f = mPageReferenceMap.get(i);
			if(f!=null){
				fTrans.remove(f);
			}
		}
		if(fTrans!=null) fTrans.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewholder viewhodler;
		// When no recycled view is supplied, a row is inflated and the child views of both layouts
		// are cached in a viewholder on its tag.
		if(convertView==null){
			viewhodler=new viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_item_selected, null);
			viewhodler.imageview=(ImageView)convertView.findViewById(R.id.lv_Item_Img);
			viewhodler.news_type=(TextView)convertView.findViewById(R.id.img_newtype);
			viewhodler.text_titlt=(TextView)convertView.findViewById(R.id.lv_Item_Title);
			viewhodler.play=(ImageView)convertView.findViewById(R.id.img_play);
			viewhodler.layout=(FrameLayout)convertView.findViewById(R.id.fra);
			viewhodler.text_content = (TextView) convertView
					.findViewById(R.id.lv_Item_Summary);		
			viewhodler.tx_pinlun=(TextView)convertView.findViewById(R.id.tx_pinlun);
			convertView.setTag(viewhodler);
			viewhodler.lvItem_layout2 = (LinearLayout) convertView
					.findViewById(R.id.lvItem_layout2);
			viewhodler.lvItem_layout = (RelativeLayout) convertView
					.findViewById(R.id.lvItem_layout);
			viewhodler.lv_Item_Title2 = (TextView) convertView
					.findViewById(R.id.lv_Item_Title2);
			viewhodler.image_count = (TextView) convertView
					.findViewById(R.id.image_count);
			viewhodler.new_list_image1 = (ImageView) convertView
					.findViewById(R.id.new_list_image1);
			viewhodler.new_list_image2 = (ImageView) convertView
					.findViewById(R.id.new_list_image2);
			viewhodler.new_list_image3 = (ImageView) convertView
					.findViewById(R.id.new_list_image3);
		
			viewhodler.img_newtype1 = (ImageView) convertView
					.findViewById(R.id.img_newtype1);
		}else{
			viewhodler=(viewholder)convertView.getTag();
		}
		final String imageurl;
		String content;
		String title;
		String type;
		NewsPhotoModel[] photos = null;
		imageurl = list.get(position).getImageUrl();
		content = list.get(position).getDetail();
		title = list.get(position).getName();
		type = list.get(position).getIsBest();
		// The badge's visibility, background, "推荐" text and green color are set again on every
		// bind, because a recycled row may still carry another item's values.
		viewhodler.news_type.setVisibility(View.VISIBLE);
		viewhodler.news_type
				.setBackgroundResource(R.drawable.news_shiping);
		viewhodler.news_type.setText("推荐");
		viewhodler.news_type.setPadding(2, 1, 2, 1);
		viewhodler.news_type.setTextColor(Color.parseColor("#007d0f"));

		// "1" selects the second layout, and the main layout is hidden so only one of the two is
		// on screen.
		if ("1".equals(type)) {

			viewhodler.lvItem_layout2.setVisibility(View.VISIBLE);
			viewhodler.lvItem_layout.setVisibility(View.GONE);
			viewhodler.lv_Item_Title2.setText(title);
			if (photos != null) {
				if (photos[0] != null) {
					String imageurl0 = photos[0].getPhotoUrl();
					ImgTool.getInstance().loadImg(imageurl0,
							viewhodler.new_list_image1);
				}
				if (photos[1] != null) {
					String imageurl1 = photos[1].getPhotoUrl();
					ImgTool.getInstance().loadImg(imageurl1,
							viewhodler.new_list_image2);
				}
				if (photos[2] != null) {
					String imageurl2 = photos[2].getPhotoUrl();
					ImgTool.getInstance().loadImg(imageurl2,
							viewhodler.new_list_image3);
				}

				viewhodler.image_count.setText(photos.length
						+ "图     ");
				// Compares the photo count as text with "0" and hides the count label when there
				// are no photos.
				if ("0".equals("" + photos.length)) {
					viewhodler.image_count.setVisibility(View.GONE);
				} else {
					viewhodler.image_count.setVisibility(View.VISIBLE);
				}
			}

			viewhodler.img_newtype1
					.setBackgroundResource(R.drawable.dt_standard_news_newlist_cellflagtopiimg);

		} else {
			// In the main layout path the play icon is hidden first and shown again only for type
			// "2".
			viewhodler.lvItem_layout2.setVisibility(View.GONE);
			viewhodler.lvItem_layout.setVisibility(View.VISIBLE);
			viewhodler.play.setVisibility(View.GONE);
			// 绑定新闻类型
			if ("1".equals(type)) {
				viewhodler.news_type
						.setBackgroundResource(R.drawable.dt_standard_news_newlist_cellflagtopiimg);
			} else if ("2".equals(type)) {
				viewhodler.news_type
						.setBackgroundResource(R.drawable.dt_standard_news_newslist_cellflag_videoimg);
				viewhodler.play.setVisibility(View.VISIBLE);
			} else if ("0".equals(type)) {
				viewhodler.news_type
						.setBackgroundResource(R.drawable.dt_standard_news_newslist_cellflag_nativeimg);
			} else if ("4".equals(type)) {
				viewhodler.news_type
						.setBackgroundResource(R.drawable.dt_standard_news_newslist_cellflag_liveimg);
			} else if ("6".equals(type)) {
				viewhodler.news_type
						.setBackgroundResource(R.drawable.dt_standard_news_newslist_cellflag_hotimg);
			} else if ("7".equals(type)) {
				viewhodler.news_type
						.setBackgroundResource(R.drawable.dt_standard_news_newslist_cellflag_exclusiveimg);
			} else if ("3".equals(type)) {
				viewhodler.news_type
						.setBackgroundResource(R.drawable.dt_standard_news_newslist_cellflag_extendimg);
			}
			/********************************
			 * 评论数为0时不显示
			 ***********************************************/
			if ("0".equals(list.get(position).getCommentNum())){
				// A comment count of "0" hides the label; any other string, for example "12",
				// shows "12评".
				viewhodler.tx_pinlun.setVisibility(
						View.GONE);
			}else{
				viewhodler.tx_pinlun.setVisibility(
						View.VISIBLE);
				viewhodler.tx_pinlun.setText(list.get(position)
						.getCommentNum() + "评");
			}
			/******************************************************************************/
			viewhodler.text_titlt.setText(title);

			// A null or blank image URL hides the image view, which leaves more width for the
			// summary.
			if (imageurl != null && imageurl.trim().length() > 0) {
				viewhodler.imageview.setVisibility(View.VISIBLE);
				ImgTool.getInstance().loadImg(imageurl,
						viewhodler.imageview);
			} else {
				viewhodler.imageview.setVisibility(View.GONE);

			}
			//计算一行放几个中文字
			boolean f;
			// f is true when no image is shown.
			if(viewhodler.imageview.getVisibility()==View.GONE){
				f=true;
			}else{
				f=false;
			}
			// dd is the horizontal space in pixels, converted from dip, taken up by other parts of
			// the row: 1, 36 or 76 without an image and 135, 156 or 210 with one, growing as more
			// of the badge and the comment label are visible. If none of the visibility cases
			// matches, dd stays 0.
			int dd = 0;
			if(f){//无图区域
				if(viewhodler.news_type.getVisibility()==View.GONE&&viewhodler.tx_pinlun.getVisibility()==View.GONE) dd=DisplayMetricsTool.dip2px(context,1);
				else if(viewhodler.news_type.getVisibility()==View.VISIBLE&&viewhodler.tx_pinlun.getVisibility()==View.VISIBLE) dd=DisplayMetricsTool.dip2px(context,76);
				else if((viewhodler.news_type.getVisibility()==View.VISIBLE&&viewhodler.tx_pinlun.getVisibility()==View.GONE)||(viewhodler.news_type.getVisibility() ==View.GONE&&viewhodler.tx_pinlun.getVisibility()==View.VISIBLE)) dd=DisplayMetricsTool.dip2px(context,36);
			}else{//有图区域
				if(viewhodler.news_type.getVisibility()==View.GONE&&viewhodler.tx_pinlun.getVisibility()==View.GONE) dd=DisplayMetricsTool.dip2px(context,135);
				else if(viewhodler.news_type.getVisibility()==View.VISIBLE&&viewhodler.tx_pinlun.getVisibility()==View.VISIBLE) dd=DisplayMetricsTool.dip2px(context,210);
				else if((viewhodler.news_type.getVisibility()==View.VISIBLE&&viewhodler.tx_pinlun.getVisibility()==View.GONE)||(viewhodler.news_type.getVisibility() ==View.GONE&&viewhodler.tx_pinlun.getVisibility()==View.VISIBLE)) dd=DisplayMetricsTool.dip2px(context,156);
			}
			int width = DisplayMetricsTool
					.getWidth(context); // 屏幕宽度
			int textSize = DisplayMetricsTool
					.sp2px(context, 7);

			// The number of characters that fit is the free width divided by the pixel size of a
			// 7sp character. For example, a width of 1080 px with dd of 630 px and a textSize of
			// 21 px gives maxEms = 450 / 21 = 21, since integer division drops the remainder.
			maxEms = (width-dd) / textSize;
			// The summary is passed with maxEms to StringOper.CutStringToLength before display.
			viewhodler.text_content.setText(StringOper.CutStringToLength(maxEms, content));
		}	
		return convertView;
	}
	/**
	 * Caches the views of both row layouts so either one can be shown after the row is recycled.
	 */
	class viewholder{
		private TextView news_type;
		private ImageView imageview,play,img_newtype1;
		private FrameLayout layout;
		private TextView text_titlt;
		private TextView text_content;
		private TextView tx_pinlun,image_count,lv_Item_Title2;
		private LinearLayout lvItem_layout2;
		private RelativeLayout lvItem_layout;
		private ImageView new_list_image1;
		private ImageView new_list_image2;
		private ImageView new_list_image3;
	}
}
