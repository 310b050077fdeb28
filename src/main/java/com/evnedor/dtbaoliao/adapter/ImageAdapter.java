package com.evnedor.dtbaoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.tools.BitmapTool;

import java.util.ArrayList;

/**
 * The attachments of a post being written, one cell each: the picture (a video shows its
 * thumbnail, a recording the voice icon). In delete mode (setIsDel(1), after a long press) each
 * cell shows a delete mark that takes the attachment out of the list it was given, which is the
 * screen's own list.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BaoliaoFileModel> list;
	private int isDel = 0;

	public ImageAdapter(Context context, ArrayList<BaoliaoFileModel> list) {
		this.context = context;
		this.list = list;
	}

	/** 0 shows the attachments, 1 also shows their delete marks. */
	public void setIsDel(int isDel) {
		this.isDel = isDel;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.baoliao_release_media_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_showimage);
		BaoliaoFileModel model = list.get(position);
		if ("audio".equalsIgnoreCase(model.getFileType())) {
			image.setImageResource(R.drawable.baoliao_yuyin);
		} else {
			image.setImageBitmap(new BitmapTool().loadThumbnail(model.getFileImagUrl()));
		}
		View delete = convertView.findViewById(R.id.iv_delete);
		delete.setVisibility(isDel == 1 ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
