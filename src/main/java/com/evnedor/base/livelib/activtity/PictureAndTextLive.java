/*
 * Shows a picture-and-text live event. The launching Intent supplies an image URL, an event name
 * and a live id; the image becomes the background and the name becomes the title. A ViewPager
 * holds two pages, a picture-text feed at 0 and a chat at 1, and both receive the same id.
 * selectPage keeps the tab labels in step with the pager, and the activity's onClick handles back,
 * tab taps, the share overlay and like hearts drawn on a ZanView. The title-bar and video-area
 * helpers slide views with TranslateAnimation and finish their work in animation-end callbacks.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.dianzan.ZanBean;
import com.evnedor.base.livelib.dianzan.ZanView;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.LoadImageTool;

import java.util.ArrayList;

public class PictureAndTextLive extends BaseFragmentActivity {
	private View ll_bottom, title_bar;
	private View title_bar2;

	private ImageView iv_background;
	private ImageView iv_back, iv_hide;
	public TextView tv_title;
	private TextView tv_live, tv_game, tv_relative, tv_chat;
	private ImageView iv_hongbao, iv_dianzan, iv_hongbanShare,
			iv_hongbaoquxiao;

	public ViewPager mViewPager;
	private ChatFragment chatFragment;
	private GameFragment gameFragment;
	private RelativeFragment relativeFragment;
	private ArrayList<BaseFragment> fragments;

	/**
	 * One underline drawable shared by every tab label. selectPage removes it from all labels
	 * before giving it new bounds and attaching it to the chosen one.
	 */
	private Drawable drawable_2;
	private String url;
	private String EventName;
	private String zhiboid;
	private boolean isHide = false;

	private ZanView zanview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_and_text);
		// The intent is read first because initeLayout and initePager use url, EventName and
		// zhiboid.
		initeIntent();
		initeLayout();
		initeListener();
		initePager();
		showShare();

		// Runs after initeLayout, which is where zanview is looked up.
		zanview.start();
	}

	private void showShare() {
		View view = findViewById(R.id.iv_share);
		// If the layout has no iv_share view, no share handler is installed.
		if(view != null){
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Example: with zhiboid "12", the link is API.SHARE_URL_PR followed by
					// "/Share2/twzb.aspx?id=12". The background image url is sent along as the
					// share image.
					String shareUrl = API.SHARE_URL_PR
							+ "/Share2/twzb.aspx?id="
							+ zhiboid;
					// Any exception from building or showing the share is swallowed, so the tap
					// then does nothing.
					try {
						BaseShare bs = new BaseShare(PictureAndTextLive.this,
								API.ShareName+"直播：" + EventName,
								API.ShareName+",无论身在何处，同样感受精彩", shareUrl,
								url, "99", "");
						bs.oneShare();
					} catch (Exception e) {

					}
				}
			});
		}
	}

	private void initeLayout() {

		drawable_2 = getResources().getDrawable(
				R.drawable.dt_standard_shouye_xiahuaxian);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		title_bar = (View) findViewById(R.id.rl_title_bar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		iv_hide = (ImageView) findViewById(R.id.iv_hide);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_chat = (TextView) findViewById(R.id.tv_chat);
		iv_hongbao = (ImageView) findViewById(R.id.iv_hongbao);
		iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
		iv_hongbanShare = (ImageView) findViewById(R.id.iv_hongbanShare);
		iv_hongbaoquxiao = (ImageView) findViewById(R.id.iv_hongbaoquxiao);

		zanview = (ZanView) findViewById(R.id.zan_view);
		iv_background = (ImageView) findViewById(R.id.iv_background);

		// url is "" if reading the intent threw, and null if the extra was absent.
		LoadImageTool.loadimage(url, iv_background);
		tv_title.setText(EventName);
	}

	private void initeListener() {
		// Passing this relies on the base activity being an OnClickListener. Each of these clicks
		// lands in onClick below.
		iv_back.setOnClickListener(this);

		tv_live.setOnClickListener(this);
		tv_chat.setOnClickListener(this);
		iv_hongbao.setOnClickListener(this);
		iv_dianzan.setOnClickListener(this);
		iv_hongbaoquxiao.setOnClickListener(this);

		// Swipes reach selectPage through this listener. Tapping a label also calls selectPage
		// directly, so it can run twice for one tap; each run ends in the same state.
		mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				selectPage(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initeIntent() {
		try {

			Intent intent = getIntent();
			url = intent.getStringExtra("imglogin");
			EventName = intent.getStringExtra("EventName");
			zhiboid = intent.getStringExtra("zhiboid");
		} catch (Exception e) {
			// Only url is reset; EventName and zhiboid keep whatever was assigned before the
			// failure.
			url = "";
		}
	}

	private void initePager() {
		fragments = new ArrayList<BaseFragment>();
		// 聊天界面
		chatFragment = new ChatFragment();
		chatFragment.setData(zhiboid, 3, url, zhiboid);

		// 图文直播界面
		FragmentPictureText fragmentPictureText = new FragmentPictureText();
		fragmentPictureText.setData(zhiboid, 3, url, zhiboid);
		// The adding order fixes the positions: picture-text at 0 (tv_live) and chat at 1
		// (tv_chat).
		fragments.add(fragmentPictureText);
		fragments.add(chatFragment);
		
		// 游戏的界面
		gameFragment = new GameFragment();
		gameFragment.setLiveID(zhiboid, "2");
		// 相关
		relativeFragment = new RelativeFragment();
		relativeFragment.setID(zhiboid);

		mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		// A limit equal to the page count keeps every page's fragment alive while the user
		// switches between them.
		mViewPager.setOffscreenPageLimit(fragments.size());

	}

	/**
	 * Every label is reset to black with no drawable, then only the selected one is colored and
	 * underlined. setBounds must come before setCompoundDrawables, because that call draws the
	 * drawable at its current bounds. Example: if the label text measures 56 px, the underline is
	 * 76 px wide and as tall as the drawable's minimum height.
	 */
	private void selectPage(int i) {
		tv_live.setCompoundDrawables(null, null, null, null);
		tv_chat.setCompoundDrawables(null, null, null, null);
		tv_live.setTextColor(Color.BLACK);
		tv_chat.setTextColor(Color.BLACK);
		switch (i) {
		case 0:
			drawable_2
					.setBounds(0, 0, (int) tv_live.getPaint()
							.measureText(tv_live.getText().toString()) + 20,
							drawable_2.getMinimumHeight());
			tv_live.setTextColor(getResources().getColor(R.color.common_color));
			tv_live.setCompoundDrawables(null, null, null, drawable_2);
			break;
		case 1:
			// The chat fragment's inite runs each time the chat page is selected.
			chatFragment.inite();
			drawable_2
					.setBounds(0, 0, (int) tv_chat.getPaint()
							.measureText(tv_chat.getText().toString()) + 20,
							drawable_2.getMinimumHeight());
			tv_chat.setTextColor(getResources().getColor(R.color.common_color));
			tv_chat.setCompoundDrawables(null, null, null, drawable_2);
			break;
		case 2:
			gameFragment.inite();
			drawable_2
					.setBounds(0, 0, (int) tv_game.getPaint()
							.measureText(tv_game.getText().toString()) + 20,
							drawable_2.getMinimumHeight());
			tv_game.setTextColor(getResources().getColor(R.color.common_color));
			tv_game.setCompoundDrawables(null, null, null, drawable_2);
			break;

		}
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// On every click the overlay gets a black background at alpha 100 out of 255, whether or
		// not it is then shown.
		View fenxiangbuju = (View) findViewById(R.id.fenxiangbuju);
		fenxiangbuju.setBackgroundColor(Color.BLACK);
		fenxiangbuju.getBackground().setAlpha(100);
		int id = arg0.getId();
		// iv_title_back belongs to the second title bar, whose click is wired in showTitleBar.
		// Both back buttons close the activity.
		if (id == R.id.iv_title_back || id == R.id.iv_back) {
			finish();
		} else if (id == R.id.tv_live) {
			mViewPager.setCurrentItem(0);
			selectPage(0);
		} else if (id == R.id.tv_chat) {
			mViewPager.setCurrentItem(1);
			selectPage(1);
		} else if (id == R.id.iv_hongbao) {
			fenxiangbuju.setVisibility(View.VISIBLE);
		} else if (id == R.id.iv_hongbaoquxiao) {
			fenxiangbuju.setVisibility(View.GONE);
		} else if (id == R.id.iv_dianzan) {
			// Each tap decodes the heart bitmap again and adds a new heart to zanview.
			ZanBean zanBean = new ZanBean(BitmapFactory.decodeResource(
					getResources(), R.drawable.heart3), zanview);
			zanview.addZanXin(zanBean);
		}
	}

	/**
	 * Turns the bar white with a dark back icon, then slides it down from one own-height above its
	 * place. title_bar2 is looked up and wired only on the first call.
	 */
	private void showTitleBar() {
		title_bar.setBackgroundColor(Color.WHITE);
		iv_back.setImageDrawable(getResources().getDrawable(
				R.drawable.dt_standard_index_nav_back));
		tv_title.setTextColor(Color.WHITE);
		if (title_bar2 == null) {
			title_bar2 = findViewById(R.id.title_bar);
			findViewById(R.id.iv_title_back).setOnClickListener(this);
			TextView tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
			tv_title_bar.setText(EventName);
		}
		TranslateAnimation TitleAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		TitleAnimation.setDuration(200);
		// fillAfter keeps the bar at the animation's end position once the slide finishes.
		TitleAnimation.setFillAfter(true);
		title_bar.startAnimation(TitleAnimation);
	}

	/**
	 * Slides the bar up by its own height. When the slide ends, the translucent background and
	 * white back icon come back.
	 */
	private void hideTitleBar() {
		if (title_bar2 != null) {
			title_bar2.setVisibility(View.GONE);
		}
		TranslateAnimation TitleAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		TitleAnimation.setDuration(200);
		TitleAnimation.setFillAfter(true);
		TitleAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				title_bar.setBackgroundResource(R.drawable.live_title_bar_bg);
				iv_back.setImageDrawable(getResources().getDrawable(
						R.drawable.iv_white_back));
				// Clearing the animation drops the held offset, so the bar snaps back into place
				// showing its restored background.
				title_bar.clearAnimation();
			}
		});
		title_bar.startAnimation(TitleAnimation);
	}

	private void showVideoView() {
		findViewById(R.id.fl_top).setVisibility(View.VISIBLE);
		// The start offset is minus the background image's measured height plus 35dp in pixels.
		// Example: with a 600 px image and a 105 px result from dip2px, ll_bottom starts 495 px up
		// and slides down to 0.
		TranslateAnimation videoAnimation = new TranslateAnimation(0, 0,
				-iv_background.getMeasuredHeight()
						+ DensityUtil.dip2px(getApplicationContext(), 35),
				0);
		videoAnimation.setDuration(500);
		videoAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_bottom.clearAnimation();
			}
		});
		ll_bottom.startAnimation(videoAnimation);
	}

	/**
	 * The reverse of showVideoView, ending at the same offset. Only when the slide ends is fl_top
	 * hidden and title_bar2 shown.
	 */
	private void hideVideoView() {
		TranslateAnimation videoAnimation = new TranslateAnimation(0, 0, 0,
				-iv_background.getMeasuredHeight()
						+ DensityUtil.dip2px(getApplicationContext(), 35));
		videoAnimation.setDuration(500);
		videoAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.fl_top).setVisibility(View.GONE);
				title_bar2.setVisibility(View.VISIBLE);
				ll_bottom.clearAnimation();
			}
		});
		ll_bottom.startAnimation(videoAnimation);
	}

	/**
	 * Serves pages from fragments by position, so the page count equals that list's size.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
