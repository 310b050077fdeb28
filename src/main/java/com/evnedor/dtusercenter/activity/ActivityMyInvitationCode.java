/*
 * Shows the invitation code passed in the launching intent's "code" extra, and lets the user copy
 * it to the clipboard or share it through a grid of share targets. onCreate locks portrait
 * orientation and calls initView, which stores the code in mCode. The click handlers read that
 * field later, so initView must run before any tap. Each grid tap builds a BaseShare from API
 * constants plus the code, then calls the one share method chosen by the tapped position.
 */
package com.evnedor.dtusercenter.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.other.ShareConfig2;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.view.MyGridView;
import com.evnedor.dtusercenter.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMyInvitationCode extends BaseActivity implements View.OnClickListener {
	private String mCode;
	private MyGridView gvShare;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_my_invitation_code);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initView();
	}
	private void initView(){
		((TextView)findViewById(R.id.command_title)).setText("分享邀请码");
		findViewById(R.id.command_return).setOnClickListener(this);
		findViewById(R.id.bt_invitation_copy).setOnClickListener(this);
		mCode = getIntent().getStringExtra("code");
		((TextView)findViewById(R.id.tv_invitation_code)).setText(mCode);	
		gvShare=(MyGridView)findViewById(R.id.gvShare);	
		/**
		 * @category 装载分享图标与文字
		 */
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// SHARE_ICON is read with the same index, so it needs at least as many entries as
		// SHARE_NAME or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ShareConfig2.SHARE_NAME.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", ShareConfig2.SHARE_ICON[i]);
			map.put("ItemText", ShareConfig2.SHARE_NAME[i]);
			lstImageItem.add(map);
		}	
		/**
		 * @category 创建分享窗口适配器
		 */
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.index_drawer_gridview_list_item, new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
		gvShare.setAdapter(saImageItems);
		/**
		 * @category 分享按钮点击事件
		 */
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int poition,
					long arg3) {
			String ShareName = API.ShareName+"移动客户端";//分享的标题
			String URL = API.ShareURL;//分享的Url
			// Html.fromHtml parses the joined text as HTML and toString keeps only its plain text,
			// so any markup in shareContent is dropped.
			String ShareCotent = Html.fromHtml(API.shareContent + mCode + ",大家快来下载!").toString();//分享的内容
			BaseShare bs = new BaseShare(ActivityMyInvitationCode.this,ShareName, ShareCotent, URL, API.SHARE_LOGO,"99", "");
			// Positions 0 to 4 each call one share method. Any other position, such as a sixth
			// grid entry, shares nothing.
			switch (poition) {
			case 0:
				bs.ShareFriends();
				break;
			case 1:
				bs.ShareWeiXin();
				break;
			case 2:
				bs.ShareQQZone();
				break;
			case 3:
				bs.ShareQQ();
				break;
			case 4:
				bs.shareShortMessage();
				break;
			default:
				break;
			}
			}
		});
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.command_return) {
			finish();
		} else if (id == R.id.bt_invitation_copy) {
			ActivityMyInvitationCode.copy(mCode, this);
			Toast.makeText(this, "复制完成！", Toast.LENGTH_SHORT).show();
		}
	}
	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// trim drops leading and trailing whitespace. A null mCode, as when the intent had no
		// "code" extra, throws NullPointerException here.
		cmb.setText(content.trim());
	}
}
