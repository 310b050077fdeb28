/*
 * Lists experts, each row showing a rounded head image, a name and an introduction. getView
 * inflates each row once and keeps its three views in a ViewHolder_Professioner tag. LoadImage
 * then requests the logo through Glide, while the two texts are set directly.
 */
package com.evnedor.dtmutual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.imgdisplay.GlideRoundTransform;
import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Professioner;

import java.util.List;

//专家解疑 适配器

public class ProfessionerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List list;

	public ProfessionerAdapter(Context context, List list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The constructor's list must be non-null, and there is no setter to replace it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_Professioner holder;
		if (convertView == null) {
			holder = new ViewHolder_Professioner();
			// With a null root, the layout attributes on the item layout's root are ignored and
			// the ListView assigns default parameters.
			convertView = mInflater.inflate(R.layout.item_professioner_list,
					null);
			holder.professioner_head_img = (ImageView) convertView
					.findViewById(R.id.professioner_head_img);
			holder.professioner_name = (TextView) convertView
					.findViewById(R.id.professioner_name);
			holder.professioner_introduce = (TextView) convertView
					.findViewById(R.id.professioner_introduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_Professioner) convertView.getTag();
		}

		Professioner professioner = (Professioner) list.get(position);
		// Glide's into() replaces any earlier request on the same ImageView, so a recycled row
		// does not end up with the previous expert's logo.
		LoadImage(professioner.getProfessionerLogo(),
				holder.professioner_head_img);
		holder.professioner_name.setText(professioner.getProfessionerName());
		holder.professioner_introduce.setText(professioner.getProfessionerInfo());

		return convertView;
	}
	
	/**
	 * Loads as a bitmap so the bitmap transformations apply in order: FitCenter first scales the
	 * image into the view, then GlideRoundTransform, given 5, rounds it. The same base-library
	 * drawable is shown while loading and on failure.
	 */
	private void LoadImage(String pic,ImageView iv){
		//Glide load Head Img
		MyImageLoader.getGlide() 
		.load(pic)
		.asBitmap()
		.placeholder(com.evnedor.base.baselibrary.R.drawable.dt_standard_index_news_bg)
		.error(com.evnedor.base.baselibrary.R.drawable.dt_standard_index_news_bg)
		.transform(new BitmapTransformation[]{new FitCenter(MyApplication.context), new GlideRoundTransform(MyApplication.context,5)})
		.into(iv);
	}

}
