/*
 * Lets the user edit which video channels are subscribed. A draggable top grid shows subscribed
 * channels from the local user-channel table, and a bottom grid shows server channels that are not
 * subscribed. Online, onCreate first asks VideoService for channels and replies to handler2, whose
 * reply runs getDataBase and then getData; offline, those two run at once. getDataBase fills
 * channelBeans and getData asks the service again, replying to handler, which rebuilds the bottom
 * list. Clicks move channels between the two lists and tables, and the back button stores the top
 * grid's order before closing.
 */
package com.evnedor.dtvideo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.DragGridView;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.adapter.VideoListViewAdapter;
import com.evnedor.dtvideo.adapter.VideoTitltAdapter;
import com.evnedor.dtvideo.model.MediaChanne;
import com.evnedor.dtvideo.model.VideoMoreChannelModel;
import com.evnedor.dtvideo.model.VideoUserChannelModel;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class VideoPinDaoActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private VideoTitltAdapter adapter;
    private DragGridView mGridView;
    /**
     * Channel list from the most recent service reply; each 10000 or 0 message replaces it, and
     * only buildMoreChannels reads it.
     */
    private List<MediaChanne> fuwuqi_data = new ArrayList<MediaChanne>();
    /**
     * Backing list of the bottom grid. adapter2 wraps this same list object, so adds and removes
     * here show after notifyDataSetChanged without a new adapter.
     */
    private List<VideoMoreChannelModel> pinDaoInfos1 = new ArrayList<VideoMoreChannelModel>();
    public static boolean isSelectType = false;
    private MediaChanne bean;
    private VideoListViewAdapter adapter2;
    private GridView lv;
    /**
     * 已选择的频道
     */
    private List<VideoUserChannelModel> channelBeans;

    private TextView title_bar;
    private DataBaseHelper databaseHelper;
    /**
     * DAOs from the helper, keyed by String ID, for server channels, subscribed channels and
     * channels the user has removed.
     */
    RuntimeExceptionDao<MediaChanne, String> new_channe;
    RuntimeExceptionDao<VideoUserChannelModel, String> user_channe;
    RuntimeExceptionDao<VideoMoreChannelModel, String> more_channe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pindao_main);
        databaseHelper = getHelper();
        new_channe = databaseHelper.getMode(MediaChanne.class);
        user_channe = databaseHelper.getMode(VideoUserChannelModel.class);
        more_channe = databaseHelper.getMode(VideoMoreChannelModel.class);
        initView();
        // Both paths end with getDataBase() filling channelBeans before getData() asks the service
        // again. buildMoreChannels() reads channelBeans to filter the server list, so it must be filled first.
        if (Assistant.IsContectInterNet2(VideoPinDaoActivity.this)) {
            getlanmu2();
        } else {
            getDataBase();
            getData();
        }

    }


    /**
     * First request of the online path. Its reply goes to handler2, which ignores the message
     * contents and only starts the database load and the second request through getData.
     */
    public void getlanmu2() {
        String url = VideoAPI.VIDEO_CHANNE_URL;
        String stID = VideoAPI.STID;
        String ParentID = "00000000-0000-0000-0000-000000000000";
        get_video_channe(this, url, stID, ParentID, new Messenger(handler2));
    }


    /**
     * Matches by name, not ID. For example, with subscribed names {A, B} and server channels [A,
     * C, D], pinDaoInfos1 becomes [C, D]. The list is cleared first, so repeated replies do not
     * stack.
     */
    public void buildMoreChannels() {
        ArrayList<String> subscribedNames = new ArrayList<String>();
        for (VideoUserChannelModel cb : channelBeans) {
            subscribedNames.add(cb.getName());
        }
        pinDaoInfos1.clear();
        for (int i = 0; i < fuwuqi_data.size(); i++) {

            if (subscribedNames.contains(fuwuqi_data.get(i).getName())) {
                continue;
            } else {
                MediaChanne model = fuwuqi_data.get(i);
                VideoMoreChannelModel m = new VideoMoreChannelModel();
                m.setName(model.getName());
                m.setID(model.getID());
                m.setImageUrl(model.getImageUrl());
                m.setAdID(model.getAdID());
                m.setNewCount(model.getNewCount());
                pinDaoInfos1.add(m);
            }
            Log.i("sdfsdf", pinDaoInfos1.size() + "");
        }
    }


    /**
     * Created on the main thread in a field initializer, so every grid and adapter change here
     * runs on the UI thread. Codes 10000 and 0 come from VideoService replies; 11, 77 and 2324 are
     * posted by this activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:// 获取的是栏目列表
                    ArrayList<MediaChanne> arrs = new ArrayList<MediaChanne>();
                    // The channel list arrives as the first element of the "list" parcelable
                    // array, not as the array itself.
                    arrs = (ArrayList<MediaChanne>) msg.getData().getParcelableArrayList("list").get(0);
                    fuwuqi_data.clear();
                    fuwuqi_data.addAll(arrs);
                    buildMoreChannels();
                    // A fresh adapter is set on each reply, so the bottom grid always reflects the
                    // latest pinDaoInfos1 built just above.
                    adapter2 = new VideoListViewAdapter(VideoPinDaoActivity.this, pinDaoInfos1);
                    lv.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    break;
                case 0:// 获取的是栏目列表
                    ArrayList<MediaChanne> arrs3 = new ArrayList<MediaChanne>();
                    arrs3 = (ArrayList<MediaChanne>) msg.getData().getParcelableArrayList("list").get(0);
                    fuwuqi_data.clear();
                    fuwuqi_data.addAll(arrs3);
                    buildMoreChannels();
                    adapter2 = new VideoListViewAdapter(VideoPinDaoActivity.this, pinDaoInfos1);
                    lv.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    // Code 0 carries the same list as 10000 plus a text in obj, which is shown as
                    // a toast.
                    String str = (String) msg.obj;
                    Toast.makeText(VideoPinDaoActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;
                // Requires the top grid adapter from 77. The bottom grid adapter exists only
                // after 10000 or 0 has arrived.
                case 11:
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 77:
                    // Rebuilds the top grid over channelBeans. Both click handlers send 77 after
                    // changing that list, so the grid is recreated rather than notified.
                    adapter = new VideoTitltAdapter(VideoPinDaoActivity.this, channelBeans);
                    mGridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    break;
                // Sent when a clicked subscribed channel may not be removed.
                case 2324:
                    Toast.makeText(VideoPinDaoActivity.this, "该频道不能取消", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(VideoPinDaoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                default:
                    break;
            }

        }
    };

    /**
     * Reply target of getlanmu2. Whatever the message holds, it starts the same database load and
     * second request as the offline path.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getDataBase();
            getData();
        }
    };

    private void getDataBase() {
        // Uses the stored subscriptions when any exist. Otherwise it seeds the table from the
        // caller's "channelBeans" intent extra and uses whatever the table then holds.
        List<VideoUserChannelModel> selectAll = user_channe.queryForAll();
        if (selectAll != null && selectAll.size() > 0) {
            channelBeans.clear();
            channelBeans.addAll(selectAll);
            handler.sendEmptyMessage(77);
        } else {
            channelBeans.clear();
            // Channels whose ID is already stored are skipped, so a duplicate in the extra yields
            // one row.
            ArrayList<MediaChanne> passedChannels = (ArrayList<MediaChanne>) getIntent().getSerializableExtra("channelBeans");
            if (user_channe.isTableExists()) {
                for (MediaChanne m : passedChannels) {
                    if (!user_channe.idExists(m.getID())) {
                        VideoUserChannelModel u = new VideoUserChannelModel();
                        u.setName(m.getName());
                        u.setID(m.getID());
                        u.setImageUrl(m.getImageUrl());
                        u.setAdID(m.getAdID());
                        u.setNewCount(m.getNewCount());
                        user_channe.create(u);
                    }
                }
            }
            // Re-reading the table means channelBeans holds exactly what was stored, not the raw
            // extra.
            selectAll = user_channe.queryForAll();
            channelBeans.addAll(selectAll);
            handler.sendEmptyMessage(77);
        }
    }


    /**
     * 服务器数据
     */
    private void getData() {
        String url = VideoAPI.VIDEO_CHANNE_URL;
        String stID = VideoAPI.STID;
        String ParentID = "00000000-0000-0000-0000-000000000000";
        // Same request as getlanmu2, but replies go to handler, which fills the bottom grid.
        get_video_channe(this, url, stID, ParentID, new Messenger(handler));
    }

    private void initView() {
        title_bar = (TextView) findViewById(R.id.titlebar_title);
        title_bar.setText("编辑频道");
        TextView back = (TextView) findViewById(R.id.titl_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is null until the first 77 message is handled. A back press before then
                // shows a toast and keeps the screen open.
                if (adapter != null) {
                    int count = adapter.getCount();
                    ArrayList<VideoUserChannelModel> tem = new ArrayList<>();
                    // Copies the items in the order the adapter reports them. Deleting and
                    // re-creating every row then re-inserts them in that order.
                    for (int i = 0; i < count; i++) {
                        tem.add(adapter.getItem(i));
                    }
                    for (VideoUserChannelModel u : tem) {
                        user_channe.delete(u);
                    }

                    for (VideoUserChannelModel u : tem) {
                        user_channe.create(u);
                    }
                    // Result code 20 is the only result this screen sets, and only on this path.
                    setResult(20, null);
                    finish();
                } else {
                    Toast.makeText(VideoPinDaoActivity.this, "数据加载中请稍后", 1000).show();
                }
            }
        });
        // Must exist before getDataBase runs from onCreate, which calls clear and addAll on it.
        channelBeans = new ArrayList<>();

        mGridView = (DragGridView) findViewById(R.id.mGridView);
        lv = (GridView) findViewById(R.id.listView);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv.setCacheColorHint(0);
        mGridView.setOnItemClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 indexes pinDaoInfos1 directly because adapter2 is built over that same
                // list.
                String name = pinDaoInfos1.get(arg2).getName();
                String id = pinDaoInfos1.get(arg2).getID() + "";
                Log.i("======================", id);
                VideoUserChannelModel u = new VideoUserChannelModel();
                VideoMoreChannelModel m = pinDaoInfos1.get(arg2);
                u.setName(m.getName());
                u.setID(m.getID());
                u.setImageUrl(m.getImageUrl());
                u.setAdID(m.getAdID());
                u.setNewCount(m.getNewCount());
                // Subscribes the channel, unless its ID is already stored, and drops it from the
                // removed-channel table.
                if (user_channe.isTableExists()) {
                    if (!user_channe.idExists(u.getID())) {
                        user_channe.create(u);
                    }
                }
                if (more_channe.isTableExists()) {
                    if (more_channe.idExists(u.getID())) {
                        more_channe.deleteById(u.getID());
                    }
                }
                channelBeans.add(u);
                // Removed only after its fields have been copied into u above.
                pinDaoInfos1.remove(arg2);
                adapter2.notifyDataSetChanged();
                handler.sendEmptyMessage(77);
            }
        });
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // With one subscribed channel left, removal is refused.
        if (channelBeans.size() == 1) {
            Toast.makeText(this, "至少保留一个栏目", Toast.LENGTH_SHORT).show();
        } else {
            VideoUserChannelModel select = null;
            // select stays null unless this channel's ID has a row in the user table. Such
            // channels, and the one with the fixed name checked below, cannot be removed and
            // trigger 2324.
            if (channelBeans.get(position) != null) {
                if (channelBeans.get(position).getID() != null) {
                    if (user_channe.isTableExists()) {
                        if (user_channe.idExists(channelBeans.get(position).getID())) {
                            select = user_channe.queryForId(channelBeans.get(position).getID());
                        }
                    }
                }
            }

            if (select == null) {
                handler.sendEmptyMessage(2324);
            } else if ("音乐".equals(select.getName())) {
                handler.sendEmptyMessage(2324);
            } else {
                if (user_channe.isTableExists()) {
                    if (user_channe.idExists(channelBeans.get(position).getID())) {
                        user_channe.delete(channelBeans.get(position));
                    }
                }
                channelBeans.remove(position);
                // Builds the bottom-list entry from the stored row, not from the clicked list
                // element.
                VideoMoreChannelModel info = new VideoMoreChannelModel();

                info.setName(select.getName());
                info.setID(select.getID());
                info.setImageUrl(select.getImageUrl());
                info.setAdID(select.getAdID());
                info.setNewCount(select.getNewCount());

                if (user_channe.isTableExists()) {
                    if (user_channe.idExists(select.getID())) {
                        user_channe.deleteById(select.getID());
                    }
                }

                // Records the channel as removed, unless its ID is already present in that table.
                if (more_channe.isTableExists()) {
                    if (!more_channe.idExists(select.getID())) {
                        more_channe.create(info);
                    }
                }

                if (channelBeans.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请至少保留一个栏目",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Moves the channel to the bottom list; message 11 then refreshes both grids.
                    pinDaoInfos1.add(info);
                    handler.sendEmptyMessage(11);
                }
            }
        }
    }

/**
 * Starts VideoService with the request fields as extras. The Messenger lets the service reply to
 * whichever handler the caller passed.
 */
public void get_video_channe(Context paramContext, String url,
                             String StID, String ParentID, Messenger paramMessenger) {
    Intent localIntent = new Intent(paramContext, VideoService.class);
    localIntent.putExtra("api", VideoAPI.VIDEO_CHANNE_API);
    localIntent.putExtra(VideoAPI.VIDEO_CHANNE_MESSAGE, paramMessenger);
    localIntent.putExtra("url", url);
    localIntent.putExtra("StID", StID);
    localIntent.putExtra("ParentID", ParentID);
    paramContext.startService(localIntent);
}
}
