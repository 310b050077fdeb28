/*
 * Shows the user's prize records on two pages of a ViewPager, kept in step with a two-button
 * RadioGroup. onCreate wires the views, then getData asks MyInviteService for the records and
 * passes a Messenger wrapping handler for the reply. When handler gets a message with what 200, it
 * hands the record list to initePager. initePager sorts the records into noExchangeList and
 * exchangeList, gives each list its own FragmentNoExchange, and only then attaches the adapter.
 * The first page calls back through notifyDataChange, which moves a record from the unexchanged
 * list to the exchanged one.
 */
package com.evnedor.myinvite.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.api.MyInviteAPI;
import com.evnedor.myinvite.fragment.FragmentNoExchange;
import com.evnedor.myinvite.model.UserExchange;
import com.evnedor.myinvite.service.MyInviteService;

import java.util.ArrayList;
import java.util.List;

public class MyExchangeCodeActivity extends BaseFragmentActivity implements FragmentNoExchange.DataObserver{
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Kept as a field so notifyDataChange can push the updated exchanged list to the second page.
	 */
	private FragmentNoExchange fragmentExchange;

	/**
	 * Unexchanged records and exchanged records; initePager fills them and notifyDataChange moves
	 * entries from the first to the second.
	 */
	private List<UserExchange> noExchangeList = new ArrayList<>();
	private List<UserExchange> exchangeList = new ArrayList<UserExchange>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myexchange);
		initeLayout();
		getData();
	}

	private void initeLayout() {
		// The click is routed to this activity's onClick, which finishes on iv_back.
		findViewById(R.id.iv_back).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		((RadioGroup)findViewById(R.id.rg_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if (checkedId == R.id.rb_notConfirm) {
					viewPager.setCurrentItem(0);
				} else if (checkedId == R.id.rb_myPrize) {
					viewPager.setCurrentItem(1);
				}
			}
		});
		// Mirrors the RadioGroup listener so swiping also moves the checked tab. Checking the tab
		// already shown calls setCurrentItem with the current page, so the two listeners do not
		// keep firing each other.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					radioGroup.check(R.id.rb_notConfirm);
				} else if (position == 1) {
					radioGroup.check(R.id.rb_myPrize);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});


	}
	private void initePager(List<UserExchange> list){
		// Only the exact string "True" counts as exchanged. Null, empty, "true" or "False" all go
		// to noExchangeList; for example, values "True", "", null give one exchanged and two
		// unexchanged records.
		for (int i = 0; i < list.size(); i++) {
			String isChange = list.get(i).getClientIsChange();
			if(!TextUtils.isEmpty(isChange)){
				if(isChange.equals("True")){
					exchangeList.add(list.get(i));
				}else{
					noExchangeList.add(list.get(i));
				}
			}else{
				noExchangeList.add(list.get(i));
			}
		}
		FragmentNoExchange noExchange = new FragmentNoExchange();
		noExchange.setData(noExchangeList);
		// Only the unexchanged page gets this activity as observer, so only that page can report a
		// record as exchanged.
		noExchange.setObserver(this);

		fragmentList.add(noExchange);

		fragmentExchange = new FragmentNoExchange();
		fragmentExchange.setData(exchangeList);

		fragmentList.add(fragmentExchange);
		// The adapter is set only after the data arrives, so the pager stays empty until the
		// request replies.
		viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		// A limit equal to the page count (2) keeps both fragments alive while the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(fragmentList.size());
	}



	class MyFragmentAdapter extends FragmentPagerAdapter{

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
	/**
	 * 获取兑奖信息
	 */
	private void getData() {
		// The request is keyed by the stored user's GUID and the shared STid.
		String url = API.COMMON_URL + "interface/RegisterAPI.ashx?action=MyPrice&UserGUID="
				+ Assistant.getUserInfoByOrm(getApplicationContext()).getUserGUID()
				+ "&STid=" + API.STID;
		// The service is expected to reply through the Messenger with GET_NO_EXCHANGE_MSG; handler
		// below reads the reply.
		requestData(getApplicationContext(), url, new Messenger(handler), MyInviteAPI.GET_NO_EXCHANGE, MyInviteAPI.GET_NO_EXCHANGE_MSG,
				MyInviteService.class);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 200:
					Bundle bundle = msg.getData();
					// The record list is carried as the first element of the "list" parcelable
					// array; a null first element leaves the pager unset.
					ArrayList list = bundle.getParcelableArrayList("list");
					List<UserExchange> exchanges = (List<UserExchange>) list.get(0);
					if(exchanges != null){
						initePager(exchanges);
					}
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so that none reaches initePager after the activity is gone.
		handler.removeMessages(200);
	}

	@Override
	public void notifyDataChange(int position) {
		// position indexes noExchangeList as it stands now. The record is marked "True" so it
		// would sort as exchanged again, then moved to the end of exchangeList.
		UserExchange userExchange = noExchangeList.get(position);
		userExchange.setClientIsChange("True");
		noExchangeList.remove(userExchange);
		exchangeList.add(userExchange);
		fragmentExchange.setData(exchangeList);
	}
}
