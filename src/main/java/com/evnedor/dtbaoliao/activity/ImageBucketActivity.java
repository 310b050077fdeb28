/*
 * Lists the photo albums on the device so the user can pick images. onCreate shows a progress
 * dialog and starts a worker thread (the activity itself is the Runnable), which loads the buckets
 * through AlbumHelper and posts what 111. The handler then builds the list adapter, wires album
 * taps to ImageGridActivity and dismisses the dialog. The static selected_list is reset in each
 * onCreate, and the confirm button returns it to the caller as the result, refusing more than six
 * entries.
 */
package com.evnedor.dtbaoliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.view.CustomProgressDialog;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.adapter.ImageBucketAdapter1;
import com.evnedor.dtbaoliao.model.ImageBucket;
import com.evnedor.dtbaoliao.tools.AlbumHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketActivity extends BaseActivity implements Runnable {
	/**
	 * Static, so it outlives this activity instance and can be reached from other classes; a fresh
	 * empty list replaces it on every onCreate.
	 */
	public static List<String> selected_list;
	// 显示手机里的所有图片的列表控件
	ListView gridView;
	ImageBucketAdapter1 adapter;
	AlbumHelper helper;
	List<ImageBucket> dataList;
	CustomProgressDialog m_ProgressDialog = null;
	private ImageView titleback;
	private ImageView title_more;
	private TextView title_title;
	private Button title_button;
	private TextView title_queren;
	/**
	 * Stays -1 when the caller passes no "DataType"; it is handed to the helper, the adapter and
	 * ImageGridActivity alike.
	 */
	private int DataType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		selected_list = new ArrayList<String>();
		 helper = AlbumHelper.getHelper();
		 helper.init(getApplicationContext());
		if (getIntent().getIntExtra("DataType", -1) != -1) {
			DataType = getIntent().getIntExtra("DataType", -1);
		}
			// Shown before the loader thread starts and dismissed only in the handler's what 111
			// case.
			m_ProgressDialog = CustomProgressDialog.createDialog(this);
			m_ProgressDialog.setMessage("\u8bf7\u7a0d\u5019......");
			m_ProgressDialog.show();

		initView();
		new Thread(this).start();

	}

	private void initData(int DataType) {
		dataList = helper.getImagesBucketList(DataType, false);
	}

	/**
	 * 初始化界面组件
	 */
	private void initView() {
		
		titleback = (ImageView) findViewById(R.id.title_back);
		title_more = (ImageView) findViewById(R.id.title_more);
		title_title = (TextView) findViewById(R.id.title_title);
		title_button = (Button) findViewById(R.id.title_button);
		title_queren = (TextView) findViewById(R.id.title_queren);
		title_queren.setVisibility(View.VISIBLE);
		
		title_title.setText("\u76f8\u518c");
		
		title_more.setVisibility(View.GONE);
		title_more.invalidate();
		title_button.setVisibility(View.GONE);
		
		title_queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Up to six selections are accepted; seven or more only show a toast and the
				// screen stays open.
				if(selected_list.size()>6){
					Toast.makeText(ImageBucketActivity.this, "\u56fe\u7247\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc76\u4e2a", Toast.LENGTH_SHORT).show();
				}else{
				Intent i = new Intent(ImageBucketActivity.this, BaoLiaoReleaseActivity.class);
				i.putStringArrayListExtra("selected_list",(ArrayList<String>) selected_list);
				// setResult hands the list back to whichever activity started this one; the
				// intent's target class is not used for that.
				setResult(RESULT_OK, i);
				finish();
				}
			}
		});
		gridView = (ListView) findViewById(R.id.gridview);

		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageBucketActivity.this.finish();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	/**
	 * Created on the main thread, so what 111 from the worker thread is handled on the UI thread,
	 * where the views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				// If loading gave null, the list stays without an adapter, but the dialog below is
				// still dismissed.
				if (dataList != null) {
					 adapter = new ImageBucketAdapter1(DataType,ImageBucketActivity.this,
							dataList);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(ImageBucketActivity.this,
									ImageGridActivity.class);
							intent.putExtra(
									"imagelist",
									(Serializable) dataList.get(position).imageList);
							// The caller's "limit" extra is passed on unchanged, defaulting to 0.
							intent.putExtra("limit",
									getIntent().getIntExtra("limit", 0));
							intent.putExtra("DataType",DataType);
							startActivity(intent);
						}
					});

				}
				m_ProgressDialog.dismiss();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void run() {
		// dataList is written on the worker thread and read in the handler only after what 111 is
		// queued.
		initData(DataType);
		handler.sendEmptyMessage(111);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The album list is dropped and a collection requested.
		if (dataList != null) {
			dataList = null;
			System.gc();
		}
	}
}
