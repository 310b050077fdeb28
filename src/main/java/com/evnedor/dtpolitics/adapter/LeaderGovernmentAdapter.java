/*
 * Shows groups of entries, each a header row with a name and an arrow above a nested grid of
 * items. The grid holds institutions when type is 1, or leaders for any other type. setData picks
 * the source list and the mode. The inner ImageAdapter reads the same outer type field, so the
 * mode in force when a group is bound decides both which list feeds its grid and which layout each
 * cell uses. Tapping a header expands or collapses its grid. Tapping a cell starts
 * InstitutionIndexActivity or LeaderIndexActivity with that entry's fields as extras.
 */
package com.evnedor.dtpolitics.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.ViewHolderUtils;
import com.evnedor.base.view.MyGridView;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.activity.InstitutionIndexActivity;
import com.evnedor.dtpolitics.activity.LeaderIndexActivity;
import com.evnedor.dtpolitics.model.AreaByLeader;
import com.evnedor.dtpolitics.model.PoliticsArea;
import com.evnedor.dtpolitics.model.PoliticsAreaByLeader;
import com.evnedor.dtpolitics.model.PoliticsChild;

import java.util.List;

/**
 * @Description 政府领导adapter
 * 
 */
public class LeaderGovernmentAdapter extends BaseAdapter {
	/**
	 * Used to inflate layouts, load arrow drawables, show the empty-group toast and start the
	 * detail activities.
	 */
	private Context mContext;
	/**政府领导 */
	private List<PoliticsArea> mPoliticsAreas;
	/**按领导查看 */
	private List<PoliticsAreaByLeader> mPoliticsAreaByLeaders;
	private int screenWidth;// 屏幕宽度

	/**
	 * 1--代表 政务集团  默认为 1
	 */
	private int type = 1;

	@SuppressWarnings("unchecked")
	public void setData(List<?> mlist, int type) {
		this.type = type;
		if (type == 1) {
			mPoliticsAreas = (List<PoliticsArea>) mlist;
		} else {
			mPoliticsAreaByLeaders = (List<PoliticsAreaByLeader>) mlist;
		}
	}
	
	public LeaderGovernmentAdapter(Context mContext, int screenWidth) {
		this.mContext = mContext;
		this.screenWidth = screenWidth;
	}


