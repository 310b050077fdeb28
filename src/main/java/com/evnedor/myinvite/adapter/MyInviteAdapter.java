/*
 * List adapter that draws one row per invited user, with avatar and nickname. Rows reuse their
 * views through a ViewHoledr kept in the view's tag. setRegisterUser only swaps the list
 * reference.
 */
package com.evnedor.myinvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.model.RegisterUserBean;

import java.util.List;

public class MyInviteAdapter extends BaseAdapter {
	private List<RegisterUserBean> registerUser;
	
	private Context mContext;

	public MyInviteAdapter(List<RegisterUserBean> registerUser,Context ctx) {
		this.registerUser = registerUser;
		this.mContext = ctx;
	}


	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return registerUser == null?0:registerUser.size();
	}

	@Override
	public Object getItem(int position) {
		return registerUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoledr holedr;
		// A fresh row is inflated and its views are cached in the holder. A recycled row reuses
		// the cached holder from its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_myinvite, parent,false);
			holedr = new ViewHoledr();
			holedr.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holedr.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
			convertView.setTag(holedr);
		}else{
			holedr = (ViewHoledr)convertView.getTag();
		}
		
		RegisterUserBean model = registerUser.get(position);

		// The avatar and name are set on every bind, so recycled rows never keep a previous user's
		// data.
		ImgTool.getInstance().loadImg(model.getUserIcon(), holedr.iv_user);
		holedr.tv_name.setText(model.getUserNickName());
		return convertView;
	}
	
	public void setRegisterUser(List<RegisterUserBean> registerUsers) {
		this.registerUser = registerUsers;
	}

	class ViewHoledr{
		TextView tv_name;
		ImageView iv_user;
	}
}
