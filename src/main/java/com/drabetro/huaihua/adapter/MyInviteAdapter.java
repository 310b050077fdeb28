/*
 * Backs a ListView of invited registered users, where each row shows an avatar loaded through
 * ImgTool and a nickname. getView reuses rows with a holder: a new row looks up its views once and
 * stores them as its tag, and a recycled row gets them back from the tag. setData and
 * setRegisterUser both swap the list reference without notifying the list.
 */
package com.drabetro.huaihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.model.RegisterUserModel;
import com.evnedor.base.imgdisplay.ImgTool;

import java.util.List;

public class MyInviteAdapter extends BaseAdapter {

    private List<RegisterUserModel.RegisterUser> registerUser;
    private Context mContext;

    public MyInviteAdapter(List<RegisterUserModel.RegisterUser> registerUser, Context mContext) {
        this.registerUser = registerUser;
        this.mContext = mContext;
    }

    public void setData(List<RegisterUserModel.RegisterUser> registerUser){
        this.registerUser =registerUser;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never asks getItem or getView for a
        // position.
        return registerUser == null ? 0 : registerUser.size();
    }

    @Override
    public Object getItem(int position) {
        return registerUser.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoldr = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myinvite, parent,
                    false);
            viewHoldr = new ViewHoledr();
            viewHoldr.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHoldr.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
            // Keeping the holder as the tag lets a recycled convertView skip findViewById.
            convertView.setTag(viewHoldr);
        } else {
            viewHoldr = (ViewHoledr) convertView.getTag();
        }
        RegisterUserModel.RegisterUser bean = registerUser.get(position);
        // Image and name are set on every call, recycled rows included, so a reused row never
        // keeps the previous user's avatar or name.
        ImgTool.getInstance().loadImg(bean.getUserIcon(), viewHoldr.iv_user);
        viewHoldr.tv_name.setText(bean.getUserNickName());

        return convertView;
    }

    public void setRegisterUser(List<RegisterUserModel.RegisterUser> RegisterUser) {
        registerUser = RegisterUser;
    }

      class ViewHoledr {
        TextView tv_name;
        ImageView iv_user;
    }

}
