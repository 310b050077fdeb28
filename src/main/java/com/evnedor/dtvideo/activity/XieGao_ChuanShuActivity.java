package com.evnedor.dtvideo.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.UpLoadDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UploadMain's "我的上传" tab: the transfer list, the videos this phone has uploaded (the UpLoadDown
 * rows UploadVideoFile records), newest first, each with its title and the file sent.
 */
public class XieGao_ChuanShuActivity extends BaseActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_transfer_list);
		listView = (ListView) findViewById(R.id.transfer_list);
		listView.setEmptyView(findViewById(R.id.transfer_empty));
	}

	@Override
	public void onResume() {
		super.onResume();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (UpLoadDown up : getHelper().getMode(UpLoadDown.class).queryForAll()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", up.getDetailTile());
			row.put("path", up.getPath());
			rows.add(0, row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "path"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}
}
