/*
 * Shows index modules as a paged grid of four modules per page. Each page is an IndexModelFragment
 * whose view goes into a ViewPager, with a row of dots marking the current page. setData stores
 * the models and rebuilds the pages once the views exist; otherwise inite, called from
 * onCreateView, builds them. A click on a module is routed by its flags. Inside HTML modules and
 * outside links open NewsWebView. Other inside modules are matched by their jump target to a news,
 * theme, list, shake, video or activity screen, or to a class name taken from Config.IndexModel.
 * Voting, points and shake targets first need a logged-in user.
 */
package com.drabetro.huaihua.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.config.Config;
import com.drabetro.huaihua.model.IndexModel;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.dtlogin.activity.LoginActivity;
import com.evnedor.dtshake.activity.ShakeActivity;
import com.evnedor.dtvideo.activity.DuliVideoActivity;
import com.evnedor.newslib3.activity.ActivityNewsFromIndex;
import com.evnedor.newslib3.activity.CommonActivity;
import com.evnedor.newslib3.activity.NewsListActivity;
import com.evnedor.newslib3.activity.NewsTheme;
import com.evnedor.newslib3.activity.NewsWebView;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndexServiceTop extends BaseFragment {

    private View mMainView;
    private ViewPager mPager;
    /**
     * Holds one IndexModelFragment per page; each initPager call rebuilds it, and MyAdapter reads
     * it.
     */
    private List<IndexModelFragment> list;
    private List<IndexModel> indexModels;
    /**
     * Holds one indicator view per page, in page order; initeOval fills it and onPageSelected
     * restyles it.
     */
    private List<View> dots = new ArrayList<>();
    private LinearLayout ll_oval;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_service_top, container, false);
        // inite looks up views inside mMainView, so it can only run after the layout is inflated.
        inite();
        return mMainView;
    }

    @Override
    public void inite() {
        mPager = (ViewPager) mMainView.findViewById(R.id.viewpager);
        ll_oval = (LinearLayout) mMainView.findViewById(R.id.oval);
        initPager();
    }

    public void setData(List<IndexModel> indexModels) {
        this.indexModels = indexModels;
        // mPager is null before onCreateView, so models set early are only stored and get paged
        // when inite runs.
        if (mPager != null) {
            initPager();
        }
    }

    private void initPager() {
        // Old page views are removed before the pages are rebuilt and a new adapter is set.
        mPager.removeAllViews();
        list = new ArrayList<>();
        if (indexModels != null) {
            int size = indexModels.size();
            // The page count is the model count divided by four, rounded up: 10 models give 3
            // pages, 8 give 2, and 0 give no pages, no dots and an empty adapter.
            int pagerNumber = size % 4 == 0 ? size / 4 : size / 4 + 1;
            if (pagerNumber >= 1) {
                initeOval(pagerNumber);
            }
            for (int i = 0; i < pagerNumber; i++) {
                IndexModelFragment fragment = new IndexModelFragment(getActivity());
                List<IndexModel> subList;
                // The last page ends at i*4 plus the remainder: with 10 models, page 2 covers
                // indices 8 and 9, while full pages take four each.
                if (pagerNumber - 1 == i) {
                    subList = indexModels.subList(i * 4, size % 4 == 0 ? (i + 1) * 4 : i * 4 + size % 4);
                } else {
                    subList = indexModels.subList(i * 4, (i + 1) * 4);
                }
                // subList returns views over indexModels, so the pages share the same model
                // objects rather than copies.
                fragment.setData(subList);
                fragment.setItemClick(new IndexModelFragment.ItemClick() {
                    @Override
                    public void onItemClick(int position, IndexModel model) {
                        Intent intent = new Intent();
                        // The flags must equal the exact string "True"; any other value, null
                        // included, counts as false.
                        if ("True".equals(model.getIsInside())) {
                            if ("True".equals(model.getIsHtml())) {
                                if ("TouPiao".equals(model.getJumpTo())) {
                                    // A voting page gets the user's GUID as a query parameter;
                                    // with no logged-in user, the click shows a prompt and opens
                                    // login instead.
                                    UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
                                    if (user == null) {
                                        Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        return;
                                    }
                                    String url = model.getHtmlUrl() + "?UserGUID=" + user.getUserGUID();
                                    intent.putExtra("PageUrl", url);
                                } else {
                                    intent.putExtra("PageUrl", model.getHtmlUrl());
                                }
                                intent.putExtra("Title", model.getModuleName());
                                intent.putExtra("IndexMultiple", model.getIndexMultiple());
                                intent.setClass(getActivity(), NewsWebView.class);
                            } else {
                                String jumpTo = model.getJumpTo();
                                // Only jump targets that are keys of Config.IndexModel are
                                // handled; an empty or unlisted target shows a "no such module"
                                // toast.
                                if (!TextUtils.isEmpty(jumpTo) && Config.IndexModel.containsKey(jumpTo)) {
                                    try {
                                        if (jumpTo.equals("News")) {//新闻
                                            intent.putExtra("id", model.getReMark());
                                            intent.putExtra("name", model.getModuleName());
                                            intent.setClass(getActivity(), ActivityNewsFromIndex.class);
                                            startActivity(intent);
                                            return;
                                        } else if (jumpTo.equals("zhuanti")) {
                                            intent.setClass(getActivity(), NewsTheme.class);
                                            intent.putExtra("LanMuId", model.getReMark());
                                            intent.putExtra("TitleName", model.getModuleName());
                                            startActivity(intent);
                                            return;
                                        } else if (jumpTo.equals("NewsList")) {
                                            intent.setClass(getActivity(), NewsListActivity.class);
                                            intent.putExtra("lanmuChID", model.getReMark());
                                            intent.putExtra("ChannelName", model.getModuleName());
                                            startActivity(intent);
                                            return;
                                        } else if (jumpTo.equals("jifen") && Assistant.getUserInfoByOrm(getActivity()) == null) {
                                            // The points store needs a logged-in user, as shake does.
                                            Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            return;
                                        } else if (jumpTo.equals("yaoyaole")) {
                                            UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
                                            if (user == null) {
                                                Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                return;
                                            }
                                            intent.setClass(getActivity(), ShakeActivity.class);
                                            startActivity(intent);
                                            return;
                                        } else if ("VideoList".equals(model.getJumpTo())) {
                                            intent.setClass(getActivity(), DuliVideoActivity.class);
                                            intent.putExtra("DuliID", model.getReMark());
                                            intent.putExtra("lanmuName", model.getModuleName());
                                            startActivity(intent);
                                            return;
                                        } else if ("HuoDong".equals(model.getJumpTo())) {
                                            intent.setClass(getActivity(), CommonActivity.class);
                                            // The activity screen opens inside CommonActivity,
                                            // which is given the fully qualified name of the
                                            // screen to host.
                                            intent.putExtra("packgeName", "com.evnedor.dtactivities.activity.ActiveActivity");
                                            intent.putExtra("name", "我的");
                                            startActivity(intent);
                                            return;
                                        }
                                        // A logged-in "jifen" click, like any listed target with
                                        // no branch above, reaches this point: the mapped class
                                        // name is loaded by reflection and started with the module
                                        // name as its title.
                                        Class<?> clazz = Class.forName(Config.IndexModel.get(jumpTo));
                                        intent.putExtra("Title", model.getModuleName());
                                        intent.setClass(getActivity(), clazz);
                                        startActivity(intent);
                                        return;
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "暂无该模块!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Outside links always open the web view. The PageUrl put here is
                            // kept below for voting jumps; otherwise the module-name check puts
                            // the same key again and the later value wins.
                            if ("TouPiao".equals(model.getJumpTo())) {
                                UserInfoModel user1 = Assistant.getUserInfoByOrm(getActivity());
                                if (user1 == null) {
                                    Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    return;
                                }
                                intent.putExtra("PageUrl", model.getHtmlUrl() + "?UserGUID=" + Assistant.getUserInfoByOrm(getActivity()).getUserGUID());
                            } else {
                                intent.putExtra("PageUrl", model.getHtmlUrl());
                            }
                            if (model.getModuleName().equals("投票")) {
                                if (Assistant.getUserInfoByOrm(getActivity()) == null) {
                                    Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    return;
                                }
                                intent.putExtra("PageUrl", model.getHtmlUrl() + "?UserGUID=" + Assistant
                                        .getUserInfoByOrm(getActivity()).getUserGUID());
                            } else if (!"TouPiao".equals(model.getJumpTo())) {
                                intent.putExtra("PageUrl", model.getHtmlUrl());
                            }
                            intent.putExtra("Title", model.getModuleName());
                            // Type and LogoUrl are passed only on outside links.
                            intent.putExtra("Type", model.getModuleType());
                            intent.putExtra("LogoUrl", model.getModuleLogo());
                            intent.putExtra("IndexMultiple", model.getIndexMultiple());
                            intent.setClass(getActivity(), NewsWebView.class);
                        }
                        // The HTML and outside-link branches end here with intents aimed at
                        // NewsWebView; the other handled branches start their own screen and
                        // return early.
                        startActivity(intent);

                    }
                });
                list.add(fragment);
            }
            // The adapter is set after every page is built, because getCount reads list.
            mPager.setAdapter(new MyAdapter());
            // Setting the offscreen limit to the page count keeps every page attached, so swiping
            // back does not remove and re-add page views.
            mPager.setOffscreenPageLimit(list.size());
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @SuppressLint("NewApi")
                @Override
                public void onPageSelected(int position) {
                    // Dot i stands for page i: the selected page's dot gets the focus drawable and
                    // every other dot the normal one.
                    for (int i = 0; i < dots.size(); i++) {
                        if (i == position) {
                            dots.get(i).setBackground(getActivity().getResources().getDrawable(R.drawable.dot_foucus));
                        } else {
                            dots.get(i).setBackground(getActivity().getResources().getDrawable(R.drawable.normal_dot));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Pages are the views held by the fragments in list, not fragments run by a fragment manager.
     * instantiateItem adds a fragment's mMainView and returns that same view as the page key, so
     * isViewFromObject can compare by identity.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewGroup) container).addView(list.get(position).mMainView);
            return list.get(position).mMainView;
        }
    }

    @SuppressLint("NewApi")
    private void initeOval(int num) {
        try {
            ll_oval.removeAllViews();
            dots.clear();
            for (int i = 0; i < num; i++) {
                View view = new View(getActivity());
                if (i == 0) {
                    view.setBackground(getActivity().getResources().getDrawable(R.drawable.dot_foucus));
                } else {
                    view.setBackground(getActivity().getResources().getDrawable(R.drawable.normal_dot));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 8));
                params.leftMargin = DensityUtil.dip2px(getActivity(), 10);
                view.setLayoutParams(params);
                dots.add(view);
                ll_oval.addView(view);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }
}
