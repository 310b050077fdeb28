/*
 * Shows one WeatherBean as a life-index page: a header line with date, weekday and the first
 * forecast entry, then six index values, each paired with a labelled description. Data may arrive
 * before or after the view exists, so setData stores the bean and fills the views only once they
 * are bound, and onCreateView fills them right after binding.
 */
package activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.dtweather.R;
import com.evnedor.base.utils.DateTool;

import model.WeatherBean;

/**
 * Life index page; it shows nothing until setData receives a non-null bean.
 */
public class LifeIndexFragment extends BaseFragment {
	/**
	 * Non-null once onCreateView has inflated the layout; setData uses it to tell whether the text
	 * views are bound yet.
	 */
	private View mMainView;
	private TextView tv_time;
	private TextView tv_clothes_des;
	private TextView tv_car_des;
	private TextView tv_morning_des;
	private TextView tv_cozy_des;
	private TextView tv_uv_des;
	private TextView tv_cold_des;
	private TextView tv_index_clothes;
	private TextView tv_index_car;
	private TextView tv_index_morning;
	private TextView tv_index_cozy;
	private TextView tv_index_uv;
	private TextView tv_index_cold;
	/**
	 * Last bean passed to setData; while null, inite leaves every view untouched.
	 */
	private WeatherBean weatherBean;

	/**
	 * Refreshes at once if the views exist; otherwise the bean is shown once onCreateView runs.
	 */
	public void setData(WeatherBean weatherBean) {
		this.weatherBean = weatherBean;
		if (mMainView != null) {
			inite();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.life_index_fragment, container,
				false);
		// Binds views, then shows a bean set earlier.
		initeLayout();
		inite();
		return mMainView;
	}

	// 初始化界面控件
	private void initeLayout() {
		// Must run before inite, which writes into these fields.
		tv_time = (TextView) mMainView.findViewById(R.id.tv_time);
		tv_index_clothes = (TextView) mMainView
				.findViewById(R.id.tv_index_clothes);
		tv_clothes_des = (TextView) mMainView.findViewById(R.id.tv_clothes_des);
		tv_index_car = (TextView) mMainView.findViewById(R.id.tv_index_car);
		tv_car_des = (TextView) mMainView.findViewById(R.id.tv_car_des);
		tv_index_morning = (TextView) mMainView
				.findViewById(R.id.tv_index_morning);
		tv_morning_des = (TextView) mMainView.findViewById(R.id.tv_morning_des);
		tv_index_uv = (TextView) mMainView.findViewById(R.id.tv_index_uv);
		tv_uv_des = (TextView) mMainView.findViewById(R.id.tv_uv_des);
		tv_index_cozy = (TextView) mMainView.findViewById(R.id.tv_index_cozy);
		tv_cozy_des = (TextView) mMainView.findViewById(R.id.tv_cozy_des);
		tv_index_cold = (TextView) mMainView.findViewById(R.id.tv_index_cold);
		tv_cold_des = (TextView) mMainView.findViewById(R.id.tv_cold_des);
	}

	@Override
	public void inite() {
		if (weatherBean != null) {
			// Header reads date, two spaces, weekday, two spaces, temperature range, one space,
			// weather, the last two taken from the first entry of the bean's list.
			tv_time.setText(DateTool.getWeathearDate() + "  "
					+ DateTool.getWeekDay()
					+ "  "
					+ weatherBean.getList().get(0).getWeilaiwenduqujian() + " "
					+ weatherBean.getList().get(0).getWenlaitianqi());
			// Each index shows its short value in one view and its label plus detail text in the
			// paired view.
			tv_index_clothes.setText(weatherBean.getChuanyizhishu());
			tv_clothes_des.setText("穿衣指数:" + weatherBean.getChuanyixiangxi());
			tv_index_car.setText(weatherBean.getXichezhishu());
			tv_car_des.setText("洗车指数:" + weatherBean.getXichexiangxi());
			tv_index_morning.setText(weatherBean.getChenlianzhishu());
			tv_morning_des.setText("晨练指数:" + weatherBean.getChenlianxiangxi());
			tv_index_uv.setText(weatherBean.getZiwaixianzhishu());
			tv_uv_des.setText("紫外线指数:" + weatherBean.getZiwaixianxiangxi());
			tv_index_cold.setText(weatherBean.getGanmaozhishu());
			tv_cold_des.setText("感冒指数:" + weatherBean.getGanmaoxiangxi());
			tv_index_cozy.setText(weatherBean.getSushiduzhishu());
			tv_cozy_des.setText("舒适度指数:" + weatherBean.getSushiduxiangxi());
		}
	}

}
