/*
 * Shows one store on a Baidu map. onCreate titles the screen with the store's name, parses the two
 * String extras into a LatLng, drops a marker there and zooms the map to it. The MapView is told
 * of each activity lifecycle step through onResume, onPause and onDestroy.
 */
package com.evnedor.dtshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.dtshop.R;

/**
 * The store on a map: a marker named after the store at its coordinates, which arrive as the
 * String extras "Latitude" and "Longitude" (title: "ProducterName").
 */
public class GoodsStoreMap extends BaseActivity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_store_map);
		String name = getIntent().getStringExtra("ProducterName");
		((TextView) findViewById(R.id.command_title)).setText(name);
		ImageButton back = (ImageButton) findViewById(R.id.command_return);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap map = mMapView.getMap();
		// A missing extra reaches parseDouble as null and throws NullPointerException, and
		// non-numeric text throws NumberFormatException. Either way no marker is added, the map
		// keeps its default view, and a toast says there is no location.
		try {
			LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("Latitude")),
					Double.parseDouble(getIntent().getStringExtra("Longitude")));
			map.addOverlay(new MarkerOptions().position(point).title(name));
			map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17));
		} catch (NumberFormatException | NullPointerException e) {
			Toast.makeText(this, "暂无商家位置", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView does not follow the activity by itself, so each lifecycle step is passed on
		// to it after the activity's own.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
