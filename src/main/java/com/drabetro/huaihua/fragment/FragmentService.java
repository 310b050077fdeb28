/*
 * Shows the index modules as a two-column grid inside a pull-to-refresh scroll view, with a header
 * row before each group of module types and a child fragment above the grid for flagged modules.
 * getDataIndex sends a request whose reply reaches the handler through a Messenger. A success
 * message is sorted by module type, replaces the ORM cache and goes to setLine, while a failure
 * message feeds the cached rows to setLine instead. setLine rebuilds indexModels, the one list
 * that the adapter, the span lookup and the click listener all read, so grid positions match list
 * indexes. A click routes each module to a native screen or to a web page.
 */
package com.drabetro.huaihua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.adapter.IndexServiceAdapter;
import com.drabetro.huaihua.api.IndexAPI;
import com.drabetro.huaihua.config.Config;
import com.drabetro.huaihua.divider.DividerItemDecoration;
import com.drabetro.huaihua.listener.OnRecylerViewItemClick;
import com.drabetro.huaihua.model.IndexModel;
import com.drabetro.huaihua.service.IndexHttpService;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtlogin.activity.LoginActivity;
import com.evnedor.dtshake.activity.ShakeActivity;
import com.evnedor.dtshop.activity.GoodsIndexActivity;
import com.evnedor.dtvideo.activity.DuliVideoActivity;
import com.evnedor.newslib3.activity.ActivityNewsFromIndex;
import com.evnedor.newslib3.activity.CommonActivity;
import com.evnedor.newslib3.activity.NewsListActivity;
import com.evnedor.newslib3.activity.NewsTheme;
import com.evnedor.newslib3.activity.NewsWebView;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 便民服务fragment
 */
@SuppressWarnings("unchecked")
public class FragmentService extends BaseFragment {

    /**
     * Root view inflated in onCreateView; inite looks up every child view from it, so inite must
     * run after inflation.
     */
    private View mMainView;

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private RecyclerView refreshableView;
    /**
     * Child fragment that shows the modules flagged by IsDel; it is created on the first setLine
     * call and reused after that.
     */
    private FragmentIndexServiceTop fragment;
    /**
     * Rows shown in the grid, meaning both module rows and inserted header rows; setLine clears
     * and refills it, and the adapter, span lookup and click listener read it by position.
     */
    private List<IndexModel> indexModels = new ArrayList<>();
    private IndexServiceAdapter adapter;

