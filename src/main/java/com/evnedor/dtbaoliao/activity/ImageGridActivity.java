/*
 * Shows the images of one list in a grid and lets the user pick some of them. The list comes in as
 * an intent extra and is shown in reverse order. Picked image paths go into
 * ImageBucketActivity.selected_list, a static list shared with that activity, and its size is
 * capped by limit. Tapping a cell toggles one item, while the two header buttons select or clear
 * every item in this grid. Confirm and back both just finish, so the chosen paths are handed back
 * only through the shared list.
 */
package com.evnedor.dtbaoliao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.adapter.ImageGridAdapter;
import com.evnedor.dtbaoliao.model.ImageItem;
import com.evnedor.dtbaoliao.tools.AlbumHelper;

import java.util.Collections;
import java.util.List;

/**
 * 这个是显示一个文件夹里面的所有
 */
public class ImageGridActivity extends BaseActivity implements Runnable, View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper helper;
	private ImageView quanbuxuan;
	private ImageView quanxuan;
	/**
	 * Stays -1 unless the intent carries another "DataType"; it is passed to the adapter
	 * unchanged.
	 */
	private int DataType = -1;
	RelativeLayout rl_main;
	private ImageView titleback;
	private ImageView title_more;
	private TextView title_title;
	private Button title_button;
	private TextView title_queren;
	private ImageView selected;
	
	/**
	 * Maximum size of the shared selection list, counting paths picked in other grids too.
	 */
	private int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.upload_comm_title);
		// A missing or zero "limit" extra falls back to 6; for example limit 3 stays 3 and limit 0
		// becomes 6.
		limit =  getIntent().getIntExtra("limit", 0)== 0 ? 6: getIntent().getIntExtra("limit", 0);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		// The list is reversed in place, so the grid shows the items in the opposite order to how
		// the caller sent them.
		Collections.reverse(dataList);
		
		
		if (getIntent().getIntExtra("DataType", -1)!= -1) {
			DataType = getIntent().getIntExtra("DataType", -1);

		}
		initView();
	}

	
	// 初始化界面
	private void initView() {
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		titleback = (ImageView) findViewById(R.id.title_back);
		title_more = (ImageView) findViewById(R.id.title_more);
		title_more.setVisibility(View.GONE);
		title_more.setImageResource(R.drawable.queren);
		title_more.invalidate();
		title_title = (TextView) findViewById(R.id.title_title);
		title_title.setText("选择相片");
		title_button = (Button) findViewById(R.id.title_button);
		title_button.setVisibility(View.GONE);
		title_queren = (TextView) findViewById(R.id.title_queren);
		title_queren.setVisibility(View.VISIBLE);
		quanxuan = (ImageView) findViewById(R.id.quanxuan);
		quanbuxuan = (ImageView) findViewById(R.id.quanbuxuan);
		quanxuan.setOnClickListener(this);
		quanbuxuan.setOnClickListener(this);
		// No result is set before finishing; the caller reads the choices from the shared
		// selection list.
		title_queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageGridActivity.this.finish();
			}
		});
		titleback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView = (GridView) findViewById(R.id.gridview);
		// The adapter gets the same dataList instance, so setSelected changes show up on the next
		// notifyDataSetChanged.
		adapter = new ImageGridAdapter(DataType, this, dataList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 已达上限时只允许取消选择
				if (!dataList.get(position).isSelected() && ImageBucketActivity.selected_list.size() >= limit) {
					Toast.makeText(ImageGridActivity.this, "当次选择文件不能超过"+limit+"个", Toast.LENGTH_SHORT).show();
				} else {
					// The check icon is toggled on the tapped cell's own view, so the change shows
					// at once without redrawing the grid.
					selected = (ImageView) view.findViewById(R.id.isselected);
					if (dataList.get(position).isSelected()) {
						dataList.get(position).setSelected(false);
						// The contains checks key the shared list by path, so a path is never
						// added twice or removed when absent.
						if (ImageBucketActivity.selected_list.contains(dataList.get(position).imagePath)) {
							ImageBucketActivity.selected_list.remove(dataList.get(position).imagePath);
							selected.setVisibility(View.GONE);
						}
					} else {
						dataList.get(position).setSelected(true);
						if (!ImageBucketActivity.selected_list.contains(dataList.get(position).imagePath)) {
							ImageBucketActivity.selected_list.add(dataList.get(position).imagePath);
							selected.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the list so it can be collected once the screen is gone.
		if (dataList != null) {
			dataList = null;
			System.gc();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void run() {
	}

	@Override
	public void onClick(View v) {
		final View convertView = LayoutInflater.from(this).inflate(R.layout.item_image_grid, null);
		final ImageView checkIcon = (ImageView) convertView.findViewById(R.id.isselected);
		int viewId = v.getId();
		if (viewId == R.id.quanxuan) {
			// 全选
			for (int i = 0; i < dataList.size(); i++) {
				if (!dataList.get(i).isSelected()) {
					// Items are taken in grid order until the shared list is full. For example,
					// with limit 6 and 4 paths already chosen, the next two unselected items are
					// added, then the toast shows and the loop stops.
					if (ImageBucketActivity.selected_list.size() >= limit) {
						Toast.makeText(ImageGridActivity.this, "当次选择文件不能超过"+limit+"个", Toast.LENGTH_SHORT).show();
						break;
					}
					dataList.get(i).setSelected(true);
					if (!ImageBucketActivity.selected_list.contains(dataList.get(i).imagePath)) {
						ImageBucketActivity.selected_list.add(dataList.get(i).imagePath);
						checkIcon.setVisibility(View.VISIBLE);
					}
				}
				adapter.notifyDataSetChanged();
			}
		} else if (viewId == R.id.quanbuxuan) {
			// 全不选
			for (int i = 0; i < dataList.size(); i++) {
				// Only paths belonging to this grid's items are removed; paths chosen from other
				// grids stay in the shared list.
				if (dataList.get(i).isSelected()) {
					dataList.get(i).setSelected(false);
					if (ImageBucketActivity.selected_list.contains(dataList.get(i).imagePath)) {
						ImageBucketActivity.selected_list.remove(dataList.get(i).imagePath);
						checkIcon.setVisibility(View.GONE);
					}
				}
			}
		}
		// Redraws every cell from each item's isSelected flag after either loop.
		adapter.notifyDataSetChanged();

	}

}
