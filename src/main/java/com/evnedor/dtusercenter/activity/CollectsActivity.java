/*
 * Shows the signed-in user's collected items and lets them open or delete entries. onCreate
 * resolves the user GUID, gets the ORMLite DAO for UserCollects, then getCollects asks
 * UserCenterService for the list and the reply comes back through hand. hand turns each
 * NewsCollects into a Collects row, stores a matching UserCollects record and appends to itemList,
 * then posts message 0 so handler installs a fresh adapter and click listener. The edit button
 * flips edit mode, in which taps fill delList; the delete button sends delete requests, removes
 * local records and rows, and refreshes through message 1.
 */
package com.evnedor.dtusercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.XListView;
import com.evnedor.dtlogin.model.NewsCollects;
import com.evnedor.dtusercenter.R;
import com.evnedor.dtusercenter.model.Collects;
import com.evnedor.dtusercenter.service.UserCenterService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectsActivity extends BaseActivity implements XListView.IXListViewListener{
	private ListView mListView;
	private TextView collects_more;
	private Collects_DataAdapter mAdapter;
	private ImageView collects_return;
	/**
	 * True while the list is not in edit mode; the edit button's handler flips it.
	 */
	private boolean finish = true;
	private List<Collects> itemList = new ArrayList<Collects>();//收藏数据展示用
	/**
	 * Rows the user has marked in edit mode; the adapter and click listener both test membership
	 * with contains, so it drives each row's toggle state.
	 */
	private List<Collects> delList = new ArrayList<Collects>();
	private View delcollects;
	private RuntimeExceptionDao<UserCollects, String> collects;
	/**
	 * Holds a View visibility value as well as the edit flag: getView passes it straight to
	 * setVisibility, so only View.GONE and View.VISIBLE may be stored here.
	 */
	private int toggleVisibility = View.GONE;
	SharedPreferences sp;
	  String  uname,userguid;
	  private UserInfoModel user;
	/**
	 * Message 0 replaces the adapter and installs the item click listener once data has arrived;
	 * message 1 only redraws rows after itemList, delList or toggleVisibility changed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter = new Collects_DataAdapter(CollectsActivity.this);
				mListView.setAdapter(mAdapter);
				
				// 设置点击事件
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// In edit mode a tap toggles the row's membership in delList and restyles
						// the tapped row's toggle directly, so the change shows without a refresh;
						// getView restores the same state from delList when the row is rebound.
						if (toggleVisibility == View.VISIBLE) {
							ToggleButton toggleButton = (ToggleButton) v.findViewById(R.id.collects_Toggle);
							if (!delList.contains(itemList.get(position))) {
								toggleButton.setChecked(true);
								toggleButton.setBackgroundResource(R.drawable.dt_sel_del_on);
								delList.add(itemList.get(position));
							} else {
								toggleButton.setChecked(false);
								toggleButton.setBackgroundResource(R.drawable.dt_sel_del_off);
								delList.remove(itemList.get(position));
							}
						} else {
							Collects ns = itemList.get(position);
							new UserCollects();
							String type=ns.getCollect_type();
							Log.e("xhqxxx", "新闻样式"+type);
							try {
								// 点击新闻
								Intent intent = null;
								// The collect type picks the screen: "2" opens NewsWeb, "3" opens
								// images with a detail map and a NewsListModel, anything else
								// opens NewsDetail using the resource type. Fetched rows get
								// collect type and resource type from the same source field, so a
								// row with type "3" goes to basePackage + "images".
								if("2".equals(type)){
									intent = new Intent();
									intent.setAction(basePackage+"NewsWeb");
									intent.putExtra("ID",ns.getGUID().toString().trim());
									intent.putExtra("ResourceType", type.toString().trim());
								}else if("3".equals(type)){
									intent = new Intent();
									intent.setAction(basePackage+"images");
									intent.putExtra("ID",ns.getGUID().toString().trim());
									// The image screen receives the detail fields as a HashMap
									// extra; source, picture URL and content are sent as empty
									// strings because the Collects row does not carry them.
									HashMap<String, String> map=new HashMap<>();
									map.put("ID", ns.getId());// 新闻id
									map.put("GUID", ns.getGUID());// 新闻唯一标识
									// 新闻简介
									map.put("Summary", ns.getSummary());
									//新闻标题
									map.put("Title",ns.getCollect_tile());
									// 更新时间
									map.put("updatetime",ns.getTime());
									// 来源
									map.put("SourceForm","");
									// 图片地址
									map.put("SmallPicUrl","");
									// 新闻内容
									map.put("CONTENT","");
									map.put("CREATEDATE", ns.getTime());
									map.put("RPID", ns.getID2());
									// 新闻样式
									map.put("ResourceType", ns.getCollect_type());
									map.put("isComment",ns.getIsComment());
									NewsListModel n=new NewsListModel();
									n.setResourceGUID(ns.getGUID());
									n.setTitle(ns.getName());
									n.setSourceForm("");
									n.setCreateTime(ns.getTime());
									intent.putExtra("newspicture", n);										
									intent.putExtra("newdetail", map);
									intent.putExtra("type", "新闻详情图");
								}else{
									//文章
									intent = new Intent();
									intent.setAction(basePackage+"NewsDetail");
									intent.putExtra("ID", ns.getGUID().toString().trim());
									intent.putExtra("ResourceType",ns.getResourceType().toString().trim());
								}
								// Any exception while building or starting the intent is
								// logged, and the tap opens nothing.
								startActivity(intent);
							} catch (Exception exception) {
								Log.e("xhqxxx", exception.toString());
							}
						}
					}
				});
				break;
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};;
	private Handler hand =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				// The bundle's "list" entry holds a list whose first element is itself the list of
				// NewsCollects. If that inner list is empty, nothing is added and message 0 is not
				// sent, so the empty adapter from onCreate stays.
				ArrayList<NewsCollects> temp_list = (ArrayList<NewsCollects>) msg.getData().getParcelableArrayList("list").get(0);
				if(temp_list.size()>0){
					for(NewsCollects n:temp_list){
					Collects c=new Collects();
					c.setCollect_tile(n.getTitle());
					c.setGUID(n.getResourceGUID());
					c.setId(n.getID());
					c.setResourceType(n.getResourceType());
					c.setTime(n.getCreateTime());
					c.setName(n.getTitle());
					c.setResourceFlag(n.getResourceFlag());
					c.setSummary(n.getSummary());
					c.setID2(n.getRPID());
					c.setCollect_type(n.getResourceType());
					c.setIsComment(n.getIsComment());
					//创建数据
					UserCollects collect=new UserCollects();
					collect.setCollectType(n.getResourceType());
					collect.setUserGUID(userguid);
					collect.setCollectID(n.getResourceGUID());
					collect.setID(n.getID());
					collects.createIfNotExists(collect);

					itemList.add(c);
					}
					handler.sendEmptyMessage(0);
				}
				break;
			// Message 2333 only shows the "no collects yet" toast and leaves the list as it is.
			case 2333:
				Toast.makeText(CollectsActivity.this, "您还没有添加收藏", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collects);
		((TextView) findViewById(R.id.title_bar_center)).setText("我的收藏");
		mListView = (ListView)findViewById(R.id.collects_lv);
		// An empty adapter is attached at once so the list can draw before the network reply;
		// handler's message 0 later replaces it.
		mAdapter = new Collects_DataAdapter(CollectsActivity.this);
		mListView.setAdapter(mAdapter);
		// 获取sp中存储的用户名和用户GUID
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE);// 私有数据
		// The stored preference values are fallbacks, replaced by the ORM user record when one
		// exists; with neither, userguid stays "" and is still sent in the request.
		uname = sp.getString("username", "");
		userguid = sp.getString("userguid", "");
		user=Assistant.getUserInfoByOrm(this);//获取用户信息
		if (user != null) {
			uname = user.getUserName();
			userguid = user.getUserGUID();
		}
		// The DAO is obtained before getCollects starts the request, because hand writes each
		// fetched item through it.
		collects=getHelper().getMode(UserCollects.class);
		getCollects();
		delcollects = (View) findViewById(R.id.collects_delcollects);
		collects_return = (ImageView) findViewById(R.id.title_bar_back);
		collects_return.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
		collects_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CollectsActivity.this.finish();
			}
		});
		
		collects_more = (TextView) findViewById(R.id.title_bar_right_text);
		collects_more.setText("编辑");
		collects_more.setOnClickListener(new View.OnClickListener()  {

			@Override
			public void onClick(View arg0) {
				// Entering edit mode shows the toggles and the delete bar. Leaving it with the
				// same button clears delList without deleting anything.
				if (finish) {
					toggleVisibility = View.VISIBLE;
					delcollects.setVisibility(View.VISIBLE);
					collects_more.setText("完成");
					finish = false;
					handler.sendEmptyMessage(1);
				} else {
					toggleVisibility = View.GONE;
					collects_more.setText("编辑");
					delcollects.setVisibility(View.GONE);
					finish = true;
					handler.sendEmptyMessage(1);
					if (delList.size() > 0) {
						delList.clear();
					}
				}
			}
		});
		delcollects.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				toggleVisibility = View.GONE;
				finish = true;
				collects_more.setText("编辑");
				delcollects.setVisibility(View.GONE);
				// For each selected row, the user's stored records are reloaded; a record whose
				// CollectID equals the row's GUID is fetched by that GUID to get the server ID,
				// which goes into the delete request before the local record is removed. Replies
				// go to handler.
				try {
					if(collects.isTableExists()){
						Log.e("xhqxxx", "delList"+delList.size());
						for(int i=0;i<delList.size();i++){
							List<UserCollects> forEq = collects.queryForEq("UserGUID", userguid);
							for(UserCollects u:forEq){
								if(u.getCollectID().equals(delList.get(i).getGUID())){
									UserCollects user = collects.queryForId(delList.get(i).getGUID());
									String url = UsercenterAPI.DEL_COLLECTS_URL+"&ID="+user.getID();
									requestData(getApplicationContext(),url, new Messenger(handler), UsercenterAPI.DEL_COLLECTS_API, UsercenterAPI.DEL_COLLECTS_MESSAGE, UserCenterService.class);
									collects.deleteById(delList.get(i).getGUID());
								}
								// This runs once per stored record, not only on a match, so a
								// selected row leaves itemList whenever the user has at least one
								// stored record. Example: two selected rows and three stored
								// records give six remove calls, and both rows disappear.
								itemList.remove(delList.get(i));	
							}
							
						}
					}
				} catch (Exception e) {
					Log.e("xhqxxx", e.toString());
					Toast.makeText(CollectsActivity.this, "非常抱歉，操作失败", Toast.LENGTH_SHORT).show();
				}
				// Selection is cleared and the list redrawn even after an exception, so a failed
				// delete leaves no rows marked.
				delList.clear();
				handler.sendEmptyMessage(1);
			}
		});
	}
	
	
	/**
	 * 获取收藏列表
	 */
	private void getCollects(){
		// The request always asks for CollectType=1 for this user and site; the reply is delivered
		// to hand.
		String url=API.COMMON_URL+"interface/RegisterUserCollectAPI.ashx?action=GetCollectByUserGUID&StID="+API.STID+"&CollectType=1&UserGUID="+userguid;
		requestData(getApplicationContext(),url, new Messenger(hand), UsercenterAPI.GET_COLLECTS_LIST_API, UsercenterAPI.GET_COLLECTS_LIST_MESSAGE, UserCenterService.class);
	}

	/**
	 * Shows itemList; a row's toggle visibility and checked state come from toggleVisibility and delList.
	 */
	private class Collects_DataAdapter extends BaseAdapter {
		private Context ctx;
		private LayoutInflater inflater;
		public Collects_DataAdapter(Context ctx) {
			this.ctx = ctx;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return itemList == null ? 0 : itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled row views reuse their ViewHolder, so every field below must be reset on
			// each bind or stale values from another row would show.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_collects_item,null);
				holder = new ViewHolder();
				holder.togglebtn = (ToggleButton) convertView.findViewById(R.id.collects_Toggle);
				holder.collects_type=(TextView)convertView.findViewById(R.id.collects_type);
				holder.collects_title = (TextView) convertView.findViewById(R.id.collects_title);
				holder.collects_time=(TextView)convertView.findViewById(R.id.collects_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Collects collects= itemList.get(position);
			// The toggle follows the activity-wide edit flag, so a notifyDataSetChanged after the
			// edit button shows or hides it on all visible rows.
			holder.togglebtn.setVisibility(toggleVisibility);
			if (delList.contains(collects)) {
				holder.togglebtn.setChecked(true);
				holder.togglebtn.setBackgroundResource(R.drawable.dt_sel_del_on);
			} else {
				holder.togglebtn.setBackgroundResource(R.drawable.dt_sel_del_off);
				holder.togglebtn.setChecked(false);
			}
			// A collect type of "5" is checked before any resource flag, so a live item is
			// labelled live whatever its flag. The remaining labels come from the resource flag,
			// e.g. flag "6" gives the teal local label.
			if("5".equals(collects.getCollect_type())){
				holder.collects_type.setText(Html.fromHtml("<font color='#fd595a'>[直播]</font>"));
			}else if("2".equals(collects.getResourceFlag())){
				//专题
				holder.collects_type.setText(Html.fromHtml("<font color='#f4761f'>[专题]</font>"));
			}else if("6".equals(collects.getResourceFlag())){
				//本地
				holder.collects_type.setText(Html.fromHtml("<font color='#1aa8be'>[本地]</font>"));
			}else if("4".equals(collects.getResourceFlag())){
				//推广
				holder.collects_type.setText(Html.fromHtml("<font color='#01bce4'>[推广]</font>"));
			}else if("7".equals(collects.getResourceFlag())){
				//热点
				holder.collects_type.setText(Html.fromHtml("<font color='#b70513'>[热点]</font>"));
			}else if("8".equals(collects.getResourceFlag())){
				//独家
				holder.collects_type.setText(Html.fromHtml("<font color='#2b61c0'>[独家]</font>"));
			}else if("3".equals(collects.getResourceFlag())){
				//视频
				holder.collects_type.setText(Html.fromHtml("<font color='#1c9029'>[视频]</font>"));
			}else if("1".equals(collects.getResourceFlag())){
				//图集
				holder.collects_type.setText(Html.fromHtml("<font color='#1c9029'>[图集]</font>"));
			}else{
				// Clearing the label matters for recycled views, which would otherwise keep the
				// previous row's tag.
				holder.collects_type.setText("");
			}
			holder.collects_title.setText(collects.getCollect_tile());
			// The field named for time is filled with the summary, not the creation time.
			holder.collects_time.setText(collects.getSummary());
			return convertView;
		}
	}

	/**
	 * The XListView pull-to-refresh and load-more callbacks are left empty, so neither gesture
	 * reloads data.
	 */
	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Caches one row's child views, stored as the row view's tag in getView.
	 */
	static class ViewHolder {
		public TextView collects_type;
		public TextView collects_title;
		public TextView collects_time;
		public ToggleButton togglebtn;
	}
}
