/*
 * Lets the user pick one of three reading modes (image, text, intelligent) and passes the choice
 * to WutuSetting. It also persists the choice as "READTYPE" in the "SETTING" preferences. onClick
 * maps the three rows to 0, 1 and 2, and setChoice updates the check images and stores the index.
 * mType starts at the out-of-range value 100, so the first call always runs.
 */
package com.evnedor.dtsetting.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.dtsetting.R;

/**
 * 阅读模式设置
 */
public class ActivitySettingReadType extends BaseActivity implements View.OnClickListener{

    private int mType;
    private SharedPreferences mSp;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    
	
	private ImageView left;
    private ImageView right;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.setContentView(R.layout.activity_read_type);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initView();
	}

	private void initView() {
		
        TextView textView = (TextView) this.findViewById(R.id.title_bar_center);
        textView.setText("阅读模式");
		
		left = (ImageView) findViewById(R.id.title_bar_back);
		left.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
		left.setOnClickListener(this);
		
		right = (ImageView) findViewById(R.id.title_bar_right_img);
		right.setVisibility(View.GONE);
		
		findViewById(R.id.read_type_img).setOnClickListener(this);
		findViewById(R.id.read_type_text).setOnClickListener(this);
		findViewById(R.id.read_type_intelligent).setOnClickListener(this);
		
		img1 = (ImageView) findViewById(R.id.read_type_img1);
		img2 = (ImageView) findViewById(R.id.read_type_img2);
		img3 = (ImageView) findViewById(R.id.read_type_img3);
		
		mSp = getSharedPreferences("SETTING", MODE_PRIVATE);
		mType = 100;
		// Unlike the font screen, the start value comes from preferences; with nothing saved it
		// defaults to 0, which selects the image row.
		setChoice(mSp.getInt("READTYPE", 0));
	}

	@Override
	public void onClick(View v) {
		int res = v.getId();
		if (res == R.id.title_bar_back) {
			finish();
		}else if (res == R.id.read_type_img) {
			setChoice(0);
		} else if (res == R.id.read_type_text) {
			setChoice(1);
		} else if (res == R.id.read_type_intelligent) {
			setChoice(2);
		}
	}
	
	/**
	 * Same guard as the font screen: a repeated tap on the current row returns before any image,
	 * WutuSetting call or write.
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
			// WutuSetting gets the new mode before it is persisted, so the running process sees
			// the choice even before the preference write finishes.
			WutuSetting.setImgType(mType);
			SharedPreferences.Editor mEditor = mSp.edit();			
			mEditor.putInt("READTYPE", mType).commit();
		}
	}
}
