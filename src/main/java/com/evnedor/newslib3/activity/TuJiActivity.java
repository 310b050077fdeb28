/*
 * Shows a swipeable photo gallery from the Photos list passed in the intent, starting at the given
 * index. A ViewPager pages through the photos, and the arrow buttons step the same shared current
 * index. Each page change rewrites the counter, title, subtitle and HTML description from the
 * photo at the pager's position.
 */
package com.evnedor.newslib3.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.model.Photos;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.PhotoViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TuJiActivity extends BaseActivity
{
	private ImageButton btn_back;
	private List<Photos> tuji_list = new ArrayList<Photos>();
	/**
	 * Index of the displayed photo, kept in step with the pager by onPageSelected and the arrow
	 * clicks.
	 */
	private int current;
	/**
	 * Picture paths of the photos; only its size is read, as the page total.
	 */
	private List<String> items;
	private TextView txt_count, txt_count1, txt_title, text_content1;
	private ImageView icon_left, icon_right;
	private ViewPager mViewPager;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tujitext);
		getIntentData();
		initView();
	}

	/**
	 * The intent must carry a non-null "tuji" list. Because initView reads tuji_list.get(current),
	 * the list also needs at least one photo and a "current" index inside it.
	 */
	private void getIntentData()
	{
		tuji_list = getIntent().getParcelableArrayListExtra("tuji");
		current = getIntent().getIntExtra("current", 0);
		if (getIntent().hasExtra("type"))
		{
			type = getIntent().getStringExtra("type");
		}
		String[] urls = new String[tuji_list.size()];
		for (int i = 0; i < tuji_list.size(); i++)
		{
			urls[i] = tuji_list.get(i).getPicturePath();
		}
		items = new ArrayList<String>();
		Collections.addAll(items, urls);
	}

	private void initView()
	{
		text_content1 = (TextView) this.findViewById(R.id.text_content1);
		txt_count1 = (TextView) this.findViewById(R.id.txt_count1);
		txt_count = (TextView) this.findViewById(R.id.txt_count);
		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		icon_left = (ImageView) this.findViewById(R.id.icon_left);
		icon_right = (ImageView) this.findViewById(R.id.icon_right);
		icon_right.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Stops at the last page. The pre-increment updates current before paging.
				if (current >= items.size() - 1)
				{
				}
				else
				{
					mViewPager.setCurrentItem(++current);
				}
			}
		});
		icon_left.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Stops at the first page; the pre-decrement moves current before paging.
				if (current <= 0)
				{
				}
				else
				{
					mViewPager.setCurrentItem(--current);
				}
			}
		});
		PhotoViewAdapter pagerAdapter = new PhotoViewAdapter(tuji_list);
		mViewPager = (ViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(current);
		// Example: current 0 with five photos shows "1/5".
		txt_count.setText(current + 1 + "/" + items.size());
		txt_title.setText(tuji_list.get(current).getPhotoTitle() + "");
		// A non-empty type replaces the photo title in the second label, here and on every page
		// change.
		if (type != null && !type.equals(""))
			txt_count1.setText(type);
		else
			txt_count1.setText(tuji_list.get(current).getPhotoTitle() + "");
		text_content1.setText(Html.fromHtml(tuji_list.get(current).getPhotoDescription() + ""));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// The arrows step from the page shown, however it was reached.
				current = position;
				txt_count.setText(mViewPager.getCurrentItem() + 1 + "/"
						+ items.size());
				txt_title.setText(tuji_list.get(mViewPager.getCurrentItem())
						.getPhotoTitle()
						+ "");
				if (type != null && !type.equals(""))
					txt_count1.setText(type);
				else
					txt_count1.setText(tuji_list.get(
							mViewPager.getCurrentItem()).getPhotoTitle()
							+ "");
				// A null description shows as "null".
				text_content1.setText(Html.fromHtml(tuji_list.get(
						mViewPager.getCurrentItem()).getPhotoDescription()
						+ ""));
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

		});
		btn_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				TuJiActivity.this.finish();
			}
		});
	}
}
