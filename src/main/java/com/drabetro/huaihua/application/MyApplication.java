/*
 * Sets static settings of the base library before the base application's onCreate runs: package
 * name, server endpoints, statistics id, share title, database version and the colours of
 * hot-click and gallery views. online() is the endpoint set applied here. test1, test and newTest
 * write the same API fields with other hosts, so changing environment means calling one of them in
 * its place.
 */
package com.drabetro.huaihua.application;

import android.graphics.Color;

import com.drabetro.huaihua.R;
import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.utils.MaiDianUtils;
import com.evnedor.base.view.HotClickView;
import com.evnedor.base.view.MyAdGallery;

public class MyApplication extends com.evnedor.base.application.MyApplication {

    @Override
    public void onCreate() {
        setPackageName("com.drabetro.huaihua");
        online();
        MaiDianUtils.MECHANISM_ID = "YOUR_MECHANISM_ID";
        API.UPLOAD_FILE_IP_ADDRESS = "203.0.113.20";
        API.ShareName = "掌上怀化";
        RefreshVersion = 2;
        Corner = 1;
        DataBaseHelper.VERSION = 36;
        HotClickView.TEXT_COLOR = Color.WHITE;
        HotClickView.TEXT_BG = getResources().getColor(R.color.common_color);
        MyAdGallery.isFallowAll = false;
        // super.onCreate runs last so that base initialisation sees every value assigned above.
        super.onCreate();
    }

    private void test1() {
        API.COMMON_URL = "http://203.0.113.10:7090/";
        API.COMMON_URL_JS = "http://203.0.113.10:7090/";
        API.ICON_URL = "http://203.0.113.10:7090/";
        API.SHARE_URL_PR = "http://203.0.113.10:7090/";
        // SHARE_URL_GUID is built from SHARE_URL_PR, so the prefix must be assigned first; a share
        // link is this string followed by a guid.
        API.SHARE_URL_GUID = API.SHARE_URL_PR + "Share/Shares.aspx?guid=";

    }

    private void test() {
        API.COMMON_URL = "http://203.0.113.10:8077/";
        API.COMMON_URL_JS = "http://203.0.113.10:8077/";
        API.ICON_URL = "http://203.0.113.10:8077/";
        API.SHARE_URL_PR = "http://203.0.113.10:8077/";
        API.SHARE_URL_GUID = API.SHARE_URL_PR + "Share/Shares.aspx?guid=";

    }

    private void newTest() {
        API.COMMON_URL = "http://slb.staging.example/";
        API.COMMON_URL_JS = "http://slb.staging.example/";
        API.ICON_URL = "http://slb.staging.example/";
        API.SHARE_URL_PR = "http://slb.staging.example/";
        API.SHARE_URL_GUID = API.SHARE_URL_PR + "Share/Shares.aspx?guid=";
    }

    private void online() {
        API.COMMON_URL = "http://slb.portal.example/";
        API.COMMON_URL_JS = "http://slb.portal.example/";
        API.ICON_URL = "http://portal.example/";
        API.SHARE_URL_PR = "http://portal.example/";
        API.SHARE_URL_GUID = API.SHARE_URL_PR + "Share/Shares.aspx?guid=";
        // SHARE_LOGO is set only by online(); the other endpoint methods leave it as it was.
        API.SHARE_LOGO = API.SHARE_URL_PR + "Share/images/20180607153901.png";
    }
}
