/*
 * Runs a video search for the keyword passed in the starting intent, shows the results in a grid,
 * and lets the user toggle favourites on them. onCreate shows a progress dialog, loads the local
 * DAO and calls search. search URL-encodes the keyword and starts VideoService with a Messenger
 * wrapping mHandler; mHandler then fills list_temp and installs the grid adapter. The adapter
 * receives shoucanhandler, which on message 195 either deletes a matching favourite locally and
 * remotely or creates a new one; the service's replies return to that same handler. list_temp is
 * shared by the reply handler, the adapter and the grid click listener.
 */
package com.evnedor.dtvideo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.XListView;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.adapter.Video_grid_adapter;
import com.evnedor.dtvideo.model.MediaList;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索视频列表
 */
public class VideoSearchListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * DAO over locally stored MediaList rows with String keys; initDate reads all of them through
     * it.
     */
    RuntimeExceptionDao<MediaList, String> video_list;
    private GridView video_grid;
    private Video_grid_adapter adapter;
    private ZDYProgressDialog dialog; //等待dialog
    List<MediaList> list_data;
    //搜索
    private RelativeLayout goodssearch_list_search;
    //返回
    private ImageButton goodssearch_list_return;
    private TextView seting_title3;
    private EditText editText1;
    /**
     * Filled in onResume from the ORM store; shoucanhandler treats a null value as not logged in.
     */
    private UserInfoModel user;

    private List<MediaList> goodsList = new ArrayList<MediaList>();
    private List<MediaList> goodsTempList = new ArrayList<MediaList>();

    /**
     * search overwrites this with its URL-encoded form, so after the first search it no longer
     * holds the typed text.
     */
    private String str = null; //搜索关键字
    /**
     * The adapter and the click listener both read this list, so a grid position indexes straight
     * into it.
     */
    private List<MediaList> list_temp = new ArrayList<MediaList>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_search_list);

        // The keyword comes from the "search_et" extra of the intent that opened this screen.
        str = getIntent().getStringExtra("search_et"); //从输入框出得到的字符
        video_grid = (GridView) findViewById(R.id.video_search_grid);

        //等待dialog
        dialog = new ZDYProgressDialog(this);
        dialog.createDialog("正在搜索...");
        // Only mHandler's 222 and 10000 cases dismiss this dialog, so any other reply code leaves
        // it showing.
        dialog.showDialog();

        // initDate replaces list_temp with a new instance, so it must run before search; the
        // adapter then binds to that instance.
        initDate();

        // 搜索按钮
        goodssearch_list_search = (RelativeLayout) findViewById(R.id.goodssearch_list_search);
        goodssearch_list_search.setOnClickListener(this);
        // 返回按钮
        goodssearch_list_return = (ImageButton) findViewById(R.id.goodssearch_list_return);
        goodssearch_list_return.setOnClickListener(this);

        // The request is asynchronous: results arrive later in mHandler, after onCreate has
        // returned.
        search();

        video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent();
                // The target activity is resolved by an implicit action built from basePackage,
                // not by class.
                intent.setAction(basePackage + "VideoMainActivity"); // 设置action
                // arg2 is the grid position and matches list_temp, because the adapter was built
                // on that same list.
                intent.putExtra("ID", list_temp.get(arg2).getID().toString());
                intent.putExtra("ID2", list_temp.get(arg2).getID2().toString());
                intent.putExtra("Title", list_temp.get(arg2).getName().toString());
                intent.putExtra("url", list_temp.get(arg2).getMediaUrl().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void initDate() {
        video_list = this.getHelper().getMode(MediaList.class);
        list_data = new ArrayList<MediaList>();
        list_data = video_list.queryForAll();

        // Any earlier list is dropped here, before a search reply can fill the new one.
        list_temp = new ArrayList<MediaList>();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user is fetched once and then kept across later resumes.
        if (user == null) {
            user = Assistant.getUserInfoByOrm(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goodssearch_list_search) {// 搜索跳转
            // Reusing this activity's own intent carries the "search_et" extra over to
            // VideoSearchActivity. finish then takes this list off the back stack.
            Intent i = this.getIntent();
            i.setClass(VideoSearchListActivity.this, VideoSearchActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.goodssearch_list_return) {
            finish();
        }
    }

    //搜索
    public void search() {
        try {
            // Encoding uses UTF-8, so for example "a b" becomes "a+b" and each non-ASCII character
            // becomes one %XX triple per UTF-8 byte.
            str = URLEncoder.encode(str, "UTF-8");
            // VideoAPI.STID is the same "0" the favourites use as their stid.
            video_search(this, VideoAPI.VIDEO_SEARCH_URL, str, VideoAPI.sign, VideoAPI.STID, new Messenger(mHandler));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // be reached.
            e.printStackTrace();
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 222:
                    // The dialog is dismissed only if it exists and is showing.
                    if (dialog != null && dialog.getDialog() != null
                            && dialog.getDialog().isShowing()) {
                        dialog.dismissDialog();
                    }
                    Toast.makeText(VideoSearchListActivity.this, "没有搜素到视频", Toast.LENGTH_SHORT).show();
                    break;
                case 10000:
                    if (dialog != null && dialog.getDialog() != null
                            && dialog.getDialog().isShowing()) {
                        dialog.dismissDialog();
                    }

                    // The reply bundle's "list" entry is a list whose first element is itself the
                    // result list, cast without a check.
                    ArrayList<MediaList> temp_list = (ArrayList<MediaList>) (msg
                            .getData().getParcelableArrayList("list").get(0));
                    // Clearing and refilling the list in place keeps the same instance that the
                    // click listener reads; for example, three results give the toast "搜到3条数据".
                    list_temp.clear();
                    if (temp_list != null && temp_list.size() > 0) {
                        list_temp.addAll(temp_list);
                    }
                    if (list_temp.size() == 0) {
                        Toast.makeText(VideoSearchListActivity.this, "没有搜到数据", Toast.LENGTH_SHORT).show();
                    }

                    else {
                        // Each non-empty reply builds a new adapter. It receives the favourites
                        // DAO, the current user and shoucanhandler so that grid items can send
                        // favourite toggles.
                        adapter = new Video_grid_adapter(VideoSearchListActivity.this,
                                list_temp, getHelper().getMode(UserCollects.class),
                                user, shoucanhandler);
                        video_grid.setAdapter(adapter);
                        Toast.makeText(VideoSearchListActivity.this, "搜到" + list_temp.size() + "条数据", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Collect ID of the item last toggled. It is kept between messages so the 10000 reply can find
     * the local row it just created.
     */
    private String ID;
    private Handler shoucanhandler = new Handler() {
        public void handleMessage(Message msg) {
            // The favourites DAO is fetched again on every message.
            RuntimeExceptionDao<UserCollects, String> collects = getHelper().getMode(UserCollects.class);
            // Becomes true when the user already has a favourite with this ID, which makes the
            // toggle a removal instead of an add.
            boolean f = false;
            switch (msg.what) {
                case 195:
                    // Without a user, nothing is stored; the login screen is opened by its action
                    // name instead.
                    if (user == null) {
                        Toast.makeText(VideoSearchListActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "login");
                        startActivity(intent);
                    } else {
                        // A 195 message without obj reuses the ID from the previous toggle.
                        if (msg.obj != null) {
                            ID = (String) msg.obj; //获取Id
                        }
                        // If the favourites table is missing, the toggle does nothing at all.
                        if (collects.isTableExists()) { //判断表是否存在
                            List<UserCollects> forEq = collects.queryForEq("UserGUID", user.getUserGUID());
                            // Every favourite of this user whose CollectID equals ID sends a
                            // remote delete using that row's own ID, plus a local delete by ID.
                            for (UserCollects u : forEq) {
                                if (u.getCollectID().equals(ID)) {
                                    del_user_collects(VideoSearchListActivity.this, UsercenterAPI.DEL_COLLECTS_URL, u.getID(),
                                            new Messenger(shoucanhandler));
                                    collects.deleteById(ID);
                                    f = true;
                                }
                            }
                            if (!f) {
                                // The new favourite uses stid "0" and type "2", the same values
                                // sent to the service below.
                                UserCollects collect = new UserCollects();
                                collect.setStid("0");
                                collect.setCollectID(ID);
                                collect.setUserGUID(user.getUserGUID());
                                collect.setUserName(user.getUserName());
                                collect.setCollectType("2");
                                // The local row is created only if no row with this ID exists, but
                                // the remote add is requested either way.
                                if (!collects.idExists(ID)) {
                                    collects.create(collect);
                                }
                                add_user_collects(VideoSearchListActivity.this,
                                        UsercenterAPI.ADD_COLLECTS_URL, "2", "0", ID,
                                        user.getUserGUID(), user.getUserName(),
                                        new Messenger(shoucanhandler));
                            }
                        }
                    }
                    break;
                case 10000:
                    // Reply to the add request: the first string is the server's record id. It is
                    // written into the local row found by ID, so a later delete can send it.
                    ArrayList<String> temp_list = (ArrayList<String>)(msg.getData().getParcelableArrayList("list").get(0));
                    if (temp_list.size() > 0) {
                        String id = temp_list.get(0);
                        UserCollects queryForId = collects.queryForId(ID);
                        queryForId.setID(id);
                        collects.update(queryForId);
                    }
                    Toast.makeText(VideoSearchListActivity.this, "成功收藏！", Toast.LENGTH_SHORT).show();
                    // Redraw the grid so each item shows its new favourite state.
                    adapter.notifyDataSetChanged();
                    break;
                case 10007:
                    // Reply to the delete request sent from the 195 case.
                    Toast.makeText(VideoSearchListActivity.this, "已取消该收藏！", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除收藏
     */
    public void del_user_collects(Context context, String url, String ID, Messenger messenger){
        // Each of these helpers sends an explicit intent to VideoService. The "api" extra and the
        // messenger's extra key tell the service which request this is and how to reply.
        Intent intent = new Intent(context, VideoService.class);
        intent.putExtra("url", url);
        // The api code selects the VideoService operation; DEL_COLLECTS_MESSAGE is the reply key.
        intent.putExtra("api", UsercenterAPI.DEL_COLLECTS_API);
        intent.putExtra(UsercenterAPI.DEL_COLLECTS_MESSAGE, messenger);
        // This ID is the favourite row's own ID (u.getID() in the caller), not the collected
        // video's ID.
        intent.putExtra("ID", ID);
        context.startService(intent);
    }

    /**
     * 添加用户收藏
     * @param CollectType  收藏类型
     * @param stid         站点id
     * @param CollectID    被收藏对象id
     * @param UserGUID     用户id
     * @param userName     用户名称
     * @param messenger    传递Handler
     */
    public void add_user_collects(Context context, String url, String CollectType,
                                  String stid, String CollectID,
                                  String UserGUID, String userName,
                                  Messenger messenger) {
        Intent intent = new Intent(context, VideoService.class);
        intent.putExtra("url", url);
        // This uses the add API code and the add messenger key, so the reply reaches
        // shoucanhandler's 10000 case.
        intent.putExtra("api", UsercenterAPI.ADD_COLLECTS_API);
        intent.putExtra(UsercenterAPI.ADD_COLLECTS_MESSAGE, messenger);
        intent.putExtra("CollectType", CollectType);
        intent.putExtra("stid", stid);
        intent.putExtra("CollectID", CollectID);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("userName", userName);
        context.startService(intent);

    }

    //搜索
    public void video_search(Context context, String url, String Search,
                             String sign, String StID, Messenger mr) {
        // The service reads "api" to choose the search request and replies through the messenger
        // stored under VIDEO_SEARCH_MESSAGE.
        Intent intent = new Intent(context, VideoService.class);
        // Replies arrive in mHandler.
        intent.putExtra("api", VideoAPI.VIDEO_SEARCH_API);
        intent.putExtra(VideoAPI.VIDEO_SEARCH_MESSAGE, mr);
        intent.putExtra("url", url);
        // Search arrives already URL-encoded from search() and is passed on unchanged.
        intent.putExtra("Search", Search);
        intent.putExtra("sign", sign);
        intent.putExtra("StID", StID);
        context.startService(intent);
    }
}