    /**
     * ORM table that caches the last successful module list; the field is set when the fragment is
     * constructed, emptied and refilled on each successful load, and read when the request fails.
     */
    private RuntimeExceptionDao<IndexModel, String> dao = getHelper().getMode(IndexModel.class);

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            @Nullable
                    ViewGroup container,
            @Nullable
                    Bundle savedInstanceState) {
        mMainView = inflater.inflate(
                R.layout.fragment_index_service,
                container,
                false);
        // Views, listeners and the first request are set up again each time the view is created.
        inite();
        return mMainView;
    }

    @Override
    public void inite() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id
                .pull_refresh);
        refreshableView = (RecyclerView) mMainView.findViewById(R.id.recylerview);
        // Nested scrolling is turned off so the grid scrolls together with the surrounding
        // pull-to-refresh ScrollView instead of on its own.
        refreshableView.setNestedScrollingEnabled(false);
        final GridLayoutManager manager = new GridLayoutManager(
                getActivity(),
                2);
        refreshableView.setLayoutManager(manager);

        mPullToRefreshScrollView.setHeaderLayout(new PullHeaderLayout(getActivity()));
        mPullToRefreshScrollView.setFooterLayout(new LoadingFooterLayout(
                getActivity(),
                PullToRefreshBase.Mode.PULL_FROM_END));

        mPullToRefreshScrollView.setHasPullUpFriction(true);
        // Only a pull down reloads; the pull-up callback is empty, so the footer layout never
        // loads anything.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                getDataIndex();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
            }

        });
        // The adapter gets the same list instance that setLine fills, and setLine later hands that
        // list back to it through setData.
        adapter = new IndexServiceAdapter(
                indexModels,
                getActivity());
        // Header rows (TYPE_LINE) take every span and so fill a whole row, while other rows take
        // one of the two spans; for example a header at position 0 fills row one, and positions 1
        // and 2 share row two.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == IndexServiceAdapter.TYPE_LINE ? manager
                        .getSpanCount() : 1;
            }
        });
        refreshableView.setAdapter(adapter);
        refreshableView.addItemDecoration(new DividerItemDecoration(
                getActivity(),
                2,
                1,
                getResources().getColor(R.color.dt_list_item_underline)));
        // First load; the grid stays empty until its reply arrives.
        getDataIndex();

        adapter.setListener(new OnRecylerViewItemClick() {
            @Override
            public void onItemClick(final int position, View parent) {
                // Positions count the header rows too, since indexModels holds them alongside the
                // modules.
                IndexModel model = indexModels.get(position);
                Intent intent = new Intent();
                // There are three routes: IsInside "True" with IsHtml not "True" opens a native
                // screen chosen by JumpTo, IsInside "True" with IsHtml "True" opens NewsWebView,
                // and anything else opens NewsWebView with the extra Type and LogoUrl extras.
                if ("True".equals(model.getIsInside())) {
                    if (!"True".equals(model.getIsHtml())) {
                        String jumpTo = model.getJumpTo();
                        // JumpTo must be a key of Config.IndexModel, even for the names handled by
                        // the explicit branches below; otherwise the "no such module" toast
                        // further down is shown.
                        if (!TextUtils.isEmpty(jumpTo) && Config.IndexModel.containsKey(jumpTo)) {
                            try {
                                // Each explicit branch sets its own target and extras, starts it
                                // and returns before the reflection fallback; ReMark is sent under
                                // a different extra key for each news screen.
                                if (jumpTo.equals("News")) {
                                    intent.putExtra("id", model.getReMark());
                                    intent.putExtra("name", model.getModuleName());
                                    intent.setClass(
                                            getActivity(),
                                            ActivityNewsFromIndex.class);
                                    startActivity(intent);
                                    return;
                                }
                                if (jumpTo.equals("Shopping")) {
                                    intent.setClass(
                                            getActivity(),
                                            GoodsIndexActivity.class);
                                    startActivity(intent);

                                    return;
                                }
                                if (jumpTo.equals("zhuanti")) {
                                    intent.setClass(
                                            getActivity(),
                                            NewsTheme.class);
                                    intent.putExtra("LanMuId", model.getReMark());
                                    intent.putExtra("TitleName", model.getModuleName());
                                    startActivity(intent);

                                    return;
                                }
                                if (jumpTo.equals("NewsList")) {
                                    intent.setClass(
                                            getActivity(),
                                            NewsListActivity.class);
                                    intent.putExtra("lanmuChID", model.getReMark());
                                    intent.putExtra("ChannelName", model.getModuleName());
                                    startActivity(intent);

                                    return;
                                }
                                // Shake and the points store require a logged-in user. Without
                                // one, a toast is shown, the login screen opens and the screen is
                                // not started.
                                if (jumpTo.equals("jifen") && Assistant.getUserInfoByOrm(getActivity()) == null) {
                                    Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    return;
                                }
                                if (jumpTo.equals("yaoyaole")) {
                                    UserInfoModel userInfo = Assistant.getUserInfoByOrm( getActivity());
                                    if (userInfo == null) {
                                        Toast.makeText( getActivity(),
                                                "请先登录!",
                                                Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(
                                                getActivity(),
                                                LoginActivity.class));
                                        return;
                                    }
                                    intent.setClass(
                                            getActivity(),
                                            ShakeActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                // VideoList sends ReMark as DuliID, while the shipin branch below
                                // sends the model's DuliID field and also needs IsDuli "True".
                                if ("VideoList".equals(model.getJumpTo())) {
                                    intent.setClass(
                                            getActivity(),
                                            DuliVideoActivity.class);
                                    intent.putExtra(
                                            "DuliID",
                                            model.getReMark());
                                    intent.putExtra(
                                            "lanmuName",
                                            model.getModuleName());
                                    startActivity(intent);
                                    return;
                                }
                                // HuoDong opens CommonActivity and passes the target class name as
                                // a string extra, together with a fixed title, instead of setting
                                // that class on the intent.
                                if ("HuoDong".equals(model.getJumpTo())) {
                                    intent.setClass(
                                            getActivity(),
                                            CommonActivity.class);
                                    intent.putExtra(
                                            "packgeName",
                                            "com.evnedor.dtactivities.activity.ActiveActivity");
                                    intent.putExtra(
                                            "name",
                                            "我的");
                                    startActivity(intent);
                                    return;
                                }
                                if ("True".equals(model.getIsDuli()) && "shipin".equals(model
                                        .getJumpTo())) {
                                    intent.putExtra(
                                            "DuliID",
                                            model.getDuliID());
                                    intent.putExtra(
                                            "lanmuName",
                                            model.getModuleName());
                                    intent.setClass(
                                            getActivity(),
                                            DuliVideoActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                // Fallback for every other key, including jifen for a logged-in
                                // user: the map value is taken as a class name, loaded by
                                // reflection and started with only the Title extra. A name that
                                // does not resolve throws ClassNotFoundException and shows the
                                // toast below.
                                Class<?> clazz = Class.forName(Config.IndexModel.get(jumpTo));
                                intent.putExtra(
                                        "Title",
                                        model.getModuleName());
                                intent.setClass(
                                        getActivity(),
                                        clazz);
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(
                                        getActivity(),
                                        "暂未该功能!",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Returning here keeps the native route from reaching the web page
                            // startActivity at the end of the listener.
                            return;
                        }
                        Toast.makeText(
                                getActivity(),
                                "暂无该模块!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Voting pages need a user: the user's GUID is appended as a query parameter,
                    // so a HtmlUrl h becomes h?UserGUID=g. Without a stored user the login screen
                    // opens instead.
                    if ("TouPiao".equals(model.getJumpTo())) {
                        UserInfoModel userInfo = Assistant.getUserInfoByOrm( getActivity());
                        if (userInfo == null) {
                            Toast.makeText( getActivity(),
                                    "请先登录!",
                                    Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(
                                    getActivity(),
                                    LoginActivity.class));
                            return;
                        }

                        String url = model.getHtmlUrl() + "?UserGUID=" + userInfo.getUserGUID();
                        intent.putExtra(
                                "PageUrl",
                                url);
                    } else {
                        intent.putExtra(
                                "PageUrl",
                                model.getHtmlUrl());
                    }

                    // Both web page routes fill PageUrl first and then the title and
                    // IndexMultiple; the page itself is started by the call at the end of the
                    // listener.
                    intent.putExtra(
                            "Title",
                            model.getModuleName());
                    intent.putExtra(
                            "IndexMultiple",
                            model.getIndexMultiple());
                    intent.setClass(
                            getActivity(),
                            NewsWebView.class);
                } else {
                    // Same voting rule as the branch above, applied to modules whose IsInside is
                    // not "True".
                    if ("TouPiao".equals(model.getJumpTo())) {
                        UserInfoModel user = Assistant.getUserInfoByOrm( getActivity());
                        if (user == null) {
                            Toast.makeText( getActivity(),
                                    "请先登录!",
                                    Toast.LENGTH_SHORT)
                                    .show();
                            startActivity(new Intent(
                                    getActivity(),
                                    LoginActivity.class));
                            return;
                        }
                        intent.putExtra(
                                "PageUrl",
                                model.getHtmlUrl()
                                        + "?UserGUID="
                                        + Assistant.getUserInfoByOrm( getActivity())
                                        .getUserGUID());
                    } else {
                        intent.putExtra(
                                "PageUrl",
                                model.getHtmlUrl());
                    }
                    // This PageUrl replaces the one set just above, because putExtra overwrites
                    // the same key, except for a "TouPiao" JumpTo, which keeps its GUID URL. The
                    // module name "投票" also gets the GUID URL.
                    if (model.getModuleName().equals("投票")) {
                        // A module named 投票 is also checked for a logged-in user, even when its
                        // JumpTo is not TouPiao.
                        if (Assistant.getUserInfoByOrm( getActivity()) == null) {
                            Toast.makeText( getActivity(),
                                    "请先登录!",
                                    Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(
                                    getActivity(),
                                    LoginActivity.class));
                            return;
                        }
                        intent.putExtra(
                                "PageUrl",
                                model.getHtmlUrl()
                                        + "?UserGUID="
                                        + Assistant.getUserInfoByOrm( getActivity())
                                        .getUserGUID());
                    } else if (!"TouPiao".equals(model.getJumpTo())) {
                        intent.putExtra(
                                "PageUrl",
                                model.getHtmlUrl());
                    }
                    // This route also passes Type and LogoUrl, which the inside web route does
                    // not.
                    intent.putExtra(
                            "Title",
                            model.getModuleName());
                    intent.putExtra(
                            "Type",
                            model.getModuleType());
                    intent.putExtra(
                            "LogoUrl",
                            model.getModuleLogo());
                    intent.putExtra(
                            "IndexMultiple",
                            model.getIndexMultiple());
                    intent.setClass(
                            getActivity(),
                            NewsWebView.class);
                }
                // Reached only by the two web page routes; the native route always returns
                // earlier.
                startActivity(intent);
            }
        });
    }

    /**
     * 获取模块类型的排序位置
     */
    private int getSort(IndexModel o1) {
        String moduleType = o1.getModuleType();
        // The rank is the index of the type in "124653": "1" gives 0, "2" gives 1, "4" gives 2,
        // "6" gives 3, "5" gives 4 and "3" gives 5. A null or empty type ranks 0, the same as "1",
        // and a type not found in the string, such as "99", gives -1 and sorts first.
        return TextUtils.isEmpty(moduleType) ? 0 : "124653".indexOf(moduleType);
    }

    /**
     * Receives replies to the request started in getDataIndex through a Messenger wrapped around
     * it; code 404 means failure and 1990 carries the module list, and both codes end the refresh
     * animation. The no-argument Handler is bound to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 404:// 请求失败，读取缓存
                    mPullToRefreshScrollView.onRefreshComplete();
                    getIndexByCache();
                    break;
                case 1990:// 首页模块回调
                    mPullToRefreshScrollView.onRefreshComplete();
                    // The list arrives wrapped: element 0 of the parcelable list stored under
                    // "list" is itself the module list.
                    List<IndexModel> tempList = (List<IndexModel>) msg.getData().getParcelableArrayList("list").get(0);
                    // An empty reply leaves both the grid and the cache as they were.
                    if (tempList.size() > 0) {
                        // Collections.sort is stable, so modules of the same type keep the order
                        // the server sent.
                        Collections.sort(tempList, new Comparator<IndexModel>() {
                            @Override
                            public int compare(IndexModel o1, IndexModel o2) {
                                // Returns 1 when o1 ranks after o2, -1 when it ranks before,
                                // and 0 for equal ranks.
                                int result = 0;
                                try {
                                    int sort1 = getSort(o1);
                                    int sort2 = getSort(o2);
                                    if (sort1 > sort2) {
                                        result = 1;
                                    } else if (sort1 < sort2) {
                                        result = -1;
                                    }
                                } catch (NumberFormatException e) {
                                }
                                return result;
                            }
                        });
                        // The cache is emptied first so that setLine, which stores each module
                        // with createIfNotExists, leaves only the latest list in it.
                        dao.delete(dao.queryForAll());
                        setLine(tempList);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取首页数据
     */
    public void getDataIndex() {
        // Builds the module list URL from the shared API base and the station ID, then passes it
        // to requestData with the handler's Messenger and the IndexHttpService class; the answer
        // comes back as message 404 or 1990.
        String url = API.COMMON_URL + "Interface/IndexModule.ashx?action=GetIndexMouble&StID=" +
                API.STID;
        requestData(
                getActivity(),
                url,
                new Messenger(handler),
                0x22,
                IndexAPI.GET_INDEX_MOKUAI_MESSENGER,
                IndexHttpService.class);
    }

    /**
     * 设置数据，按模块类型插入分组标题
     */
    private void setLine(List<IndexModel> tempList) {
        // topList collects modules for the child fragment, and tempType holds the type of the last
        // module added, so a header is inserted only where the type changes.
        List<IndexModel> topList = new ArrayList<>();
        String tempType = "";
        IndexModel model;
        indexModels.clear();
        for (int i = 0; i < tempList.size(); i++) {
            model = tempList.get(i);
            // Each module is stored before the type checks below, so modules that are later left
            // out of the grid still reach the cache.
            dao.createIfNotExists(model);
            String moduleType = model.getModuleType();
            IndexModel indexModel = new IndexModel();
            // Types "2" and "4" hit continue, which skips adding the module, the topList check and
            // the tempType update, so every module of those types is left out. For example, after
            // a "1" module, each "2" module still differs from tempType "1" and is skipped. A null
            // type adds the module with no header and sets tempType to null.
            if (model.getModuleType() != null && !moduleType.equals(tempType)) {
                if ("1".equals(model.getModuleType())) {
                    indexModel.setModuleName("资讯");
                } else if ("2".equals(model.getModuleType())) {
                    indexModel.setModuleName("视频");
                    continue;
                } else if ("3".equals(model.getModuleType())) {
                    indexModel.setModuleName("互动");
                } else if ("4".equals(model.getModuleType())) {
                    indexModel.setModuleName("出行");
                    continue;
                } else if ("5".equals(model.getModuleType())) {
                    indexModel.setModuleName("电商");
                } else if ("6".equals(model.getModuleType())) {
                    indexModel.setModuleName("便民");
                }
                // A header row gets type "99" and is added just before its module; a type outside
                // "1" to "6" still gets a header, but with no name set.
                indexModel.setModuleType("99");
                indexModels.add(indexModel);
                indexModels.add(tempList.get(i));
            } else {
                indexModels.add(tempList.get(i));
            }
            // Modules whose IsDel is "True" also go to the child fragment's list, in addition to
            // the grid.
            if (model.getIsDel().equals("True"))
                topList.add(model);
            tempType = moduleType;
        }
        // The child fragment is added to fragment_container only once, on the first load; later
        // loads, including loads from the cache, just hand it the new list.
        if (fragment == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment = new FragmentIndexServiceTop();
            fragment.setData(topList);
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        } else {
            fragment.setData(topList);
        }
        // indexModels is the same list the adapter already holds, so setData and the refresh show
        // the rebuilt rows.
        adapter.setData(indexModels);
        adapter.notifyDataSetChanged();
    }

    private void getIndexByCache() {
        // With no table or no rows the grid stays as it is until the next pull down.
        if (dao.isTableExists()) {
            // Cached rows are passed in the order queryForAll returns them, without the type sort
            // the success path applies, and setLine stores each of them again with
            // createIfNotExists.
            List<IndexModel> cacheList = dao.queryForAll();
            if (cacheList.size() > 0) {
                setLine(cacheList);
            }
        }
    }
}
