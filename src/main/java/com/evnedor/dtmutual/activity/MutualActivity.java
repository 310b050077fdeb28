/*
 * Hosts four pages in a CustomViewPager and switches between them through four TextView tabs, with
 * setNoScroll(true) applied to the pager. onCreate sets the layout, finds the views, builds the
 * fragment list, wires the click listeners, and then selects page 0. setSelectColor keeps
 * tempSelect as the single highlighted tab, so each switch colours the new tab and restores the
 * old tab's icon and grey text. The iv_mokuai button opens PushMutual for a result when a stored
 * user record exists, and otherwise starts a login action. A result code of 200 moves to tab 3 and
 * notifies the listener held by MutualCallBackImp.
 */
package com.evnedor.dtmutual.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.TextDrawableUtils;
import com.evnedor.base.view.CustomViewPager;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.adapter.MutualFragmentAdapter;

import java.util.ArrayList;

public class MutualActivity extends BaseFragmentActivity {
	private CustomViewPager mCustomViewPager;
	private MutualFragmentAdapter adapter;
	private TextView tv_hot, tv_moving, tv_expert, tv_my;
	private ArrayList<Fragment> fragmetList;
	/**
	 * Index of the highlighted tab. It is -1 before the first selection, so the first
	 * setSelectColor call matches no case in the reset switch and only highlights.
	 */
	private int tempSelect = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initeLayout runs its findViewById calls, and initeLayout
		// must run before initeListener and setSelectColor, which use the views it assigns.
		setContentView(R.layout.activity_mutual);
		// 初始化头部
		initeTitle();
		// 设置标题
		setTitle("全部");
		// 获取布局的主要控件
		initeLayout();
		// 初始化pager
		initePager();
		// 设置监听
		initeListener();
		// 设置选中
		setSelectColor(0);
	}

	/**
	 * 初始化pager
	 */
	private void initePager() {
		// 设置viewpager禁止滚动
		mCustomViewPager.setNoScroll(true);
	}

	/**
	 * 初始化监听
	 */
	private void initeListener() {
		tv_hot.setOnClickListener(this);
		tv_moving.setOnClickListener(this);
		tv_expert.setOnClickListener(this);
		tv_my.setOnClickListener(this);
	}

	/**
	 * 获取布局的主要控件
	 */
	private void initeLayout() {
		// 获取viewpager
		mCustomViewPager = (CustomViewPager) findViewById(R.id.viewpager);
		// 设置TextView
		tv_hot = (TextView) findViewById(R.id.tv_hot);
		tv_moving = (TextView) findViewById(R.id.tv_moving);
		tv_expert = (TextView) findViewById(R.id.tv_expert);
		tv_my = (TextView) findViewById(R.id.tv_my);
		// 设置发布按钮
		findViewById(R.id.iv_mokuai).setOnClickListener(this);
		// 初始化数据源
		fragmetList = new ArrayList<>();
		// 添加数据
		fragmetList.add(new CooperationFragment());
		// List order fixes each page index: 0 is CooperationFragment under tv_moving, 1 is
		// HotspotFragment under tv_hot, 2 is ProfessionerFragment under tv_expert, and 3 is
		// MyMutual under tv_my, matching the cases in setSelectColor and onClick.
		fragmetList.add(new HotspotFragment());
		fragmetList.add(new ProfessionerFragment());
		fragmetList.add(new MyMutual());
		// 初始化adapter
		adapter = new MutualFragmentAdapter(getSupportFragmentManager(),
				fragmetList);
		// viewpager 设置adapter
		mCustomViewPager.setAdapter(adapter);
		// viewpager 设置缓存
		mCustomViewPager.setOffscreenPageLimit(0);
	}

	/**
	 * 设置选择颜色
	 * 
	 * @param position
	 *            点击位置
	 */
	private void setSelectColor(int position) {
		// 如果上次点击位置和这次点击位置不同
		if (tempSelect != position) {
			// 判断
			switch (position) {
				// Worked case: with tempSelect 1 and position 0, this case gives tv_moving
				// trend_click and common_color and pages to item 0. The second switch's case 1
				// then restores hot and the grey colour on tv_hot, and tempSelect becomes 0.
				case 0:
					setTitle("全部");
					Drawable drawableHome = getResources().getDrawable(R.drawable.trend_click);
					drawableHome.setBounds(0, 0, drawableHome.getMinimumWidth(), drawableHome.getMinimumHeight());
					TextDrawableUtils.setTextViewCompoundDrawables(tv_moving, drawableHome);
					tv_moving.setTextColor(getResources().getColor(R.color.common_color));
					mCustomViewPager.setCurrentItem(0);
					break;
				case 1:
					setTitle("热点");
					Drawable drawableRead = getResources().getDrawable(R.drawable.hot_click);
					drawableRead.setBounds(0, 0, drawableRead.getMinimumWidth(), drawableRead.getMinimumHeight());
					TextDrawableUtils.setTextViewCompoundDrawables(tv_hot, drawableRead);
					tv_hot.setTextColor(getResources().getColor(R.color.common_color));
					mCustomViewPager.setCurrentItem(1);
					break;
				case 2:
					setTitle("专家");
					Drawable drawableExpert = getResources().getDrawable(R.drawable.pro_click);
					drawableExpert.setBounds(0, 0, drawableExpert.getMinimumWidth(), drawableExpert.getMinimumHeight());
					TextDrawableUtils.setTextViewCompoundDrawables(tv_expert, drawableExpert);
					tv_expert.setTextColor(getResources().getColor(R.color.common_color));
					mCustomViewPager.setCurrentItem(2);
					break;
				case 3:
					setTitle("我的互助");
					Drawable drawableUser = getResources().getDrawable(R.drawable.mine_click);
					drawableUser.setBounds(0, 0, drawableUser.getMinimumWidth(), drawableUser.getMinimumHeight());
					TextDrawableUtils.setTextViewCompoundDrawables(tv_my,drawableUser);
					tv_my.setTextColor(getResources().getColor(R.color.common_color));
					mCustomViewPager.setCurrentItem(3);
					break;
			}
			// Restores the previous tab's normal icon and grey text. Positions outside 0 to 3,
			// including the initial -1, match no case here and change nothing.
			switch (tempSelect) {
				case 0:
					Drawable drawableHome = getResources().getDrawable(R.drawable.trend);
					drawableHome.setBounds(0, 0, drawableHome.getMinimumWidth(), drawableHome.getMinimumHeight());
					TextDrawableUtils.setTextViewCompoundDrawables(tv_moving, drawableHome);
					tv_moving.setTextColor(getResources().getColor(R.color.Text40GreyColor));
					break;
				case 1:
					Drawable drawableRead = getResources().getDrawable(R.drawable.hot);
					drawableRead.setBounds(0, 0, drawableRead.getMinimumWidth(), drawableRead.getMinimumHeight());
					TextDrawableUtils.setTextViewCompoundDrawables(tv_hot, drawableRead);
					tv_hot.setTextColor(getResources().getColor(R.color.Text40GreyColor));
					break;
				case 2:
					Drawable drawableExpert = getResources().getDrawable(R.drawable.pro);
					drawableExpert.setBounds(0, 0, drawableExpert.getMinimumWidth(), drawableExpert.getMinimumHeight());
					TextDrawableUtils.setTextViewCompoundDrawables(tv_expert, drawableExpert);
					tv_expert.setTextColor(getResources().getColor(R.color.Text40GreyColor));
					break;
				case 3:
					Drawable drawableUser = getResources().getDrawable(R.drawable.mine);
					drawableUser.setBounds(0, 0, drawableUser.getMinimumWidth(), drawableUser.getMinimumHeight());
					tv_my.setTextColor(getResources().getColor(R.color.Text40GreyColor));
					TextDrawableUtils.setTextViewCompoundDrawables(tv_my,drawableUser);
					break;
			}
			// Recording the position here makes a repeated tap on the current tab do nothing,
			// through the check at the top.
			tempSelect = position;
		}
	}

	/**
	 * 总的点击监听
	 */
	@Override
	public void onClick(View v) {
		// Base class handling runs first for every click, and the id checks below then route the
		// four tabs to their page indices.
		super.onClick(v);
		// 获取id
		int id = v.getId();
		// 进行判断id
		if (id == R.id.tv_moving) {
			setSelectColor(0);
		} else if (id == R.id.tv_hot) {
			setSelectColor(1);
		} else if (id == R.id.iv_mokuai) {
			// Whether a stored user record exists decides between opening the publish screen and
			// starting the login action.
			UserInfoModel userInfo = Assistant.getUserInfoByOrm(MutualActivity.this);
			if (userInfo != null) {
				Intent intent = new Intent(MutualActivity.this, PushMutual.class);
				intent.putExtra("type", "1");
				// The request code is 0, but onActivityResult branches only on resultCode.
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha_out);
			}else{
				Intent intent=new Intent();
				// basePackage comes from BaseFragmentActivity, so the login screen is reached
				// through this implicit action rather than by class.
				intent.setAction(basePackage+"login");
				startActivity(intent);
			}
		} else if (id == R.id.tv_expert) {
			setSelectColor(2);
		} else if (id == R.id.tv_my) {
			setSelectColor(3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 200 moves to the "我的互助" tab and then notifies MutualCallBackImp.
		// goMutualCallBack invokes its listener directly, so setMutualCallBack must already have
		// been called.
		switch (resultCode) {
			case 200:
				setSelectColor(3);
				MutualCallBackImp.getInstance().goMutualCallBack();
				break;

			default:
				break;
		}

	}
}
