/*
 * Hosts the upload section as a tab container that shows either tab "TWO", which runs
 * XieGao_ChuanShuActivity, or tab "ONE", which runs MyUploadActivity. onCreate opens in the upload
 * state, adding tab TWO and hiding the upload button. Tapping rela_ drops down a popup offering
 * the other state. Its click handler, myclick, swaps which header label is visible, adds a tab
 * only the first time it is needed and switches to it. Back buttons and the back key close the
 * activity, and the upload buttons open UploadVideoFile and close this one.
 */
package com.evnedor.dtvideo.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evnedor.dtvideo.R;

public class UploadMain extends TabActivity implements View.OnClickListener {

	
	Button bt = null;
	private RelativeLayout back,rela_;
	private ImageButton titlebar_back;
	private TextView titlebar_title;
	private RelativeLayout rl_titlebar_back;
	private RelativeLayout video_upload_rela; //上传标签
	private TabHost mTabHost;
	/**
	 * myshc11 and myshc12 are header labels; whichever is visible records the current state,
	 * myshc11 for the video tab and myshc12 for the upload tab.
	 */
	private TextView myshc11;
	private TextView myshc12;
	private PopupWindow popwindow;
	TextView textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myupload_activity_layout_tabhost);
		myshc11 = (TextView) findViewById(R.id.myshc11);
		myshc12 = (TextView) findViewById(R.id.myshc12);
		bt = (Button) findViewById(R.id.shangchuan_button11);
		rela_ = (RelativeLayout) findViewById(R.id.rela_);
		back = (RelativeLayout) findViewById(R.id.back);
		titlebar_back = (ImageButton)findViewById(R.id.titlebar_back);
		titlebar_title = (TextView)findViewById(R.id.titlebar_title);
		rl_titlebar_back = (RelativeLayout)findViewById(R.id.rl_titlebar_back);
		video_upload_rela = (RelativeLayout) findViewById(R.id.video_upload_rela); //上传标签
		
		video_upload_rela.setOnClickListener(this);
		rl_titlebar_back.setOnClickListener(this);
		titlebar_title.setOnClickListener(this);
		rela_.setOnClickListener(this);
		titlebar_back.setOnClickListener(this);
		bt.setOnClickListener(this);
		back.setOnClickListener(this);
	
		//我的视频
		myshc12.setVisibility(View.GONE);
		myshc11.setVisibility(View.VISIBLE);

        mTabHost = getTabHost();
		
		getIntent().getStringExtra("SQ");
		
		//我的上传
		myshc12.setVisibility(View.VISIBLE);
		myshc11.setVisibility(View.GONE);
		bt.setVisibility(View.GONE);
		Intent intent2 = new Intent(this, XieGao_ChuanShuActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("TWO").setIndicator("TWO").setContent(intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		mTabHost.setCurrentTabByTag("TWO");
		
		///我的上传
		
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back || id == R.id.titlebar_back) {// 返回按钮
			finish();
		} else if (id == R.id.rela_) {
			// The popup offers the state not shown: with myshc11 visible it offers "我的上传",
			// otherwise "我的视频".
			int visibility = myshc11.getVisibility();
			if (visibility == View.VISIBLE) {
				initshow("我的上传");
			} else {
				initshow("我的视频");
			}
		} else if (id == R.id.shangchuan_button11) { //上传按钮（主界面）
			Intent intent1 = new Intent(this, UploadVideoFile.class);
			startActivity(intent1);
			finish();
		} else if (id == R.id.rl_titlebar_back) { //返回按钮
			finish();
		} else if (id == R.id.video_upload_rela) { //上传按钮（底部导航）
			Intent intent1 = new Intent(this, UploadVideoFile.class);
			startActivity(intent1);
			finish();
		}
	}

	public void initshow(String textcontent) {
//		获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(this);
//		调用LayoutInflater实例的inflate()方法来加载布局。
		View view = inflater.inflate(R.layout.sc_xiala1,null);
		textview = (TextView) view.findViewById(R.id.myship);
		textview.setText(textcontent);
		textview.setOnClickListener(new myclick());

		// The popup is focusable and closes on an outside touch, and it is given a background
		// drawable so that outside touch can dismiss it; it drops below myshc11, shifted 30 px
		// right.
		popwindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ,true);
		popwindow.setOutsideTouchable(true);
		popwindow.setBackgroundDrawable(new ColorDrawable());
		popwindow.showAsDropDown(myshc11, 30, 0);

	}

	/**
	 * Tries to switch to the tab with this tag and reports whether the current tab now has it;
	 * TabHost leaves the current tab unchanged for an unknown tag, so false means the tab hasn't
	 * been added, and true leaves that tab selected.
	 */
	private boolean hasTab(String tag) {
		mTabHost.setCurrentTabByTag(tag);
		return tag.equals(mTabHost.getCurrentTabTag());
	}

	/**
	 * 监听到返回键  结束Activity
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press finishes the activity; the event still goes on
		// to the default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Handles the popup's single text item; its text, set by initshow, decides which state to
	 * switch to.
	 */
	class myclick implements View.OnClickListener {

		public void onClick(View v) {
			if(textview.getText().equals("我的上传")){
				popwindow.dismiss();
				//我的上传
				myshc12.setVisibility(View.VISIBLE);
				myshc11.setVisibility(View.GONE);
				bt.setVisibility(View.GONE);
				Intent intent2 = new Intent(UploadMain.this, XieGao_ChuanShuActivity.class);
				// Each tab is added once; later switches reuse the running tab.
				if (!hasTab("TWO")) {
					mTabHost.addTab(mTabHost.newTabSpec("TWO").setIndicator("TWO").setContent(intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
				}
				mTabHost.setCurrentTabByTag("TWO");
				
				///我的上传
			}else if(textview.getText().equals("我的视频")){
				popwindow.dismiss();
				//我的视频
				myshc11.setVisibility(View.VISIBLE);
				myshc12.setVisibility(View.GONE);
				bt.setVisibility(View.VISIBLE);
				Intent intent2 = new Intent(UploadMain.this, MyUploadActivity.class);
				if (!hasTab("ONE")) {
					// The video tab launches MyUploadActivity with FLAG_ACTIVITY_NEW_TASK, while
					// the upload tab uses FLAG_ACTIVITY_CLEAR_TOP.
					mTabHost.addTab(mTabHost.newTabSpec("ONE").setIndicator("ONE").setContent(intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
				}
				mTabHost.setCurrentTabByTag("ONE");
				///我的视频
			}
				

		}

	}
	
	
}
