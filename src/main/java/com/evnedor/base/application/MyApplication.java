package com.evnedor.base.application;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.utils.MyImageLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Base application of the library. The app's own subclass sets the static settings, then calls
 * onCreate(), which opens the database and the image loader and takes one location fix for the
 * screens that post or sort by place.
 */
public class MyApplication extends Application {

    public static Context context;
    /** 1: plain images are shown with rounded corners. */
    public static int Corner;
    /** Selects the refresh style of the list screens (2: SmartRefreshLayout). */
    public static int RefreshVersion;
    public static int LiveVersion;
    public static int FONTTYPE;
    public static double latitude;
    public static double lontitude;
    public String city;
    public String district;
    public String province;
    public String address;

    private static String packageName;
    private boolean upload = true;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MyImageLoader.init(this);
        OpenHelperManager.getHelper(this, DataBaseHelper.class);
        locate();
    }

    /** Fills the coordinates and the address from the first fix; a failed fix leaves them unset. */
    private void locate() {
        final LocationClient client = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    latitude = location.getLatitude();
                    lontitude = location.getLongitude();
                    province = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                    address = location.getAddrStr();
                }
            }
        });
        client.start();
    }

    public void setPackageName(String name) {
        packageName = name;
    }

    /** Whether the version check is still to run in this process. */
    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
