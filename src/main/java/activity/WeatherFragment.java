/*
 * Shows one city's weather: the current temperature, today's condition with an icon, an
 * air-quality figure on a read-only seek bar, and a three-day forecast. The root view is inflated
 * once and kept; each onCreateView looks up the widgets again in inite and then fills them from
 * the stored bean. setData may run before or after the view exists, because it always stores the
 * bean and fills widgets only when the view is there. Condition text passes through jieWeather,
 * which keeps the part before '转' and lets getWetherBackPic attach a matching icon to the left or
 * right of a TextView.
 */
package activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.dtweather.R;
import com.evnedor.base.utils.DateTool;

import java.util.List;

import model.TianQiBean;
import model.WeatherBean;

public class WeatherFragment extends BaseFragment {

    /**
     * Last bean passed to setData, kept so that onCreateView can show it once the view is created.
     */
    private WeatherBean weatherBean;
    /**
     * Root view, inflated once and returned again by later onCreateView calls.
     */
    private View mMainView;
    private TextView tv_prediction_des2, tv_prediction_des3, tv_time, tv_temperature, tv_picWheather, tv_temperature_des, tv_progress, tv_air_des, tv_prediction_pic1, tv_prediction_des1, tv_prediction_pic2, tv_prediction_pic3;
    private List<TianQiBean> tianQiBeans;
    private SeekBar weather_seekbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the first time; later calls return the same root, whose widgets keep the
        // text they already have.
        if (mMainView == null) {
            mMainView = inflater.inflate(com.evnedor.base.dtweather.R.layout.fragment_activity, container, false);
        }
        // Widgets must be looked up before bundleData writes to them.
        inite();
        // Shows a bean set earlier.
        bundleData();
        return mMainView;
    }

    /**
     * Refreshes at once if the views exist; otherwise the bean is shown once onCreateView runs.
     * A null bean is ignored.
     */
    public void setData(WeatherBean weatherBean) {
        this.weatherBean = weatherBean;
        // Before onCreateView the widget fields are still null, so filling waits until the view is
        // created.
        if (mMainView != null) {
            bundleData();
        }
    }

    @Override
    public void inite() {
        // Binds every widget field from mMainView, so it may only run after mMainView has been
        // inflated.
        tv_time = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_time);
        tv_temperature = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_temperature);
        tv_picWheather = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_picWheather);
        tv_temperature_des = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_temperature_des);
        tv_progress = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_progress);
        tv_air_des = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_air_des);
        tv_prediction_pic1 = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_prediction_pic1);
        tv_prediction_des1 = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_prediction_des1);
        tv_prediction_pic2 = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_prediction_pic2);
        tv_prediction_des2 = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_prediction_des2);
        tv_prediction_pic3 = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_prediction_pic3);
        tv_prediction_des3 = (TextView) mMainView.findViewById(com.evnedor.base.dtweather.R.id.tv_prediction_des3);
        weather_seekbar=(SeekBar)mMainView.findViewById(com.evnedor.base.dtweather.R.id.weather_seekbar);
    }

    private void bundleData() {
        if (weatherBean != null) {
            // getList must return a non-null list because size() is called on it; an empty list
            // leaves every widget as it was.
            tianQiBeans = weatherBean.getList();
            // Once the list is non-empty, entry 0 is read, and entries 1 to 3 are read when
            // present. Entry 0 is today and entries 1 to 3 are the next three days.
            if (tianQiBeans.size() != 0) {
                // Disabled so the bar only displays the air-quality value and cannot be dragged.
                weather_seekbar.setEnabled(false);
                tv_time.setText(DateTool.getWeathearDate() + "  " + DateTool.getWeekDay());
                tv_temperature.setText(weatherBean.getWendu() + "°C");
                // 当前天气及图标
                tv_picWheather.setText("  " + tianQiBeans.get(0).getWenlaitianqi());
                // location 1 puts the icon to the left of the condition text.
                jieWeather(tianQiBeans.get(0).getWenlaitianqi(), tv_picWheather, 1);

                tv_temperature_des.setText(tianQiBeans.get(0).getWeilaiwenduqujian() + " " + tianQiBeans.get(0).getWenlaifengxiang());

                String kongqizhiliang = weatherBean.getKongqizhiliang();
                // An empty value falls back to the fixed text "70", which also drives the bar's
                // progress below. A null value is not replaced, because "".equals(null) is false.
                kongqizhiliang = "".equals(kongqizhiliang) ? "70" : kongqizhiliang;
                tv_progress.setText(kongqizhiliang);

                String dengji = weatherBean.getDengji();
                // An empty grade falls back to a fixed label; a null grade is passed on and shows
                // as " null".
                dengji = "".equals(dengji) ? "良" : dengji;
                tv_air_des.setText(" " + dengji);

                // 明天
                if (tianQiBeans.size() > 1) {
                // Each forecast slot shows getWeilaizhouji as its label with the icon on the right
                // (location 2). Its description puts the condition, a blank line, then the
                // temperature range.
                tv_prediction_pic1.setText( tianQiBeans.get(1).getWeilaizhouji());
                jieWeather(tianQiBeans.get(1).getWenlaitianqi(), tv_prediction_pic1, 2);
                tv_prediction_des1.setText(tianQiBeans.get(1).getWenlaitianqi() + "\n\n" + tianQiBeans.get(1).getWeilaiwenduqujian());
                }
                // 第三天
                if (tianQiBeans.size() > 2) {
                tv_prediction_pic2.setText(tianQiBeans.get(2).getWeilaizhouji());
                jieWeather(tianQiBeans.get(2).getWenlaitianqi(), tv_prediction_pic2, 2);
                tv_prediction_des2.setText(tianQiBeans.get(2).getWenlaitianqi() + "\n\n" + tianQiBeans.get(2).getWeilaiwenduqujian());
                }
                // 第四天
                if (tianQiBeans.size() > 3) {
                tv_prediction_pic3.setText(tianQiBeans.get(3).getWeilaizhouji());
                jieWeather(tianQiBeans.get(3).getWenlaitianqi(), tv_prediction_pic3, 2);
                tv_prediction_des3.setText(tianQiBeans.get(3).getWenlaitianqi() + "\n\n" + tianQiBeans.get(3).getWeilaiwenduqujian());
                }
                // "70" gives progress 70. A null or non-integer value makes parseInt throw; the
                // exception is only printed, the bar keeps its previous progress, and tv_progress
                // still shows the raw text.
                try {
                    weather_seekbar.setProgress(Integer.parseInt(kongqizhiliang));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    private void jieWeather(String wenlaiWeather, TextView tv_picWheather, int location) {
        // indexOf > 0 needs '转' after at least one character, so "小雨转多云" becomes "小雨" and gets the
        // l_xiaoyu icon. Text starting with '转' or without it is passed on whole. A null string
        // throws here.
        if (wenlaiWeather.indexOf("转") > 0) {
            getWetherBackPic(wenlaiWeather.split("转")[0], tv_picWheather, location);
        } else {
            getWetherBackPic(wenlaiWeather, tv_picWheather, location);
        }
    }

    /**
     * 根据天气设置控件上的天气图标
     *
     * @param currentWeather  当前天气
     * @param tv_picWheather  显示天气的控件
     * @param location 图标位置，1为左侧，2为右侧
     */
    private void getWetherBackPic(String currentWeather, TextView tv_picWheather, int location) {
        Drawable drawable1 = null;
        // getActivity() must be non-null, so this may only run while the fragment is attached.
        Resources resources = getActivity().getResources();
        // Each check compares the whole string exactly. The strings are distinct, so at most one
        // matches, and any text with extra characters or an unlisted condition leaves drawable1
        // null.
        if ("大雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_dayu);
        }
        if ("阵雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_zhenyu);
        }
        if ("雷阵雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_leizhenyu);
        }
        if ("雷阵雨有冰雹".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_leizhenyujiabingbao);
        }
        if ("雨夹雪".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_yujiaxue);
        }
        if ("中雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_zhongyu);
        }
        if ("暴雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_baoyu);
        }
        if ("大暴雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_dabaoyu);
        }
        if ("特大暴雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_tedabaoyu);
        }
        if ("冻雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_dongyu);
        }
        if ("多云".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_duoyun);
        }
        if ("雷电".equals(currentWeather)) {
            // 雷电 reuses the same drawable as 雷阵雨.
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_leizhenyu);
        }
        if ("晴".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_qing);
        }
        if ("雾".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_wu);
        }
        if ("雾霾".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_wumai);
        }
        if ("沙尘暴".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_shachenbao);
        }
        if ("浮尘".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_fuchen);
        }
        if ("扬沙".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_yangsha);
        }
        if ("强沙尘暴".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_qiangshachenbao);
        }
        if ("小雨".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_xiaoyu);
        }
        if ("阵雪".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_zhenxue);
        }
        if ("小雪".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_xiaoxue);
        }
        if ("中雪".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_zhongxue);
        }
        if ("大雪".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_daxue);
        }
        if ("暴雪".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_baoxue);
        }
        if ("阴".equals(currentWeather)) {
            drawable1 = resources.getDrawable(com.evnedor.base.dtweather.R.drawable.l_yin);
        }
        // With no match nothing changes, so the TextView keeps any icon that an earlier call set.
        if (drawable1 != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its minimum size; without bounds the icon would not show.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
            // Any location other than 1 or 2 sets no icon.
            if (location == 1) {
                tv_picWheather.setCompoundDrawables(drawable1, null, null, null);
            } else if (location == 2) {
                tv_picWheather.setCompoundDrawables(null, null, drawable1, null);
            }
        }
    }

}
