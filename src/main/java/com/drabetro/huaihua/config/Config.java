package com.drabetro.huaihua.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's module table.
 */
public class Config {

    /**
     * A services-grid module's JumpTo key → the screen it opens. The grid opens only modules whose
     * key is here; News, Shopping, zhuanti, NewsList, yaoyaole, VideoList, HuoDong and shipin (with
     * IsDuli) are started by name with their extras, every other key by this class name with the
     * module's name as extra "Title". The keys follow the app's own names for the screens (those of
     * its web links where it has one).
     */
    public static Map<String, String> IndexModel = new HashMap<String, String>();

    static {
        IndexModel.put("News", "com.evnedor.newslib3.activity.ActivityNewsFromIndex");
        IndexModel.put("Shopping", "com.evnedor.dtshop.activity.GoodsIndexActivity");
        IndexModel.put("zhuanti", "com.evnedor.newslib3.activity.NewsTheme");
        IndexModel.put("NewsList", "com.evnedor.newslib3.activity.NewsListActivity");
        IndexModel.put("yaoyaole", "com.evnedor.dtshake.activity.ShakeActivity");
        IndexModel.put("VideoList", "com.evnedor.dtvideo.activity.DuliVideoActivity");
        IndexModel.put("HuoDong", "com.evnedor.newslib3.activity.CommonActivity");
        IndexModel.put("shipin", "com.evnedor.dtvideo.activity.VideoTabActivity");
        IndexModel.put("zhibolist", "com.evnedor.base.livelib.activtity.TVShowActivity");
        IndexModel.put("dianbolist", "com.evnedor.dtvoc.activity.DianBoActivity");
        IndexModel.put("zhibofangtanlist", "com.drabetro.huaihua.activity.ZhiboListActivity");
        IndexModel.put("tuwenzhibo", "com.drabetro.huaihua.activity.LiveListActivity");
        IndexModel.put("huodongzhibo", "com.evnedor.base.livelib.activtity.ActivityLiveList");
        IndexModel.put("baoliaolist", "com.drabetro.huaihua.activity.BaoLiaoActivity");
        IndexModel.put("huzhu", "com.evnedor.dtmutual.activity.MutualActivity");
        IndexModel.put("wenzheng", "com.drabetro.huaihua.activity.PrimaryActivity");
        IndexModel.put("gongjiao", "com.evnedor.activity.BusActivity");
        IndexModel.put("tianqi", "activity.ActivityWeather");
        IndexModel.put("jifen", "com.evnedor.dtusercenter.activity.StoreActivity");
    }
}