	@Override
	public int getCount() {
		// Zero whenever the active list is null, even if the other list holds data; e.g. type 2
		// with only mPoliticsAreas set gives 0.
		int count = 0;
		if (type == 1) {
			if (mPoliticsAreas != null) {
				count = mPoliticsAreas.size();
			}
		} else {
			if (mPoliticsAreaByLeaders != null) {
				count = mPoliticsAreaByLeaders.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return type == 1 ? mPoliticsAreas.get(position) : mPoliticsAreaByLeaders
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int groupPosition, View convertView,
			ViewGroup parent) {
		// A recycled row is reused as is; ViewHolderUtils.get finds each child view by id within
		// it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goverment_group, parent,
					false);
		}
		TextView tv_area = ViewHolderUtils.get(convertView, R.id.tv_area);
		View view = ViewHolderUtils.get(convertView, R.id.rl_group);
		final ImageView iv_arrow = ViewHolderUtils.get(convertView, R.id.iv_arrow);
		final MyGridView myGallery = ViewHolderUtils.get(convertView, R.id.goverment_gallery);

		// Group 0 starts expanded with the down arrow. Other groups start collapsed with the right arrow.
		if (groupPosition == 0) {
			iv_arrow.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.dt_standard_zhengwu_xiangxia));
			iv_arrow.setBackgroundColor(Color.TRANSPARENT);
			myGallery.setVisibility(View.VISIBLE);
		} else {
			iv_arrow.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.dt_standard_zhengwu_xiangyou));
			iv_arrow.setBackgroundColor(Color.TRANSPARENT);
			myGallery.setVisibility(View.GONE);
		}

		/**
		 * 各分页 下拉列表的收起和展开
		 */
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapsing needs no check, but expanding requires the group to have at least one
				// child. Because && binds tighter than ||, the condition is two whole
				// alternatives, one per type. An empty group shows a toast and stays collapsed.
				if (myGallery.getVisibility() == View.GONE) {
					if (type == 1 && mPoliticsAreas != null && mPoliticsAreas.get(groupPosition).getPoliticsChild().size() > 0 || 
						type != 1 && mPoliticsAreaByLeaders != null && mPoliticsAreaByLeaders.get(groupPosition).getAreaByLeader().size() > 0) {
						iv_arrow.setBackgroundColor(Color.TRANSPARENT);
						iv_arrow.setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.dt_standard_zhengwu_xiangxia));
						myGallery.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					myGallery.setVisibility(View.GONE);
					iv_arrow.setBackgroundColor(Color.TRANSPARENT);
					iv_arrow.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.dt_standard_zhengwu_xiangyou));
				}
			}
		});

		// Each bind builds a new ImageAdapter over this group's child list, so the grid always
		// reflects the current data for the position.
		if (type == 1) {
			tv_area.setText(mPoliticsAreas.get(groupPosition).getPoliticsAreaName());
			myGallery.setAdapter(new ImageAdapter(mPoliticsAreas.get(
					groupPosition).getPoliticsChild()));
		} else {
			tv_area.setText(mPoliticsAreaByLeaders.get(groupPosition).getPoliticsAreaName());
			myGallery.setAdapter(new ImageAdapter(mPoliticsAreaByLeaders.get(
					groupPosition).getAreaByLeader()));
		}

		/**
		 * 各分页中各项的点击事件
		 */
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Type 1 passes the institution's id, icon, name and remark. Otherwise it passes
				// the group's area name plus the leader's icon and id, and the tapped cell's left
				// and right edges within the grid.
				Intent intent = new Intent();
				if (type == 1) {
					intent.setClass(mContext, InstitutionIndexActivity.class);
					PoliticsChild politicsChild = mPoliticsAreas.get(
							groupPosition).getPoliticsChild().get(position);
					intent.putExtra("DeptID", politicsChild.getChildID());
					intent.putExtra("aredIcon",
							politicsChild.getChildSmallPicUrl());
					intent.putExtra("aredNanme",
							politicsChild.getChildPoliticsAreaName());
					intent.putExtra("reMark", politicsChild.getChildReMark());
				} else {
					AreaByLeader leader = mPoliticsAreaByLeaders.get(groupPosition).getAreaByLeader().get(position);
					intent.putExtra("aredNanme", mPoliticsAreaByLeaders.get(
							groupPosition).getPoliticsAreaName());
					intent.setClass(mContext, LeaderIndexActivity.class);
					intent.putExtra("url", leader.getLeaderIcon());
					intent.putExtra("id", leader.getLeaderID());
					intent.putExtra("left", view.getLeft());
					intent.putExtra("right", view.getRight());
				}
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * An inner (non-static) class, so it reads the outer type and mContext at each call rather
	 * than keeping its own copy.
	 */
	class ImageAdapter extends BaseAdapter {

		private List<PoliticsChild> mPoliticsChilds;	//政府集团
		private List<AreaByLeader>	mAreaByLeaders;		//按领导查看


		@SuppressWarnings("unchecked")
		public ImageAdapter(List<?> list) {
			// Only the field matching the current type is set and the other stays null. The later
			// methods rely on type being unchanged since construction.
			if (type == 1) {
				mPoliticsChilds = (List<PoliticsChild>) list;
			} else {
				mAreaByLeaders = (List<AreaByLeader>) list;
			}
		}

		@Override
		public int getCount() {
			int count = 0;
			if (type == 1) {
				if (mPoliticsChilds != null) {
					count = mPoliticsChilds.size();
				}
			} else {
				if (mAreaByLeaders != null) {
					count = mAreaByLeaders.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			if (type == 1) {
				if (mPoliticsChilds!=null) {
					obj = mPoliticsChilds.get(position);
				}
			} else {
				if (mAreaByLeaders!=null) {
					obj = mAreaByLeaders.get(position);
				}
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// A view with no tag is inflated afresh. The layout depends on type: institution cells
			// use item_image_gallary and leader cells use item_image_leader.
			if (converView == null || converView.getTag() == null) {
				if (type == 1) {
					converView = LayoutInflater.from(mContext).inflate(R.layout.item_image_gallary, parent, false);
				} else {
					converView = LayoutInflater.from(mContext).inflate(R.layout.item_image_leader, parent, false);
				}
			}

			TextView tv_office = ViewHolderUtils.get(converView, R.id.tv_office);
			ImageView iv = ViewHolderUtils.get(converView, R.id.iv_logo);
			TextView tv_name = ViewHolderUtils.get(converView, R.id.tv_name);
			if (type==1) {
				PoliticsChild politicsChild = mPoliticsChilds.get(position);
				ImgTool.getInstance().loadImg(politicsChild.getChildSmallPicUrl(), iv);
				tv_name.setText(politicsChild.getChildPoliticsAreaName());
				// The office line is set in both branches because cells are recycled; institutions
				// hide it and leaders show it with their office text.
				tv_office.setVisibility(View.GONE);
			} else {
				AreaByLeader areaByLeader = mAreaByLeaders.get(position);
				ImgTool.getInstance().loadImg(areaByLeader.getLeaderIcon(), iv);
				tv_name.setText(areaByLeader.getLeaderName());
				tv_office.setVisibility(View.VISIBLE);
				tv_office.setText(areaByLeader.getLeaderOffice());
			}
			return converView;
		}
	}

}
