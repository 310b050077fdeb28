package com.evnedor.dtmutual.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.activity.PushMutual;

import java.io.File;
import java.util.ArrayList;

/**
 * The attachments of a post being written in PushMutual, one cell each (a video shows its
 * thumbnail). In delete mode (setIsDel(1), after a long press) each cell shows a delete mark that
 * takes the attachment out of the screen's list.
 */
public class ImageAdapter extends BaseAdapter {

	private PushMutual host;
	private ArrayList<BaoliaoFileModel> list;
	private int isDel = 0;

	public ImageAdapter(PushMutual host, ArrayList<BaoliaoFileModel> list) {
		this.host = host;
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
			convertView = LayoutInflater.from(host).inflate(R.layout.baoliao_release_media_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_showimage);
		MyImageLoader.getGlide().load(new File(list.get(position).getFileImagUrl())).into(image);
		View delete = convertView.findViewById(R.id.iv_delete);
		delete.setVisibility(isDel == 1 ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.getFileList().remove(position);
				host.setFileList(position);
			}
		});
		return convertView;
	}
}
