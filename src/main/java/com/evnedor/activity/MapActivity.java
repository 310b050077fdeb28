/*
 * Shows either one bus line or a walking route on a Baidu map, depending on the intent extras.
 * inite reads them: a "uid" extra starts a bus-line search in API.city, and without it a walking
 * route is planned between coordinates taken from other extras. Both searches report back through
 * listener callbacks on this activity, which draw an overlay and zoom the map to it, or show a
 * toast when nothing usable came back. The MapView's lifecycle follows the activity's, and
 * onDestroy releases whichever search object was created.
 */
package com.evnedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.dtbus.R;

public class MapActivity extends BaseActivity implements OnGetRoutePlanResultListener,
        OnGetBusLineSearchResultListener {

    /**
     * Bound in inite. onResume, onPause and onDestroy forward to it so the map follows the
     * activity's lifecycle.
     */
    private MapView mMapView;
    private BaiduMap baiduMap;
    /**
     * Fallback coordinates that search() uses for any missing coordinate extra.
     */
    private double defaultLatitude = 30.65;
    private double defaultLongitude = 117.48;

    /**
     * At most one of mSearch and mBusLineSearch is created, chosen by the uid extra. The other
     * stays null, which is why onDestroy checks each one.
     */
    private RoutePlanSearch mSearch;
    private BusLineSearch mBusLineSearch = null;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_map);
        inite();
    }

    private void inite() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();
        // Any non-null value selects bus-line mode, including an empty string.
        String uid = getIntent().getStringExtra("uid");
        if (uid != null) {
            searchBus(uid);
        } else {
            search();
        }
    }

    private void searchBus(String uid) {
        mBusLineSearch = BusLineSearch.newInstance();
        // The listener is registered before the request so that the result reaches
        // onGetBusLineResult.
        mBusLineSearch.setOnGetBusLineSearchResultListener(this);
        mBusLineSearch.searchBusLine((new BusLineSearchOption().city(API.city).uid(uid)));
    }

    private void search() {
        Intent intent = getIntent();
        // The destination comes from "latitude"/"longitude" and the start from
        // "startlatitude"/"startlongitude". Any missing extra falls back to 30.65/117.48, so
        // with no extras the start and end are the same point.
        double endLat = intent.getDoubleExtra("latitude", defaultLatitude);
        double endLng = intent.getDoubleExtra("longitude", defaultLongitude);
        double startLat = intent.getDoubleExtra("startlatitude", defaultLatitude);
        double startLng = intent.getDoubleExtra("startlongitude", defaultLongitude);
        // A walking search whose result arrives in onGetWalkingRouteResult.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        PlanNode stNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode).to(enNode));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view first, then any search object that was created.
        mMapView.onDestroy();
        if (mBusLineSearch != null) {
            mBusLineSearch.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Required by OnGetRoutePlanResultListener. Only walking searches are issued, so this callback
     * and the other non-walking route callbacks stay empty.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result, an error code, or a missing or empty route list all lead to the same
        // toast and nothing is drawn.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
        // Marker taps on the map are handed to the route overlay.
        baiduMap.setOnMarkerClickListener(overlay);
        // Only the first route line is drawn. Any other lines in the result are ignored.
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        // Runs after addToMap so the camera fits the route that was just drawn.
        overlay.zoomToSpan();

    }

    @Override
    public void onGetBusLineResult(BusLineResult result) {
        // Only the error code is checked here; no route-list check is needed for a bus line.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
        } else {
            // Removes earlier overlays before the bus line is drawn.
            baiduMap.clear();
            BusLineOverlay overlay = new BusLineOverlay(baiduMap);
            overlay.removeFromMap();
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
        }

    }


}
