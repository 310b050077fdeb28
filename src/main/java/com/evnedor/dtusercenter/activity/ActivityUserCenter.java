package com.evnedor.dtusercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtsetting.activity.SettingActivityNew;
import com.evnedor.dtusercenter.R;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * 我的: the user centre. The head shows the stored user's portrait, name and score (tap: a new
 * portrait), or a login entry when no user is stored; below are the user's pages and the logout.
 * A fragment: CommonActivity shows it for the page name "我的" (the default, as for the action
 * commonActivity).
 */
public class ActivityUserCenter extends BaseFragment {

	private View mMainView;
	private UserInfoModel user;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_user_center, container, false);
		int[] ids = { R.id.uc_head, R.id.uc_collects, R.id.uc_edit_info, R.id.uc_change_pwd, R.id.uc_score_task,
				R.id.uc_invite_code, R.id.uc_input_invite, R.id.uc_invite_people, R.id.uc_store, R.id.uc_setting,
				R.id.uc_logout };
		for (int id : ids) {
			mMainView.findViewById(id).setOnClickListener(this);
		}
		return mMainView;
	}

	/** Shown again on every return, so that a login, a new portrait or an edit is seen. */
	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		user = Assistant.getUserInfoByOrm(getActivity());
		TextView name = (TextView) mMainView.findViewById(R.id.uc_name);
		TextView score = (TextView) mMainView.findViewById(R.id.uc_score);
		if (user == null) {
			name.setText("点击登录");
			score.setVisibility(View.GONE);
			mMainView.findViewById(R.id.uc_logout).setVisibility(View.GONE);
			((ImageView) mMainView.findViewById(R.id.uc_icon)).setImageResource(R.drawable.dt_standard_index_nav_right_photo);
		} else {
			String nickName = user.getUserNickName();
			name.setText(nickName == null || nickName.length() == 0 ? user.getUserName() : nickName);
			score.setText("积分：" + (user.getUserScore() == null ? "0" : user.getUserScore()));
			score.setVisibility(View.VISIBLE);
			mMainView.findViewById(R.id.uc_logout).setVisibility(View.VISIBLE);
			ImgTool.getInstance().loadUserHeadImg(user.getUserIcon(), (ImageView) mMainView.findViewById(R.id.uc_icon));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Context ctx = getActivity();
		if (id == R.id.uc_setting) {
			startActivity(new Intent(ctx, SettingActivityNew.class));
			return;
		}
		// Every other page is the user's own: without a user they lead to the login.
		if (user == null) {
			if (id != R.id.uc_head) {
				Toast.makeText(ctx, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			startActivity(new Intent(basePackage + "login"));
			return;
		}
		Intent intent = new Intent();
		if (id == R.id.uc_head) {
			intent.setAction(basePackage + "uploadHeadImg");
		} else if (id == R.id.uc_collects) {
			intent.setClass(ctx, CollectsActivity.class);
		} else if (id == R.id.uc_edit_info) {
			intent.setClass(ctx, Edit_UserInfoActivity.class);
		} else if (id == R.id.uc_change_pwd) {
			intent.setClass(ctx, ChangePwdActivity.class);
		} else if (id == R.id.uc_score_task) {
			intent.setClass(ctx, RegisterUserScoreTask.class);
		} else if (id == R.id.uc_invite_code) {
			intent.setClass(ctx, ActivityMyInvitationCode.class);
			intent.putExtra("code", user.getInviteCode() == null ? "" : user.getInviteCode());
		} else if (id == R.id.uc_input_invite) {
			intent.setClassName(ctx, "com.drabetro.huaihua.activity.InputInviteCodeActivity");
		} else if (id == R.id.uc_invite_people) {
			intent.setClassName(ctx, "com.drabetro.huaihua.activity.MyInvitePeople");
		} else if (id == R.id.uc_store) {
			intent.setClass(ctx, StoreActivity.class);
		} else if (id == R.id.uc_logout) {
			logout();
			return;
		}
		startActivity(intent);
	}

	/** Forgets the stored user and the user's collects, as the settings page's logout does. */
	private void logout() {
		RuntimeExceptionDao<UserInfoModel, String> users = getHelper().getMode(UserInfoModel.class);
		users.delete(users.queryForAll());
		RuntimeExceptionDao<UserCollects, String> collects = getHelper().getMode(UserCollects.class);
		collects.delete(collects.queryForAll());
		getHelper().clearTable(DigPai.class);
		getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("userguid", "").putString("token", "")
				.putString("username", "").commit();
		Toast.makeText(getActivity(), "注销完成！", Toast.LENGTH_SHORT).show();
		showUser();
	}
}
