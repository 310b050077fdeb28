/*
 * Shows the user's gift exchange records in a grid and opens a detail screen for the tapped gift.
 * onCreate sizes the prize images from the window width, then follows one of two paths. With no
 * network it fills the list from the local ORM table. Online it shows a spinner overlay and asks
 * ShakeService for the records through a Messenger that wraps the handler. The handler swaps in
 * the returned list, hands it to the adapter and hides the overlay, or shows the service's text on
 * failure.
 */
package com.evnedor.dtshake.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.api.ShakeAPI;
import com.evnedor.dtshake.model.GiftBean;
import com.evnedor.dtshake.service.ShakeService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class MyGift extends BaseActivity {
    private UserInfoModel userInfo;
    /**
     * Message codes the handler acts on: 555 carries the record list in its data bundle, and 404
     * carries a text to show in obj.
     */
    final static int SHAKESUCCESS = 555;
    final static int SHAKEFAIL = 404;
    private GridView mGridView;
    private MyGiftAdatper adatper;
    private ViewGroup rela_anren;
    /**
     * The inflated spinner view that startLoading puts into the rela_anren overlay.
     */
    private View item;
    private ImageView reload;
    private AnimationDrawable animationDrawable;
    private List<GiftBean> list;
    /**
     * Prize image size in pixels. initView computes it once and getView applies it to every grid
     * cell.
     */
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.mygift);
        mGridView = (GridView) findViewById(R.id.gv_prize);
        // Loaded before initView because the online path reads this user's GUID when it builds the
        // request.
        userInfo = Assistant.getUserInfoByOrm(this);
        adatper = new MyGiftAdatper(this);
        // initView creates list and, when offline, fills it from cache. So setItems has to follow
        // it, and it has to come before setAdapter because getView reads the adapter's items.
        initView();
        adatper.setItems(list);
        mGridView.setAdapter(adatper);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyGift.this, MyGiftDetailsActivity.class);
                // position indexes the activity's list, which is the same object the adapter was
                // last given through setItems.
                GiftBean bean = list.get(position);
                // MyGiftDetailsActivity reads these back with getStringExtra under the same keys.
                intent.putExtra("num", bean.ExchangeScore);
                intent.putExtra("people", bean.ExchangePeoples);
                intent.putExtra("surplus", bean.ExchangeNum);
                intent.putExtra("rule", bean.ExchangeContent);
                intent.putExtra("description", bean.ExchangeProduct);
                intent.putExtra("url", bean.ExchangePic);
                intent.putExtra("1314", "1314");
                intent.putExtra("random", bean.ExchangeRandom);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        WindowsUtils.getWindowSize(this);
        width = WindowsUtils.width;
        // Height is taken before width is overwritten. A 1080-wide screen gives width 480 and
        // height 240. A 480-wide screen takes the else branch and gives height 130 and width 200.
        if (width > 480) {
            width = width / 2 - 60;
            height = width / 2;
        } else {
            height = width / 2 - 110;
            width = width / 2 - 40;
        }
        list = new ArrayList<GiftBean>();
        rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
        ((TextView) findViewById(R.id.command_title)).setText("兑换记录");
        findViewById(R.id.command_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Offline, the grid is filled synchronously from the ORM table, and getcacheData hides the
        // overlay when it finishes.
        if (!Assistant.IsContectInterNet2(getApplicationContext())) {
            if (list.size() == 0) {
                startLoading();
            } else {
                rela_anren.setVisibility(View.GONE);
            }
            getcacheData();
        } else {
            // Online, the spinner stays up until the handler receives a success or failure code.
            startLoading();
            getData();
        }
    }

    private void startLoading() {
        // The overlay is inflated fresh and added into rela_anren. Later steps only hide
        // rela_anren and never remove this view.
        item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT, 17.0f);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);
        // The cast requires progress_round to be an animation drawable, and start runs its frames
        // as the loading spinner.
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
    }

    private void getcacheData() {

        RuntimeExceptionDao<GiftBean, String> dao = getHelper().getMode(
                GiftBean.class);
        // If the table was never created, list stays empty and the grid shows no cells.
        if (dao.isTableExists()) {
            list.addAll(dao.queryForAll());
        }
        // The overlay is hidden whether or not any rows were found.
        rela_anren.setVisibility(View.GONE);
    }

    private void getData() {
        String URL = API.COMMON_URL + "Interface/TVYaoYaoLe.ashx?action=MyPrize&STid=" + API.STID;
        // The reply is posted to handler, so it is processed on the activity's main thread.
        get_all_myGift(this, URL, userInfo.getUserGUID(), new Messenger(handler));

    }

    /**
     * 获取兑换记录
     *
     * @param context
     * @param messenger
     */
    public void get_all_myGift(Context context, String url, String useid, Messenger messenger) {

        // The Messenger under ShakeAPI.GET_GIFT_MSG
        // lets the service post back to the handler below.
        Intent localIntent = new Intent(context, ShakeService.class);
        localIntent.putExtra("api", ShakeAPI.GET_GIFT);
        localIntent.putExtra(ShakeAPI.GET_GIFT_MSG, messenger); // 接收返回的信息
        localIntent.putExtra("url", url);

        localIntent.putExtra("userid", useid);
        context.startService(localIntent);
    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper, where the
     * views may be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHAKESUCCESS:
                    // The service packs the whole record list as the first element of the
                    // parcelable array under "list", so element 0 is itself the List.
                    list = (List<GiftBean>) msg.getData().getParcelableArrayList("list").get(0);
                    if (list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                        rela_anren.setVisibility(View.GONE);
                    }
                    // The overlay is hidden for empty and non-empty results alike. The toast above
                    // is the only extra feedback for an empty result.
                    rela_anren.setVisibility(View.GONE);
                    // The list field was just reassigned, so the adapter must be handed the same
                    // object or its count and rows would come from different lists.
                    adatper.setItems(list);
                    adatper.notifyDataSetChanged();
                    break;
                case SHAKEFAIL:
                    // obj must be a CharSequence, or this cast throws.
                    Toast.makeText(getApplicationContext(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                    rela_anren.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 兑换记录adapter
     */
    private class MyGiftAdatper extends BaseAdapter {
        private List<GiftBean> items;
        private LayoutInflater inflater;

        public void setItems(List<GiftBean> items) {
            this.items = items;
        }

        public MyGiftAdatper(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The count comes from the activity's list field while getView reads items. They agree
            // only while every change to list is followed by setItems with the same list.
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first inflation stores the looked-up child views in a ViewHolder tag, and
            // recycled views reuse them without calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_prize, null);
                viewHolder.tv_gold = (TextView) convertView.findViewById(R.id.tv_gold);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                viewHolder.iv_prize = (ImageView) convertView.findViewById(R.id.iv_prize);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GiftBean giftBean = items.get(position);

            viewHolder.tv_gold.setVisibility(View.VISIBLE);

            // Only "0" shows 未兑换 (not redeemed), and any other status shows 已兑换 (redeemed). A null
            // EStatus throws here.
            if (giftBean.EStatus.equals("0")) {
                viewHolder.tv_gold.setTextColor(getResources().getColor(R.color.common_color));
                viewHolder.tv_gold.setText("未兑换");
            } else {

                viewHolder.tv_gold.setTextColor(getResources().getColor(R.color.common_color));
                viewHolder.tv_gold.setText("已兑换");
            }
            viewHolder.tv_name.setText(giftBean.ExchangeName);
            // Every cell image gets the fixed size computed in initView, for example 480 by 240 on
            // a 1080-wide screen.
            viewHolder.iv_prize.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            LoadImageTool.loadimage(giftBean.ExchangePic, viewHolder.iv_prize);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name, tv_number, tv_gold;
            ImageView iv_prize;
        }
    }
}
