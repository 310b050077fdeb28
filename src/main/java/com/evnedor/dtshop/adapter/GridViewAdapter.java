/*
 * Supplies a GridView with one cell per GoodsTypeModel, showing the type's icon and name. getView
 * inflates the cell and stores a GridViewTypeHolder as its tag only when no recycled view is
 * given, then binds the icon and name for the position on every call.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsTypeModel;
import com.evnedor.dtshop.viewholder.GridViewTypeHolder;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsTypeModel> list;

	public GridViewAdapter(Context context, List<GoodsTypeModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must not be null; for an empty list, isEmpty and size both give 0.
		return list.isEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GridViewTypeHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goodsindex_type_gridview_item, null);// 将布局文件导入到适配器中
			holder = new GridViewTypeHolder();

			holder.gridview_type_img = (ImageView) convertView.findViewById(R.id.gridview_type_img);// 获取控件对象
			holder.gridview_type_tv = (TextView) convertView.findViewById(R.id.gridview_type_tv);// 获取控件对象

			convertView.setTag(holder);// 缓存对象
		} else {
			holder = (GridViewTypeHolder) convertView.getTag();// 取得缓存对象
		}
		GoodsTypeModel model = list.get(position);

		// The same drawable is shown while loading and on failure, so a recycled cell does not
		// keep the previous type's icon.
		MyImageLoader.getGlide().load(model.getTypeIcon()).placeholder(R.drawable.dt_standard_index_news_bg).error(R.drawable.dt_standard_index_news_bg).crossFade().centerCrop().into(holder.gridview_type_img);
		holder.gridview_type_tv.setText(model.getGoodsTypeName());

		return convertView;
	}

}
