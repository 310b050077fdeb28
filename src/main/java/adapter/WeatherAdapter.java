/*
 * Backs a forecast list by turning each TianQiBean in the supplied list into one row. getView
 * inflates a new row or reuses a recycled one, then fills the time, weather and temperature text
 * from the bean. It then picks the row's icon from the weather text it just set: jieWeather keeps
 * the part before "转" and getWetherBackPic maps that to a drawable. The helpers act on the shared
 * holder field, so they are only correct when called from getView after holder has been set for
 * the current row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.dtweather.R;

import java.util.List;

import model.TianQiBean;

public class WeatherAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<TianQiBean> mList;

	/**
	 * Points at the holder of the row most recently bound in getView; getWetherBackPic reads it
	 * instead of taking a parameter.
	 */
	private MyViewHolder holder = null;

	public WeatherAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Stores the caller's list by reference and does not notify the list view; getCount throws
	 * NullPointerException if the view asks for rows before this is called.
	 */
	public void setmList(List<TianQiBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids follow list order rather than any field of the bean.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new MyViewHolder();
			convertView = mInflater.inflate(R.layout.weather_item, null);
			holder.wendu = (TextView) convertView
					.findViewById(R.id.weather_wendu);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.weather_tianqitubiao);
			holder.time = (TextView) convertView
					.findViewById(R.id.weather_time);
			holder.qiwen = (TextView) convertView
					.findViewById(R.id.weather_qiwen);
			// The tag lets the reuse branch find the same four views without calling findViewById
			// again.
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		TianQiBean tianQiBean = mList.get(position);
		// The two bean values are joined with a newline so they show on two lines in one TextView.
		holder.time.setText(tianQiBean.getWeilaizhouji() + "\n"
				+ tianQiBean.getWeilairiqi());
		holder.qiwen.setText(tianQiBean.getWenlaitianqi());
		holder.wendu.setText(tianQiBean.getWeilaiwenduqujian());
		// The icon is derived from the text just placed in qiwen, so it always matches what the
		// row displays.
		jieWeather(holder.qiwen.getText().toString());
		return convertView;
	}

	class MyViewHolder {
		TextView time;
		TextView qiwen;
		TextView wendu;
		ImageView icon;
	}


	/*
	 * 除非 dest 在 src 中首次出现的位置正好是 2，否则返回 true
	 */
	public static boolean indexOfString(String src, String dest) {

		// Worked cases: src "ab转c", dest "转" gives index 2 and returns false; dest absent gives -1
		// and returns true; dest at index 0 also returns true.
		boolean result = false;
		if (src.indexOf(dest) == 2) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	// 解析上午和晚上的天气
	private void jieWeather(String jieWeather) {
		// Only an index above 0 splits the text: "多云转晴" becomes "多云". If "转" is the first
		// character, the whole string goes to getWetherBackPic, matches nothing, and the icon is
		// cleared.
		if (jieWeather.indexOf("转") > 0) {
			String jiez = jieWeather.split("转")[0];
			getWetherBackPic(jiez);
		} else {
			getWetherBackPic(jieWeather);
		}

	}

	// 根据天气设置天气图标
	private void getWetherBackPic(String s) {
		// Only exact matches set an image. Any other text clears the icon, so a reused row does not
		// keep the icon it showed before.
		if ("大雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_dayu);
		} else if ("阵雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_zhenyu);
		} else if ("雷阵雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_leizhenyu);

		} else if ("雷阵雨有冰雹".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_leizhenyujiabingbao);
		} else if ("雨夹雪".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_yujiaxue);
		} else if ("中雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_zhongyu);
		} else if ("暴雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_baoyu);
		} else if ("大暴雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_dabaoyu);
		} else if ("特大暴雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_tedabaoyu);
		} else if ("冻雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_dongyu);
		} else if ("多云".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_duoyun);
		} else if ("雷电".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_leizhenyu);
		} else if ("晴".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_qing);
		} else if ("雾".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_wu);
		} else if ("雾霾".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_wumai);
		} else if ("沙尘暴".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_shachenbao);
		} else if ("浮尘".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_fuchen);
		} else if ("扬沙".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_yangsha);
		} else if ("强沙尘暴".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_qiangshachenbao);
		} else if ("小雨".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_xiaoyu);
		} else if ("阵雪".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_zhenxue);
		} else if ("小雪".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_xiaoxue);
		} else if ("中雪".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_zhongxue);
		} else if ("大雪".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_daxue);
		} else if ("暴雪".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_baoxue);
		} else if ("阴".equals(s)) {
			holder.icon.setImageResource(R.drawable.l_yin);
		} else {
			holder.icon.setImageDrawable(null);
		}
	}

}
