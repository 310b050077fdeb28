/*
 * Reads a start and a destination place name, checks that both are filled in, and asks the map
 * SDK's RoutePlanSearch for public transit routes within API.city. The answer arrives later in
 * onGetTransitRouteResult: if it holds routes, message 1 goes to handler, which opens
 * HuanChengDetails with the current start and end as extras. If the first answer has no routes,
 * isSecond is set and the search runs once more with the first suggested start and end names. The
 * start and end fields are shared by the click handling, the retry and handler, so the details
 * screen receives the names that were actually searched.
 */
package com.evnedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.dtbus.R;

import java.util.List;

public class HuanChengActivity extends BaseFragment
		implements OnGetRoutePlanResultListener, View.OnClickListener, OnGetPoiSearchResultListener {
	/**
	 * Root view from onCreateView; inite finds every child view through it, so it must be inflated
	 * before inite runs.
	 */
	private View mMainView;
	private RoutePlanSearch mSearch;
	private EditText et_start, et_end;
	private List<TransitRouteLine> routeLines;
	/**
	 * False for a search started by the button and true once the retry with suggested names has
	 * been sent, so a second empty answer ends with a toast instead of another retry.
	 */
	private boolean isSecond;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mMainView = inflater.inflate(R.layout.fragment_huancheng, container, false);
		inite();
		return mMainView;
	}

	@Override
	public void inite() {
		et_start = (EditText) mMainView.findViewById(R.id.et_start);
		et_end = (EditText) mMainView.findViewById(R.id.et_end);
		mMainView.findViewById(R.id.iv_huancheng).setOnClickListener(this);
		mMainView.findViewById(R.id.btn_search).setOnClickListener(this);
		mMainView.findViewById(R.id.iv_start_delete).setOnClickListener(this);
		mMainView.findViewById(R.id.iv_end_delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.btn_search) {
			// Kept in fields rather than locals because handler reads them later, after the
			// asynchronous answer, to fill the details intent.
			start = et_start.getText().toString();
			end = et_end.getText().toString();

			if (TextUtils.isEmpty(start)) {
				Toast.makeText(getActivity(), "起点不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(end)) {
				Toast.makeText(getActivity(), "终点不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Reset on every button press so that each new search gets its own single retry.
				isSecond=false;
				search(start, end);
			}
		} else if (id == R.id.iv_start_delete) {
			et_start.setText("");
		} else if (id == R.id.iv_end_delete) {
			et_end.setText("");
		} else if (id == R.id.iv_huancheng) {
			changeText();
		}

	}

	private void changeText() {
		// Reading both fields also refreshes start and end; the swap happens only when both are
		// non-empty, so a single filled field stays where it is.
		end = et_end.getText().toString();
		start = et_start.getText().toString();
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			String temp = start;
			start = end;
			end = temp;
			et_start.setText(start);
			et_end.setText(end);
		}
	}

	/**
	 * Creates the RoutePlanSearch on the first call and reuses it afterwards; the answer arrives later in
	 * onGetTransitRouteResult. Both names are resolved within API.city.
	 */
	private void search(String start, String end) {
		// The listener is registered once with the instance, and later searches reuse it.
		if (mSearch == null) {
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(this);
		}
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(API.city, start);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(API.city, end);
		mSearch.transitSearch(
				(new TransitRoutePlanOption()).from(stNode).city(API.city).to(enNode));

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
		} else {

			// Driving results are only logged under the tag "xf"; nothing is shown on screen.
			System.out.println(result.toString());
			List<DrivingRouteLine> routeLines = result.getRouteLines();

			SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();

			for (DrivingRouteLine drivingRouteLine : routeLines) {
				Log.d("xf", drivingRouteLine.getTitle());
			}
			List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
			for (PoiInfo poiInfo : suggestStartNode) {
				Log.d("xf", poiInfo.name);
			}
		}
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}

	/**
	 * Names of the latest search; a retry overwrites them with the suggested names, and handler
	 * reads whatever they hold when message 1 arrives.
	 */
	private String start = "";
	private String end = "";

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {

			SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
			routeLines = result.getRouteLines();
			// Only a non-null, non-empty route list counts as a hit; the steps are just logged,
			// and the detailed listing is built again by HuanChengDetails from the names.
			if (null != routeLines && routeLines.size() != 0) {

				for (TransitRouteLine transitRouteLine : routeLines) {
					List<TransitRouteLine.TransitStep> allStep = transitRouteLine.getAllStep();
					for (TransitRouteLine.TransitStep transitStep : allStep) {
						Log.d("xf", transitStep.getInstructions());
					}
				}
				handler.sendEmptyMessage(1);

			} else {
				if (isSecond) {
					Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				} else {
					// 首次无结果时，改用建议的起终点再查询一次
					isSecond = true;
					if (null != suggestAddrInfo) {
						// Example: the first answer for "A" to "B" has no routes, with suggested
						// starts [A1, A2] and ends [B1]; this sends search("A1", "B1"), and since
						// isSecond is now true, an empty second answer only shows the toast.
						List<PoiInfo> startNode = suggestAddrInfo.getSuggestStartNode();
						List<PoiInfo> endNode = suggestAddrInfo.getSuggestEndNode();
						if (null != startNode & null != endNode && !startNode.isEmpty() && !endNode.isEmpty()) {
							start = startNode.get(0).name;
							end = endNode.get(0).name;
							search(start, end);

						} else {
							Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					}

				}

			}
		}
	}

	/**
	 * Handles only what == 1, which opens the details screen; any other code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent2 = new Intent(HuanChengActivity.this.getActivity(), HuanChengDetails.class);
				intent2.putExtra("start", start);
				intent2.putExtra("end", end);
				startActivity(intent2);
				break;
			}
		};
	};

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Only the error branch has a visible effect: a toast when the result is null or carries
		// an error.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			}
		} else {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			String address = result.getAddress();
			Log.d("xf", "find" + address);
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Found points of interest are only logged by address; a null list is skipped.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			List<PoiInfo> allPoi = result.getAllPoi();
			if (allPoi != null) {
				for (PoiInfo poiInfo : allPoi) {
					Log.d("xf", "find" + poiInfo.address);
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mSearch stays null until the first search, so this check avoids a destroy call when no
		// search ever ran.
		if (mSearch != null) {
			mSearch.destroy();
		}
	}
}
