/*
 * Shows a leader's area name and photo from the launching Intent at once. It then asks
 * WenZhengHttpService for api 315 with the leader id and a Messenger on handler, and the reply's
 * list replaces the grid's empty one. Nothing shows in the grid until the service answers, and the
 * handler ignores every other message code.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.view.MyGridView;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.adapter.AreaLeaderAdapter;
import com.evnedor.dtpolitics.model.AreaByLeader;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * A leader's page (from the leaders by area): the area's name, the leader's photo, and the
 * leader's entry of the leader list (api 315, GetLeaderIndex: photo, name, office).
 */
public class LeaderIndexActivity extends BaseActivity {
	private AreaLeaderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leader_index);
		((TextView) findViewById(R.id.titlebar_title)).setText(getIntent().getStringExtra("aredNanme"));
		ImgTool.getInstance().loadImg(getIntent().getStringExtra("url"), (ImageView) findViewById(R.id.iv_leader));
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts with an empty list so the grid can be bound before the request is sent.
		adapter = new AreaLeaderAdapter(getLayoutInflater(), new ArrayList<AreaByLeader>());
		((MyGridView) findViewById(R.id.gv_leader)).setAdapter(adapter);
		Intent intent = new Intent(this, WenZhengHttpService.class);
		intent.putExtra("api", WenZhengAPI.POLITICS_LEADER_API);
		intent.putExtra(WenZhengAPI.POLITICS_LEADER_MESSAGE, new Messenger(handler));
		intent.putExtra("url", WenZhengAPI.POLITICS_LEADER_URL);
		// The leader id arrives in the "id" extra and goes to the service as LeaderID.
		intent.putExtra("LeaderID", getIntent().getStringExtra("id"));
		startService(intent);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 315) {
				// The reply bundle carries a parcelable list whose first element is itself the
				// list of leaders. That inner list is cast and handed to the adapter, and a reply
				// with an empty outer list would throw here.
				adapter.setData((List<AreaByLeader>) msg.getData().getParcelableArrayList("list").get(0));
				adapter.notifyDataSetChanged();
			}
		}
	};
}
