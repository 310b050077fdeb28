/*
 * Lets the user pick one of three font sizes and keeps the choice both in the static
 * SettingActivityNew.FONTSIZE and in the "SETTING" preferences under "FONTSIZE". Each of the three
 * rows maps to an index in onClick. setChoice then moves the check image to the matching row and
 * stores the index. mType holds the current index so that tapping the selected row does nothing.
 */
package com.evnedor.dtsetting.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.dtsetting.R;

/**
 * 字号设置
 */
public class ActivitySettingFontSize extends BaseActivity implements View.OnClickListener
{
    private int mType;
    private SharedPreferences mSp;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    
	private ImageView left;
    private ImageView right;
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		this.setContentView(R.layout.activity_font_size);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initView();
	}

	private void initView()
	{
        TextView textView = (TextView) this.findViewById(R.id.title_bar_center);
        textView.setText("字号设置");
		
		left = (ImageView) findViewById(R.id.title_bar_back);
		left.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
		left.setOnClickListener(this);
		
		right = (ImageView) findViewById(R.id.title_bar_right_img);
		right.setVisibility(View.GONE);
		
		
		findViewById(R.id.font_size_xiao).setOnClickListener(this);
		findViewById(R.id.font_size_zhong).setOnClickListener(this);
		findViewById(R.id.font_size_da).setOnClickListener(this);
		
		img1 = (ImageView) findViewById(R.id.font_size_img1);
		img2 = (ImageView) findViewById(R.id.font_size_img2);
		img3 = (ImageView) findViewById(R.id.font_size_img3);
		
		mSp = getSharedPreferences("SETTING", MODE_PRIVATE);
		// 100 lies outside 0..2, so the first setChoice call always differs from mType and draws
		// the initial check marks.
		mType = 100;
		// 0小字号 1中 2大
		setChoice(SettingActivityNew.FONTSIZE);
	}

	@Override
	public void onClick(View v)
	{
		int res = v.getId();
		if (res == R.id.title_bar_back)
		{
			finish();
		}else if (res == R.id.font_size_xiao)
		{
			setChoice(0);
		} else if (res == R.id.font_size_zhong) {
			setChoice(1);
		} else if (res == R.id.font_size_da) {
			setChoice(2);
		}
	}
	
	/**
	 * Example: the saved size is 1 and mType is 100, so img2 gets the select image, mType becomes
	 * 1 and 1 is written; tapping the middle row again compares 1 with 1 and returns at once. An
	 * index outside 0..2 changes no image but is still stored.
	 */
	private void setChoice(int index){
		if (index != mType) {
			switch (index) {
			case 0:
				img1.setImageResource(R.drawable.select);
				img2.setImageResource(R.drawable.no_select);
				img3.setImageResource(R.drawable.no_select);
				break;
			case 1:
				img1.setImageResource(R.drawable.no_select);
				img2.setImageResource(R.drawable.select);
				img3.setImageResource(R.drawable.no_select);
				break;
			case 2:
				img1.setImageResource(R.drawable.no_select);
				img2.setImageResource(R.drawable.no_select);
				img3.setImageResource(R.drawable.select);
				break;
			default:
				break;
			}
			mType = index;
			SharedPreferences.Editor mEditor = mSp.edit();
	        // The static field is updated as well as the preferences, so code that reads it sees
	        // the new size without reloading preferences.
	        SettingActivityNew.FONTSIZE = mType;
			// commit writes synchronously on the main thread, and its boolean result is ignored.
			mEditor.putInt("FONTSIZE", mType).commit();
		}
	}
}
