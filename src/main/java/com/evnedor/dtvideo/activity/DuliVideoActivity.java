package com.evnedor.dtvideo.activity;

import android.os.Bundle;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.fragment.VideoFragment_V2;

/**
 * A video channel on its own page, as the services grid opens it: the channel "DuliID" under the
 * title "lanmuName", shown by the video tab's channel page (VideoFragment_V2).
 */
public class DuliVideoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_duli);
		initeTitle();
		setTitle(getIntent().getStringExtra("lanmuName"));
		if (savedInstanceState == null) {
			VideoFragment_V2 fragment = new VideoFragment_V2();
			fragment.setLanmuID(getIntent().getStringExtra("DuliID"));
			getSupportFragmentManager().beginTransaction().add(R.id.duli_content, fragment).commit();
		}
	}
}
