/*
 * Lets the user pick a city and hands the choice back to the caller. Two grids show city lists
 * taken from static lists on ActivityWeather. Typing in the search box hides the grid area and
 * shows a list of cities whose names contain the typed text. A tap in either grid or in the search
 * list ends the activity with RESULT_OK and the chosen city's id under the extra "code", so the
 * caller has to start this screen for a result to receive it.
 */
package activity;

import adapter.AnhuiAdapter;
import adapter.ShengHuiAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.dtweather.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.AnhuiBean;
import model.CityBean;
import model.ShengFengBean;

/**
 * 全部城市
 */
public class WeatherAllCityActivity extends BaseActivity {

    private GridView anhuiView, shenghuiView;
    private AnhuiAdapter adapter;
    private AnhuiBean anhuiBean;
    private ShengFengBean shengFengBean;
    private ShengHuiAdapter huiAdapter;
    private EditText editText;
    /**
     * Backs the search results list; the TextWatcher below replaces its content through update()
     * on every text change.
     */
    private ListCityAdapter listCityAdapter;
    private MyAdapter myAdapter;
    private ListView listView;
    private TextView title;
    private ImageView left, right;
    private ImageView img;
    /**
     * Container that takes turns with listView: visible while the search box is empty, hidden
     * while it has text.
     */
    private LinearLayout layout_2;
    private CityBean cityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_test_city);
        // Keeps the soft keyboard closed on entry even though the layout holds an EditText that
        // could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.title_bar_center);
        title.setText("切换城市");
        left = (ImageView) findViewById(R.id.title_bar_back);
        left.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img = (ImageView) findViewById(R.id.img_cancel);
        editText = (EditText) findViewById(R.id.edit_search);
        right = (ImageView) findViewById(R.id.title_bar_right_img);
        right.setVisibility(View.GONE);
        anhuiView = (GridView) findViewById(R.id.anhui_GridView);
        shenghuiView = (GridView) findViewById(R.id.shenghui_GridView);
        listView = (ListView) findViewById(R.id.list_city_sreach);
        layout_2 = (LinearLayout) findViewById(R.id.search_listView);
        // Every adapter is handed a static list from ActivityWeather. The grid click handlers
        // below index those same lists by the tapped position, so each grid adapter must show its
        // list in the list's own order.
        adapter = new AnhuiAdapter(getApplicationContext(), ActivityWeather.anhuiBeans);
        huiAdapter = new ShengHuiAdapter(ActivityWeather.shengFenBeans, getApplicationContext());
        myAdapter = new MyAdapter(ActivityWeather.cityBeans, getApplicationContext());
        listCityAdapter = new ListCityAdapter(ActivityWeather.cityBeans, getApplicationContext());
        listView.setAdapter(listCityAdapter);
        listView.setTextFilterEnabled(true);
        anhuiView.setAdapter(adapter);
        shenghuiView.setAdapter(huiAdapter);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list and brings the grids back.
                editText.setText("");
            }
        });
        // TextWatcher监听内容变化.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows only the matches and hides the grids; empty text resets the
                // adapter to every city, hides the list and shows the grids again.
                if (!TextUtils.isEmpty(s.toString())) {
                    // find() matches the text anywhere in a name, case-sensitively. Pattern.quote
                    // makes characters such as '.' or '(' match only themselves, so typing '.'
                    // finds names containing a literal dot instead of every name.
                    Pattern pattern = Pattern.compile(Pattern.quote(s.toString()));
                    ArrayList<CityBean> cityBeanList = new ArrayList<>();
                    for (CityBean cityBean : ActivityWeather.cityBeans) {
                        String name = cityBean.getName();
                        Matcher matcher = pattern.matcher(name);
                        if (matcher.find()) {
                            cityBeanList.add(cityBean);
                        }
                    }
                    listCityAdapter.update(cityBeanList);
                    layout_2.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listCityAdapter.update(ActivityWeather.cityBeans);
                    listView.setVisibility(View.GONE);
                    layout_2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Reads the row through the adapter rather than the static list, so the position
                // refers to the filtered rows on screen: after a search, tapping row 0 returns the
                // first match, not the first city overall.
                CityBean _cityBean = (CityBean) arg0.getItemAtPosition(arg2);
                Intent intent = new Intent();
                intent.putExtra("code", _cityBean.getId());
                // The caller receives the id in its result Intent under "code", and finish()
                // closes this screen straight after.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        anhuiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Indexes the static list directly by position; the grid has no filter, so
                // position 0 is the first entry of ActivityWeather.anhuiBeans.
                CityBean anhuiBean = ActivityWeather.anhuiBeans.get(arg2);
                Intent intent = new Intent();
                intent.putExtra("code", anhuiBean.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();

            }

        });
        shenghuiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Same lookup as the other grid, but over ActivityWeather.shengFenBeans.
                CityBean shengFengBean = ActivityWeather.shengFenBeans.get(arg2);
                Intent intent = new Intent();
                intent.putExtra("code", shengFengBean.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });

    }

    /**
     * Row holder for MyAdapter, stored in each row's tag so that a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        public TextView t_name;
    }

    /**
     * Adapter over a city list whose Filter keeps only cities whose names start with a prefix.
     * Each filter result replaces mList, and the first filter run keeps a copy of the starting
     * list so later runs can restore it.
     */
    class MyAdapter extends BaseAdapter implements Filterable {

        private List<CityBean> mList;
        private Context context;
        private LayoutInflater inflater;
        /**
         * 未过滤的原始数据
         */
        private ArrayList<CityBean> mUnfilteredData;
        /**
         * Created lazily by getFilter and reused for every later call.
         */
        private ArrayFilter mFilter;

        public MyAdapter(List<CityBean> mList, Context context) {
            this.mList = mList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view; otherwise the holder saved in
            // the view's tag gives back its TextView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.city_item, null);
                holder.t_name = (TextView) convertView.findViewById(R.id.city_names);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CityBean city = mList.get(position);
            holder.t_name.setText(city.getName());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }


        /**
         * 自己实现的一个Filter
         */
        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The first run copies the list as it stands, and later runs filter that copy.
                // Narrowing and then widening the prefix therefore still finds cities that an
                // earlier result dropped.
                if (mUnfilteredData == null) {
                    mUnfilteredData = new ArrayList<CityBean>(mList);
                }

                // A null or empty prefix returns the whole snapshot.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<CityBean> list = mUnfilteredData;
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Only the prefix is lowercased, and names are compared as stored: prefix "Ab"
                    // becomes "ab", which matches a name "abc" but not "Abc".
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<CityBean> unfilteredValues = mUnfilteredData;
                    int count = unfilteredValues.size();

                    ArrayList<CityBean> newValues = new ArrayList<CityBean>(count);
                    for (int i = 0; i < count; i++) {
                        CityBean pc = unfilteredValues.get(i);
                        // Null entries and entries with a null name are skipped instead of
                        // failing.
                        if (pc != null) {
                            // 只匹配以输入内容开头的城市名
                            if (pc.getName() != null && pc.getName().startsWith(prefixString)) {
                                newValues.add(pc);
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mList = (List<CityBean>) results.values;
                // A non-empty result refreshes the rows. An empty one marks the data invalid, and
                // getCount then reports 0.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }


    /**
     * Plain adapter for the search results with no filter of its own; the activity's TextWatcher
     * decides what it holds.
     */
    class ListCityAdapter extends BaseAdapter {

        private List<CityBean> items;
        private Context context;
        private LayoutInflater inflater;

        public ListCityAdapter(List<CityBean> items, Context context) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        /**
         * Swaps in a shallow copy of the given list. Later changes to that ArrayList, such as the
         * static city list, do not reach the rows until update is called again.
         */
        public void update(ArrayList<CityBean> list) {
            this.items = (List<CityBean>) list.clone();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // items must not be null, since its size is read without a check.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = inflater.inflate(R.layout.city_list, null);
                holder.t_name = (TextView) convertView.findViewById(R.id.city_list_names);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }


            CityBean cityBean = items.get(position);
            holder.t_name.setText(cityBean.getName());
            return convertView;
        }

        /**
         * Separate holder for the city_list row layout and its city_list_names TextView.
         */
        class ViewHolder1 {
            TextView t_name;
        }
    }

}
