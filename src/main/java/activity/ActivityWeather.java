/*
 * Shows the weather for one city in a two-page pager (today's forecast and a life-index page) and
 * picks a background picture from the forecast text. On start it parses three comma-separated GBK
 * asset files into shared static city lists on a worker thread, then uses a one-shot location fix
 * to get the city name. The main-thread handler turns that name into a city code, builds the
 * request URL and starts WeatherService with a Messenger wrapping the handler; replies handled
 * there are message 5 (a text to show) and 500 (parsed beans). A city picked in
 * WeatherAllCityActivity re-runs the request with the returned code.
 */
package activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import api.WeatherAPI;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.dtweather.R;
import com.evnedor.base.view.ZDYProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import model.CityBean;
import model.WeatherBean;

import service.WeatherService;

@SuppressLint("HandlerLeak")
public class ActivityWeather extends BaseFragmentActivity implements
        BDLocationListener {
    /**
     * Code sent as CityID in the request; set by the name lookup in message 484, by the fallback
     * in onReceiveLocation, or from the picker result.
     */
    private String city_code = "";
    private TextView title;
    /**
     * Static, so the parsed tables outlive this activity and readFile parses only while all three
     * lists are still empty; only cityBeans is searched in this class.
     */
    public static ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();
    public static List<CityBean> shengFenBeans = new ArrayList<CityBean>();
    public static List<CityBean> anhuiBeans = new ArrayList<CityBean>();
    private ViewPager mViewPager;
    private TextView tv_today;
    private TextView tv_index;
    private WeatherFragment weatherFragment;
    private WeatherBean weatherBean;
    private LifeIndexFragment lifeIndexFragment;
    private List<BaseFragment> fragments;
    private MyFragmentAdapter myFragmentAdapter;
    private List<WeatherBean> weatherList;
    private View background;
    private ZDYProgressDialog loading;
    /**
     * True until the first location fix is handled; onReceiveLocation ignores every later fix.
     */
    private boolean isFirst;
    private LocationClient client;
    /**
     * Located city name, cut at 市 before the lookup; it starts empty, so inite always takes the
     * location path at creation.
     */
    private String city = "";
    /**
     * Parser thread from readFile; message 484 joins it so cityBeans is complete before it is
     * searched.
     */
    private Thread reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_new);
        // Starts a background parse; the 484 lookup waits for it before reading cityBeans.
        readFile();
        inite();
        initeLayout();
        initListener();
        initFragment();
        // The loading dialog stays up until message 5 or 500 dismisses it.
        loading = new ZDYProgressDialog(this);
        loading.createDialog("正在加载...");
        loading.showDialog();
    }

    // 初始化数据
    private void inite() {
        // Starts empty and is replaced when message 500 arrives.
        weatherList = new ArrayList<WeatherBean>();
        if (TextUtils.isEmpty(city)) {
            isFirst = true;
            setClientOption();
        } else {
            city = city.substring(0, city.indexOf("市"));
            handler.sendEmptyMessage(484);
        }
    }

    /**
     * Runs the three asset parses one after another on a new thread and keeps that thread in
     * reader for the later join.
     */
    private void readFile() {
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                if (cityBeans.size() == 0 && shengFenBeans.size() == 0
                        && anhuiBeans.size() == 0) {
                    readTxtFile(cityBeans, "city.txt");
                    readTxtFile(shengFenBeans, "shenghui.txt");
                    readTxtFile(anhuiBeans, "anhui.txt");
                }

            }
        });
        reader.start();
    }

    // 设置定位客户端参数
    private void setClientOption() {
        // Asks for GPS, address data (needed for getCity) and a fix every 5000 ms; only the first
        // fix is used, after which onReceiveLocation stops the client.
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        if (!option.isOpenGps()) {
            option.setOpenGps(true);
        }
        option.setCoorType("bd09ll"); // 百度经纬度坐标系 : gcj02(国测局)
        option.setIsNeedAddress(true);
        option.setScanSpan(5000);
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
    }

    // 初始化控件
    private void initeLayout() {
        title = (TextView) findViewById(R.id.title_bar_center);
        tv_today = (TextView) findViewById(R.id.tv_today_weather);
        tv_index = (TextView) findViewById(R.id.tv_today_index);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        background = findViewById(R.id.weather_bg);
    }

    // 初始化监听
    private void initListener() {
        // Back, picker and both tab labels all route their clicks to onClick.
        findViewById(R.id.title_bar_back).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_index.setOnClickListener(this);
    }

    // 初始化界面Fragment
    private void initFragment() {
        fragments = new ArrayList<BaseFragment>();
        weatherFragment = new WeatherFragment();
        // weatherBean is still null here, so both pages start empty until message 500 supplies
        // data.
        weatherFragment.setData(weatherBean);
        fragments.add(weatherFragment);
        lifeIndexFragment = new LifeIndexFragment();
        lifeIndexFragment.setData(weatherBean);
        fragments.add(lifeIndexFragment);
        initViewPager();
    }

    private void initViewPager() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                selectTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myFragmentAdapter);
        // A limit equal to the page count (2) keeps both fragments alive, so setData in message
        // 500 reaches views that already exist.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Runs on the main thread; the Messenger built from it in getData lets replies reach this
     * switch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 5:
                    // Message 5 carries a text in obj, shown as a toast, and ends the loading
                    // state.
                    Toast.makeText(ActivityWeather.this.getApplicationContext(),
                            (String) msg.obj, Toast.LENGTH_SHORT).show();
                    if (loading != null) {
                        loading.dismissDialog();
                    }
                    break;
                case 484: /* 得到城市code */
                    try {
                        // Waits until parsing ends; a name with no match leaves city_code as it
                        // was (empty, or the fallback code), and if a name repeats the last match
                        // wins.
                        reader.join();
                        if (cityBeans.size() > 0) {
                            for (int i = 0; i < cityBeans.size(); i++) {
                                if (city.equals(cityBeans.get(i).getName())) {
                                    city_code = cityBeans.get(i).getId();
                                }
                            }
                        }
                        getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 500:
                    if (loading != null) {
                        loading.dismissDialog();
                    }
                    try {
                        // The bundle's list entry is a one-item array list whose element is itself
                        // the List of WeatherBean; its first bean drives both pages, the
                        // background and the title, and any gap in this chain is caught and only
                        // logged.
                        weatherList = (List<WeatherBean>) msg.getData()
                                .getParcelableArrayList("list").get(0);
                        weatherBean = weatherList.get(0);
                        weatherFragment.setData(weatherBean);
                        lifeIndexFragment.setData(weatherBean);
                        jieWeather(weatherBean.getList().get(0)
                                .getWenlaitianqi());
                        title.setText(weatherBean.getChengshi());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
	}

		;

		// 获取网络数据
		private void getData () {
			// An empty city_code still sends a request, with CityID left blank.
			String URL = API.COMMON_URL + "Interface/WeatherApi.ashx?action=Weather&CityID="
					+ city_code + "&STid=" + API.STID;
			getAllWeather(getApplicationContext(), URL, new Messenger(handler));
		}

		// 读出txt数据
		private void readTxtFile (List<CityBean> list, String fileName){
			// Declared outside try so finally can close the asset stream even when parsing fails.
			InputStream is = null;
			try {
				String encoding = "GBK";
				is = getAssets().open(fileName);
				InputStreamReader read = new InputStreamReader(is, encoding);
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				// Each line is name,id, split on the comma into a bean; a line without a comma
				// throws, which ends this file's read while keeping the entries already added.
				while ((lineTxt = bufferedReader.readLine()) != null) {
					CityBean bean = new CityBean();
					String[] cityarr = lineTxt.toString().split(",");
					bean.setName(cityarr[0]);
					bean.setId(cityarr[1]);
					list.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onActivityResult ( int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data);
			// Any returned data whose code differs from the current one triggers a new request;
			// requestCode and resultCode are not checked.
			if (data != null && (city_code == null || !city_code.equals("" + data.getStringExtra("code")))) {
				city_code = data.getStringExtra("code");
				getData();
			}
		}

		/**
		 * Passes the API type, the reply Messenger and the URL as extras; the result comes back
		 * later on the handler, not from this call.
		 */
		public void getAllWeather (Context context, String url, Messenger messenger){
			Intent intent = new Intent(context, WeatherService.class);
			intent.putExtra("api", WeatherAPI.TIANQI_API);
			intent.putExtra(WeatherAPI.TIANQI_MSG, messenger);
			intent.putExtra("url", url);
			context.startService(intent);
		}

		private void jieWeather (String weather){
			// Only the part before 转 picks the picture, e.g. 多云转晴 gives 多云 and the duoyun
			// background; indexOf > 0 also skips a 转 at position 0.
			if (weather.indexOf("转") > 0) {
				getWetherBackPic(weather.split("转")[0]);
			} else {
				getWetherBackPic(weather);
			}
		}

		// 根据天气获得相应背景图
		private void getWetherBackPic (String weather){
			// Several conditions share one picture; an unlisted string leaves the current
			// background in place.
			if ("大雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.dayu);
			} else if ("阵雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.dayu);
			} else if ("雷阵雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.leidian);
			} else if ("雷阵雨有冰雹".equals(weather)) {
				background.setBackgroundResource(R.drawable.leidian);
			} else if ("雨夹雪".equals(weather)) {
				background.setBackgroundResource(R.drawable.xuetian);
			} else if ("中雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.dayu);
			} else if ("暴雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.dayu);
			} else if ("大暴雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.dayu);
			} else if ("特大暴雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.dayu);
			} else if ("冻雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.dayu);
			} else if ("多云".equals(weather)) {
				background.setBackgroundResource(R.drawable.duoyun);
			} else if ("雷电".equals(weather)) {
				background.setBackgroundResource(R.drawable.leidian);
			} else if ("晴".equals(weather)) {
				background.setBackgroundResource(R.drawable.qingtian);
			} else if ("雾".equals(weather)) {
				background.setBackgroundResource(R.drawable.wumai);
			} else if ("雾霾".equals(weather)) {
				background.setBackgroundResource(R.drawable.wumai);
			} else if ("沙尘暴".equals(weather)) {
				background.setBackgroundResource(R.drawable.wumai);
			} else if ("浮尘".equals(weather)) {
				background.setBackgroundResource(R.drawable.wumai);
			} else if ("扬沙".equals(weather)) {
				background.setBackgroundResource(R.drawable.wumai);
			} else if ("强沙尘暴".equals(weather)) {
				background.setBackgroundResource(R.drawable.wumai);
			} else if ("小雨".equals(weather)) {
				background.setBackgroundResource(R.drawable.xiaoyu);
			} else if ("阵雪".equals(weather)) {
				background.setBackgroundResource(R.drawable.xuetian);
			} else if ("小雪".equals(weather)) {
				background.setBackgroundResource(R.drawable.xuetian);
			} else if ("中雪".equals(weather)) {
				background.setBackgroundResource(R.drawable.xuetian);
			} else if ("大雪".equals(weather)) {
				background.setBackgroundResource(R.drawable.xuetian);
			} else if ("暴雪".equals(weather)) {
				background.setBackgroundResource(R.drawable.xuetian);
			} else if ("阴".equals(weather)) {
				background.setBackgroundResource(R.drawable.yintian);
			}
		}

    /**
     * Serves the fragments list in order: position 0 is the weather page, 1 the life-index page.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager reuses the restored fragments, so keep the fields pointing at them.
            Object item = super.instantiateItem(container, position);
            fragments.set(position, (BaseFragment) item);
            if (position == 0) {
                // Any position other than 0 is treated as the life-index page, which holds while
                // the list has two entries.
                weatherFragment = (WeatherFragment) item;
            } else {
                lifeIndexFragment = (LifeIndexFragment) item;
            }
            return item;
        }
    }

    /**
     * Highlights the chosen tab label in white and dims the other; ids other than 0 and 1 change
     * nothing.
     */
    private void selectTab(int id) {
        if (id == 0) {
            tv_today.setTextColor(Color.WHITE);
            tv_index.setTextColor(Color.parseColor("#cccccc"));
        } else if (id == 1) {
            tv_index.setTextColor(Color.WHITE);
            tv_today.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes after the first handled one are dropped.
        if (location == null || !isFirst)
            return;
        city = location.getCity();
        if (city != null) {
            // 去掉末尾的"市"，没有时保持原样
            int end = city.indexOf("市");
            if (end >= 0) {
                city = city.substring(0, end);
            }
            handler.sendEmptyMessage(484);
        } else {
            Toast.makeText(getApplicationContext(), "您定位权限已被禁止,请到手机权限管理开启!",
                    Toast.LENGTH_SHORT).show();
            // Fallback: a preset code plus the name from API.city; the 484 lookup replaces the
            // code only if that name is found in cityBeans.
            city_code="101010100";
            city = API.city;
            city = city.substring(0, city.indexOf("市"));
            handler.sendEmptyMessage(484);
        }
        // Stops periodic fixes and clears isFirst so no second lookup starts.
        client.stop();
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // client is only created on the location path, so it may be null here.
        if (client != null) {
            client.unRegisterLocationListener(this);
            client.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_today_weather) {
            selectTab(0);
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_today_index) {
            selectTab(1);
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.title_right) {
            // Opens the city picker with request code 101; its choice comes back through
            // onActivityResult.
            Intent intent = new Intent(this.getApplicationContext(),
                    WeatherAllCityActivity.class);
            startActivityForResult(intent, 101);
        }
    }
}
