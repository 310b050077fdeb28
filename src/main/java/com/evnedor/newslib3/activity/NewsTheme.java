/*
 * Hosts a ViewPager with a single page, a NewsThemeActivity fragment for the column ID taken from
 * the intent. onCreate reads the extras first, because initView uses TitleName for the title bar.
 * initView then creates the two lists and the adapter built over them. initviewpage fills those
 * same lists and attaches the adapter, so it must run last.
 */
package com.evnedor.newslib3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.News_Lanmu_Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsTheme extends BaseFragmentActivity {
	private ViewPager viewpager;
	private String lanmuID,ChannelLogo;
	private List<Map<String, String>> fragmentnames;
	private News_Lanmu_Adapter myViewPagerAdapter;
	private ArrayList<Fragment> fragmentList;
	private NewsThemeActivity news_activity;
	private Intent intent;
	private TextView title_bar_center;
	private String lanmuname,lanmuName,TitleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_theme);
		getIntentDate();
		initView();
		initviewpage();
	}

	private void getIntentDate() {
		intent=getIntent();
		// Each extra may be absent and is then null; the title is only set when TitleName is
		// non-empty, and lanmuName is read but not used in this file.
		lanmuID=intent.getStringExtra("LanMuId");
		ChannelLogo=intent.getStringExtra("ChannelLogo");
		lanmuName=intent.getStringExtra("LanMuName");
		TitleName=intent.getStringExtra("TitleName");
	}

	private void initView() {
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		fragmentList=new ArrayList<Fragment>();
		fragmentnames=new ArrayList<Map<String,String>>();
		title_bar_center=(TextView) findViewById(R.id.title_bar_center);
		if (TitleName!=null&&!"".equals(TitleName)) {
			title_bar_center.setText(TitleName);
		}
		myViewPagerAdapter=new News_Lanmu_Adapter(getSupportFragmentManager(), fragmentList, fragmentnames);
		ImageView back=(ImageView) findViewById(R.id.title_bar_back);
		findViewById(R.id.title_bar_right_img).setVisibility(View.INVISIBLE);
		back.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void initviewpage() {
		fragmentList.clear();
		lanmuname=TitleName;

			// The fragment gets the column ID before it is added as the only page.
			news_activity=new NewsThemeActivity();
			news_activity.setLanmuID(lanmuID);
			fragmentList.add(news_activity);
			// The page's descriptor has an empty name and the column ID, plus ChannelLogo only
			// when one was passed.
			Map<String, String> map=new HashMap<String, String>();
			map.put("name", "");
			map.put("id",lanmuID);
			if(!TextUtils.isEmpty(ChannelLogo))
				map.put("ChannelLogo",ChannelLogo);

			fragmentnames.add(map);

		// The adapter is attached only after both lists hold the page and its descriptor.
		viewpager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();
	}

}
