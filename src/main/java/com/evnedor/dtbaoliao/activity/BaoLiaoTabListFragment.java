/*
 * Shows a title bar and a horizontally scrolling tab strip above a ViewPager, with one tab and one
 * BaoLiaoFragment page per revelation class. onCreateView binds the widgets and creates the empty
 * lists, then asks BaoLiaoHttpService for the class list, passing a Messenger wrapped around
 * handler. The handler rebuilds the tabs and pages from the reply, or falls back to classes
 * already stored through the ORM helper (initDate) when the request reports an error. Page swipes
 * and tab clicks keep the tab highlight, the strip's scroll position and the static
 * lanmuname/lanmuID in step with the selected page. setData must be called before the view is
 * created, because initWidget reads isShowBack and initviewpage reads current.
 */
package com.evnedor.dtbaoliao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.view.NewsTitleTextView;
import com.evnedor.base.view.SyncHorizontalScrollView;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.adapter.BaoLiaoClassAdapter;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.RevelationClass;
import com.evnedor.dtbaoliao.service.BaoLiaoHttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoLiaoTabListFragment extends BaseFragment {

    private View mMainView;
    private ImageView baoliao_release;
    private SyncHorizontalScrollView mhsv;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragmentList;
    private List<Map<String, String>> fragmentnames;
    private ViewGroup rl_scroll;
    /**
     * Always starts with a synthetic entry that has an empty ID, followed by the loaded classes;
     * tab i and page i both match entry i.
     */
    public List<RevelationClass> revelationClass;//根据栏目分配的数据
    private BaoLiaoFragment baoliaoFragment;

    /**
     * Static, so the selected class name and ID can be read without a fragment instance; they are
     * rewritten on page selection and on tab clicks.
     */
    public static String lanmuname = "新闻";
    public static String lanmuID;//栏目ID
    private Button title_bar_right_text;
    private ImageView title_bar_right_img;
    /**
     * Class name of the tab to open first; stays null unless setData supplies one.
     */
    private String current;
    private boolean isShowBack = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_baoliao_main, container, false);
        initWidget();
        requestData();
        return mMainView;
    }

    /**
     * Fallback used when the network request fails: reads every RevelationClass stored locally
     * and, if any exist, builds the same tab and page layout as a successful reply.
     */
    private void initDate() {
        List<RevelationClass> all = getHelper().getMode(RevelationClass.class).queryForAll();
        if(all.size()>0){
            RevelationClass revClass = new RevelationClass();
            revClass.setID("");
            revClass.setClassName("全部");
            revelationClass.add(revClass);
            revelationClass.addAll(all);
            initTabView();
            initviewpage();
        }
    }

    /**
     * 初始化viewpage
     */
    protected void initviewpage() {
        // Clearing here lets the method run more than once without stacking pages from a previous
        // build.
        fragmentList.clear();
        // The first entry is selected by default, so the static selection is set to match it
        // before any page event fires.
        if (revelationClass.size() > 0) {
            lanmuname = revelationClass.get(0).getClassName();
            lanmuID = revelationClass.get(0).getID();
        }
        for (int i = 0; i < revelationClass.size(); i++) {
            baoliaoFragment = new BaoLiaoFragment();
            fragmentList.add(baoliaoFragment);
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", revelationClass.get(i).getClassName());
            map.put("id", revelationClass.get(i).getID());
            fragmentnames.add(map);
        }
        viewpager.setAdapter(new BaoLiaoClassAdapter(getFragmentManager(), fragmentList, fragmentnames));
        // Keeps every page alive instead of destroying pages off screen, so switching tabs does
        // not rebuild them.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                lanmuname = revelationClass.get(arg0).getClassName();
                lanmuID = "" + revelationClass.get(arg0).getID();
                NewsTitleTextView itemView = null;
                int tempWidth = 0;
                int tempWidthSum = 0;
                int i = 0;
                // A single pass measures every tab: tempWidth sums the widths left of the selected
                // tab, tempWidthSum sums all of them, and only the selected tab is highlighted.
                for (i = 0; i < rl_scroll.getChildCount(); i++) {
                    itemView = (NewsTitleTextView) rl_scroll.getChildAt(i);
                    int w = itemView.getMeasuredWidth();// 每一个textview的宽度
                    if (i < arg0) {
                        tempWidth += w;
                    }
                    tempWidthSum += w;
                    if (arg0 != i) {
                        itemView.setTextColor(Color.BLACK);
                        itemView.setIsHorizontaline(false);
                        itemView.setBackground(null);
                    } else {
                        itemView.setTextColor(getResources().getColor(R.color.common_color));
                        itemView.setIsHorizontaline(true);
                        itemView.setHorizontalineColor(getResources().getColor(R.color.common_color));
                    }
                }
                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

                int tabWeigh = rl_scroll.getChildAt(arg0).getMeasuredWidth();

                // Scroll offset that centres the selected tab. Example: widths 100, 120, 80,
                // screen 300, select index 2, so tempWidth = 220 and scrollX = 220 - (300 - 80) /
                // 2 = 110.
                int scrollX = tempWidth - (screenWidth - tabWeigh) / 2;
                // Moving right scrolls only once the right edge of the selected tab passes
                // mid-screen. With the example numbers, 220 + 80 = 300 >= 150, so the strip
                // scrolls to 110.
                if (mPreSelectItem < arg0) {
                    int temp = tempWidth + tabWeigh + 0;
                    if (temp >= screenWidth / 2) {
                        mhsv.setScrollX(scrollX);
                    }
                } else {
                    // Moving left or staying put: the width from the selected tab to the end of
                    // the strip must reach half the screen before the strip scrolls.
                    int temp = tempWidthSum - tempWidth;
                    if (temp >= screenWidth / 2) {
                        mhsv.setScrollX(scrollX);
                    }
                }
                // Stored so the next selection can tell which way the user moved.
                mPreSelectItem = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Searches for the tab whose class name equals current. If none matches, or current is
        // null, page 0 stays selected.
        int index = -1;
        if (current != null) {
            for (int i = 0; i < revelationClass.size(); i++) {
                if (current.equals(revelationClass.get(i).getClassName())) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            // getChildAt returns null when the index is outside the strip, and in that case the
            // preselection is skipped.
            NewsTitleTextView itemView = (NewsTitleTextView) rl_scroll.getChildAt(index);
            if (itemView != null) {
                itemView.setTextColor(getResources().getColor(R.color.common_color));
                itemView.setIsHorizontaline(true);
                itemView.setHorizontalineColor(getResources().getColor(R.color.common_color));
                // Changing the current item fires onPageSelected, which also recolours the other
                // tabs and scrolls the strip.
                viewpager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Index of the page that was selected before; onPageSelected uses it to tell the scroll
     * direction.
     */
    private int mPreSelectItem = 0;

    protected void initTabView() {
        // Removes tabs from any earlier build so rl_scroll always has exactly one child per entry.
        rl_scroll.removeAllViews();
        for (int i = 0; i < revelationClass.size(); i++) {
            NewsTitleTextView tv = new NewsTitleTextView(getActivity());
            // Each tab is as wide as its label text measured with the view's paint, plus 20dp
            // converted to pixels, and fills the strip's height.
            int itemWidth = (int) tv.getPaint().measureText(revelationClass.get(i).getClassName());
            tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth + DisplayMetricsTool.dip2px(getActivity(), 20), LinearLayout.LayoutParams.MATCH_PARENT));
            tv.setTextSize(16);
            tv.setText(revelationClass.get(i).getClassName());
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finds the clicked tab's index by comparing view references, then moves the
                    // pager there; the pager's listener applies the highlight.
                    for (int i = 0; i < rl_scroll.getChildCount(); i++) {
                        NewsTitleTextView child = (NewsTitleTextView) rl_scroll.getChildAt(i);
                        if (child == v) {
                            lanmuname = revelationClass.get(i).getClassName();
                            lanmuID = "" + revelationClass.get(i).getID();
                            viewpager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            });
            // The first tab starts highlighted to match the pager's default page 0.
            if (i == 0) {
                tv.setIsHorizontaline(true);
                tv.setTextColor(getResources().getColor(R.color.common_color));
                tv.setHorizontalineColor(getResources().getColor(R.color.common_color));
            } else {
                tv.setIsHorizontaline(false);
                tv.setTextColor(Color.BLACK);
            }
            rl_scroll.addView(tv);
        }
    }

    private void requestData() {
        String url = API.COMMON_URL + "interface/RevelationManagementAPI.ashx?action=GetClassName";
        // The reply reaches handler on the thread that created it, through the Messenger.
        getRevelationClass(getActivity(),url,API.STID,new Messenger(handler));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 11 means success: element 0 of the "list" parcelable array is itself the list of
                // classes. An empty list leaves revelationClass cleared, and no tabs are built.
                case 11:
                    //根据栏目分配的数据
                    revelationClass.clear();
                    ArrayList<?> parcelableArrayList = msg.getData().getParcelableArrayList(
                            "list");
                    List<RevelationClass> arrs = (ArrayList<RevelationClass>) parcelableArrayList.get(0);
                    if (arrs.size() > 0) {
                        RevelationClass revClass = new RevelationClass();
                        revClass.setID("");
                        revClass.setClassName("全部");
                        revelationClass.add(revClass);
                        revelationClass.addAll(arrs);
                        // Skips building views when the fragment is no longer attached to an
                        // activity.
                        if (getActivity() != null) {
                            initTabView();
                            initviewpage();
                        }
                    }
                    break;
                // Error codes 0 and -11 show a toast, then fall back to the locally stored
                // classes.
                case 0:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据请求异常", Toast.LENGTH_SHORT).show();
                        initDate();
                    }
                    break;
                case -11:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                        initDate();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 服务
     * @param context
     * @param url
     * @param StID
     * @param messenger
     */
    public void getRevelationClass(Context context,
                                   String url, String StID, Messenger messenger) {
        // Sends all request parameters as intent extras. The messenger travels under the class
        // message key, so the service can send its reply back to handler.
        Intent localIntent = new Intent(context, BaoLiaoHttpService.class);
        localIntent.putExtra("api", BaoLiaoAPI.BAOLIAO_CLASS_API);
        localIntent.putExtra(BaoLiaoAPI.BAOLIAO_CLASS_MESSAGE, messenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        context.startService(localIntent);
    }

    /**
     * Must be called before onCreateView, because both values are read only while the view is
     * being built.
     */
    public void setData (String current,boolean isShowBack){
        this.current=current;
        this.isShowBack=isShowBack;
    }

    private void initWidget() {
        // The back button finishes the host activity only when isShowBack is true; otherwise it is
        // hidden.
        if (isShowBack) {
            mMainView.findViewById(R.id.title_bar_back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            mMainView.findViewById(R.id.title_bar_back).setVisibility(View.GONE);
        }
        ((TextView) mMainView.findViewById(R.id.title_bar_center)).setText("爆料中心");
        title_bar_right_text = (Button) mMainView.findViewById(R.id.title_bar_right_text);
        title_bar_right_text.setVisibility(View.VISIBLE);
        title_bar_right_text.setText("我的爆料");
        title_bar_right_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "My reports" opens through an implicit action built from basePackage if a user
                // is stored, and the login action if not.
                UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
                if (user != null) {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "mybaoliao");
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.push_bottom_in, R.anim.push_alpha_out);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "login");
                    startActivity(intent);
                }
            }
        });
        baoliao_release = (ImageView) mMainView.findViewById(R.id.baoliao_release);
        baoliao_release.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing a report also needs a stored user; without one the login screen opens
                // instead.
                UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
                if (user != null) {
                    Intent intent = new Intent(getActivity(), BaoLiaoReleaseActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha_out);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "login");
                    startActivity(intent);
                }
            }
        });
        mhsv = (SyncHorizontalScrollView) mMainView.findViewById(R.id.mhsv);
        rl_scroll = (ViewGroup) mMainView.findViewById(R.id.tab_content);
        // Attaches the tab container to the scroll view; both arrow arguments are null.
        mhsv.setContentAndArrows(rl_scroll, null, null, getActivity());
        viewpager = (ViewPager) mMainView.findViewById(R.id.viewpager);
        // The lists are created here, before requestData runs in onCreateView, so the handler and
        // initDate always find them non-null.
        fragmentList = new ArrayList<Fragment>();
        revelationClass = new ArrayList<RevelationClass>();
        fragmentnames = new ArrayList<Map<String, String>>();
    }
}
