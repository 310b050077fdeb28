/*
 * Shows a searchable, letter-indexed list of top-level areas and sends the user on according to
 * which one they pick. The list is fetched by starting WenZhengHttpService with a Messenger that
 * wraps the activity's handler, and message 301 installs the adapter. The side bar and the search
 * box only act once that adapter exists. The launch extra "localsearch" picks between two flows.
 * One flow opens the area screen directly. The other returns a chosen city to the caller with
 * result code 3, and either flow may first go through ProvinceOrLeaderActivity.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.ClearEditText;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.adapter.ProvinceAreaAdapter;
import com.evnedor.dtpolitics.model.ProvinceAreaModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;
import com.evnedor.dtpolitics.view.SideBar;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAreaActivity  extends BaseActivity {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ProvinceAreaAdapter adapter;
    private ClearEditText mClearEditText;
    /**
     * Master list of every loaded area. Filtering builds separate lists and never shrinks this
     * one, so clearing the search restores it.
     */
    private List<ProvinceAreaModel> SourceDateList;
    private RuntimeExceptionDao<ProvinceAreaModel, String> areaDao;
    private ImageButton imgBack;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the layout is inflated so the keyboard stays hidden at start even though the
        // filter box can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzheng_area);
        areaDao = getHelper().getMode(ProvinceAreaModel.class);
        initViews();
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters touched before the list has loaded are ignored, because there is no
                // adapter to map them to rows.
                if (adapter == null) {
                    return;
                }
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no row belongs to that letter, so the list keeps its
                // scroll position.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        intent = getIntent();
        // Defaults to the empty string, so a launch without the extra takes the return-a-city flow
        // in the click handler.
        String localsearch = "";
        if (intent.hasExtra("localsearch")) {
            localsearch = intent.getStringExtra("localsearch");
        }
        final String loacal = localsearch;
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-empty "localsearch" means this screen opens the area screen itself. An
                // empty one means it returns a city to whoever launched it.
                if (!"".equals(loacal)) {
                    // Any IsChoose value other than the exact string "False", including null,
                    // counts as directly selectable.
                    if (!"False".equals(((ProvinceAreaModel) adapter.getItem(position)).getIsChoose())) {
                        Intent intent = new Intent(ProvinceAreaActivity.this, WenZhengAreaActivity.class);

                        intent.putExtra("provinceID", ((ProvinceAreaModel) adapter.getItem(position)).getID());
                        intent.putExtra("provinceName", ((ProvinceAreaModel) adapter.getItem(position)).getPoliticsAreaName());
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(ProvinceAreaActivity.this, ProvinceOrLeaderActivity.class);
                        intent.putExtra("cityParentId", ((ProvinceAreaModel) adapter.getItem(position)).getID());
                        intent.putExtra("cityName", ((ProvinceAreaModel) adapter.getItem(position)).getPoliticsAreaName());
                        intent.putExtra("localsearch2", "");
                        // Request code 4 pairs with result code 4 in onActivityResult, which opens
                        // the area screen with the province the child screen picked.
                        startActivityForResult(intent, 4);
                    }
                } else {
                    if (!"False".equals(((ProvinceAreaModel) adapter.getItem(position)).getIsChoose())) {
                        // Reuses the launching intent, so any extras it already carried go back to
                        // the caller along with the new city ID and name.
                        getIntent().setClass(ProvinceAreaActivity.this, AskQuestionActivity.class);
                        getIntent().putExtra("cityParentId", ((ProvinceAreaModel) adapter.getItem(position)).getID());
                        getIntent().putExtra("cityName", ((ProvinceAreaModel) adapter.getItem(position)).getPoliticsAreaName());
                        setResult(3, getIntent());
                        finish();
                    } else {
                        getIntent().setClass(ProvinceAreaActivity.this, ProvinceOrLeaderActivity.class);
                        getIntent().putExtra("cityParentId", ((ProvinceAreaModel) adapter.getItem(position)).getID());
                        getIntent().putExtra("cityName", ((ProvinceAreaModel) adapter.getItem(position)).getPoliticsAreaName());
                        // The same launching intent is retargeted and sent to the child screen. A
                        // result code 3 coming back is forwarded to this screen's caller.
                        startActivityForResult(getIntent(), 3);
                    }
                }
            }
        });
        SourceDateList = new ArrayList<ProvinceAreaModel>();

        getCacheData();
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, so deleting all the text brings back the full list
                // at once.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so a child that returns 3 or 4 is handled the
        // same whichever request started it. Results without data are ignored.
        if (resultCode == 3 && data != null) {
            getIntent().setClass(this, AskQuestionActivity.class);
            getIntent().putExtra("cityParentId", data.getStringExtra("cityParentId"));
            getIntent().putExtra("cityName", data.getStringExtra("cityName"));
            setResult(3, getIntent());
            finish();
        } else if (resultCode == 4 && data != null) {
            Intent intent = new Intent(this, WenZhengAreaActivity.class);
            intent.putExtra("provinceID", data.getStringExtra("provinceID"));
            intent.putExtra("provinceName", data.getStringExtra("provinceName"));
            startActivity(intent);
            finish();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301: {
                    // The bundle's "list" entry is expected to hold the whole area list as its
                    // first element. That element replaces the master list and gets a new adapter.
                    SourceDateList = (List<ProvinceAreaModel>) msg.getData().getParcelableArrayList("list").get(0);
                    adapter = new ProvinceAreaAdapter(ProvinceAreaActivity.this, SourceDateList);
                    sortListView.setAdapter(adapter);
                    break;
                }
            }
        }
    };

    public void getCacheData() {
        // The DAO is cleared here, so the cached table is skipped and the list is always loaded from the server
        areaDao=null;
        if (areaDao != null && areaDao.isTableExists()) {
            // Only rows whose ParentID is "0" are loaded. An empty result falls back to the
            // network fetch.
            List<ProvinceAreaModel> _data = areaDao.queryForEq("ParentID", "0");
            SourceDateList.clear();
            if (_data != null && _data.size() > 0) {
                SourceDateList.addAll(_data);
                adapter = new ProvinceAreaAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);
            } else {
                getAreaDate();
            }
        } else {
            getAreaDate();
        }
    }

    public void getAreaDate() {
        // With no connection nothing is requested, so the list stays empty and the side bar and
        // search do nothing.
        if (Assistant.IsContectInterNet2(this)) {
            getWenZhengLeaderByArea(this,
                    WenZhengAPI.WENZHENG_PROVINCE_AREA_LIST_API_URL, "0",
                    new Messenger(handler));
        }
    }

    public void getWenZhengLeaderByArea(Context paramContext,
                                        String url, String ParentID,
                                        Messenger paramMessenger) {
        // The Messenger travels in the intent, so anything the service sends back through it
        // reaches the handler on the main thread.
        Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
        localIntent.putExtra("api", WenZhengAPI.WENZHENG_PROVINCE_AREA_LIST_API);
        localIntent.putExtra(WenZhengAPI.WENZHENG_PROVINCE_AREA_MESSAGE,
                paramMessenger);
        localIntent.putExtra("ParentID", ParentID);
        localIntent.putExtra("url", url);
        paramContext.startService(localIntent);
    }

    /**
     * Builds models that carry only a name, one per array entry in the same order. Every other
     * field is left at its default.
     */
    private List<ProvinceAreaModel> filledData(String[] date) {
        List<ProvinceAreaModel> mSortList = new ArrayList<ProvinceAreaModel>();

        for (int i = 0; i < date.length; i++) {
            ProvinceAreaModel sortModel = new ProvinceAreaModel();
            sortModel.setPoliticsAreaName(date[i]);
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Returns a new list holding the same model objects. Changing the new list leaves the source
     * list alone, but the models themselves are shared.
     */
    private List<ProvinceAreaModel> filledData(List<ProvinceAreaModel> list) {
        List<ProvinceAreaModel> mSortList = new ArrayList<ProvinceAreaModel>();

        for (ProvinceAreaModel p : list) {
            mSortList.add(p);
        }
        return mSortList;

    }

    private void filterData(String filterStr) {
        List<ProvinceAreaModel> filterDateList = new ArrayList<ProvinceAreaModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty query reuses the master list itself rather than a copy, so the adapter
            // shows the full set again.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (ProvinceAreaModel sortModel : SourceDateList) {
                String name = sortModel.getEnName();
                // This is a case-sensitive substring test on the English name, not the display
                // name. For example, a filter of "an" keeps "Jiangsu" but drops "Anhui".
                if (name.indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Typing before the data arrives filters nothing. Once the list loads, it appears
        // unfiltered even if the box already holds text.
        if (adapter != null) {
            adapter.updateListView(filterDateList);
        }
    }

}
