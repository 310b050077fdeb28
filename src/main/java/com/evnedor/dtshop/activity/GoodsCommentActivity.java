/*
 * Shows one product's comment threads in a pull-to-refresh list and lets a signed-in user post a
 * rated comment, reply to a comment or like one. Comment pages are fetched by starting
 * GoodsHttpService with a Messenger around handler, whose message codes refresh the list, show
 * errors and, on code 999, start the MyCount cooldown that gates further posting. Posting goes
 * through the bottom popup: MyPLListener builds a URL, and MyPingLunTask sends it off the main
 * thread and reloads the first page on success. Likes run on a plain thread, are remembered per
 * comment in an ORM table, and report back through commentHandler. The shared flag ispl decides
 * whether the popup posts a comment or a reply, so it must be set before the popup opens.
 */
package com.evnedor.dtshop.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsCommentModel;
import com.evnedor.dtshop.service.GoodsHttpService;
import com.evnedor.dtshop.viewholder.GoodsCommPopuViewHolder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCommentActivity extends BaseActivity {
	
	/** 无数据，显示网络设置板块 */
	public static View tips_view;
	
	/**
	 * Empty until a stored user is found in onCreate or onResume; sent as userGUID with each
	 * comment or reply, so it stays empty when no user is stored.
	 */
	private String                          UserGUID          = "";
	private PullToRefreshScrollView         mPullRefreshScrollView;
	private ScrollView                      mScrollView;
	private NoScrollListView	 			listView;	
	/**
	 * One entry per thread: element 0 is the top-level comment and any later elements are its
	 * replies in floor order. The adapter holds this same list object, so handler edits it in
	 * place and then notifies the adapter.
	 */
	private List<List<GoodsCommentModel>>   list;
	private CommentAdapter                  adapter;
	private ProgressDialog                  pd;
	private TextView 						btn_foodlogo,txt_pinglun;
	/**
	 * Cooldown length in seconds, kept as a string; replaced by the first thread's LimitTime when
	 * a page arrives with a non-empty value, and parsed when code 999 starts MyCount.
	 */
	private String 							LimitTime = "30";
	
	private String 							gentie;
	LinearLayout ll_bottom;
	private ImageButton btn_news_return;
	private SharedPreferences share;
	private int isComment = 0;
	private TextView goodscomm_goodsname,goodscomm_score;
	private RatingBar goodsRatingBar;
	/**评论 、 回复开关；true:评论；false:回复*/
	private static boolean ispl = true;
	/** 防止滥用机制开关 时间 */
	private MyCount mc;
	// 用户信息
    Map<String, String> logininfo; 
    private HttpUtils httpUtil=null;
    /**
     * Set to 1 when a top-level comment is submitted; MyPingLunTask then hides the bottom bar
     * after a successful post.
     */
    private int visible = 0;
    String temp = null;
    /**
     * Views of the popup, created once by initpwpl in onCreate and reused for both comments and
     * replies.
     */
    private GoodsCommPopuViewHolder gcpvh = null;
    PopupWindow pwpl;
    private boolean first = false;     //判断获取数据第一次
    private boolean isRefresh = true; //是否刷新,还是加載數據
    private int num = 10;     //初始获取数据的条数;以后每次上拉刷新时都 +10;
    private String GID;       // 商品id
    /**
     * ID of the comment being replied to, set by PingOnClickListener just before the popup opens.
     */
    private String GCID;
    private String TotalStar;
    String strresult,strtext;
    /**
     * Row position of the comment being replied to; code 788 in commentHandler scrolls back to it.
     */
    private int location;
    private String GoodsName;
    //防止滥用机制
    private boolean isPL = true;
    /**
     * Seconds left in the cooldown, shown in the wait toasts; MyCount lowers it once per tick and
     * code 999 resets it.
     */
    private int time = 30;
    
    /**
     * Runs on the main thread and receives both GoodsHttpService replies through the Messenger and
     * the delayed refresh runnables. Every message first dismisses the submit progress dialog if
     * it is showing, which is how a successful post's dialog closes once the reload answers.
     */
    private Handler handler = new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			String fmsg = "评论失败!";
			String mmsg = "无更多评论!";
			if(pd!=null && pd.isShowing()){
				pd.dismiss();
			}
			switch (msg.what) {// =========================HTTP协议返回
								// 格式信息定义值区域==========================================			
	            case 0:
	            // Code 0 falls through to this case; msg.obj must hold the text to show.
	            case -1: //请求失败相关信息设置
	            	 Toast.makeText(GoodsCommentActivity.this, msg.obj.toString(),
		                        Toast.LENGTH_LONG).show();
	            	 mPullRefreshScrollView.onRefreshComplete();
		             break;	  
	            case 1:	 //请求pl数据成功
	            	// A pull-down or post-submit reload replaces the list; a pull-up appends the
	            	// next page.
	            	if (isRefresh){
                    	list.clear();
                    }	                    	
                    templist.clear();
                    // The service sends the page as the first element of a parcelable array list
                    // stored under the key list.
                    templist=(List<List<GoodsCommentModel>>) msg.getData().getParcelableArrayList("list").get(0);
                    list.addAll(templist);
                    if(list.size()>0){
	                    // Only the first thread's first comment is read for the cooldown length;
	                    // an empty page leaves LimitTime unchanged.
	                    if(list.get(0).get(0).getLimitTime()!=null && !list.get(0).get(0).getLimitTime().equals("")){
	                    	LimitTime = list.get(0).get(0).getLimitTime();
	                    }
                    }
                    mPullRefreshScrollView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
	            	break;	
                case 222: //评论（回复）  失败
	                // The failure text follows ispl, that is, whether the popup was last opened
	                // for a comment or a reply.
	                if (ispl){
	                	fmsg = "评论失败!";
	                }else{
	                	fmsg = "回复失败!";
	                }
					Toast.makeText(getApplicationContext(), fmsg, Toast.LENGTH_SHORT)
							.show();
					break;	
                // Code 777 redraws the current list without rebuilding the adapter, and hides the
                // popup's rating row in comment mode.
                case 777:
                	if(adapter!=null){
                		if (ispl)
                			gcpvh.goodscomm_pop_ratingbar_layout.setVisibility(View.GONE);
                		mPullRefreshScrollView.onRefreshComplete();
                    	adapter.notifyDataSetChanged();
                	}
                	break;
                case 88:
                	
                	mPullRefreshScrollView.onRefreshComplete();
                	break;	
	            case 999:
	            		isPL = false;
	            		// Cooldown begins: posting and replying are refused until MyCount
	            		// finishes. With LimitTime "30", the timer runs for 30000 ms ticking every
	            		// 1000 ms, and time starts at 30.
	            		time = Integer.parseInt(LimitTime);
	            		mc = new MyCount(Integer.parseInt(LimitTime) * 1000, 1000);
	            		mc.start();
	            		if (ispl)
	            			gcpvh.goodscomm_pop_ratingbar_layout.setVisibility(View.GONE);
	                    mPullRefreshScrollView.onRefreshComplete();
	                    // msg.obj carries an Integer status: 0 and 1 rebuild the adapter on the
	                    // current list, 2 only redraws it.
	                    int status = (Integer) msg.obj;
	                    if (status == 0) {	                   // 获取评论数据成功
	                    	adapter = new CommentAdapter(getApplicationContext(),list);
	                        listView.setAdapter(adapter);	                  
	                    } else if (status == 1) {	          // 评论成功
	                    	if(gentie != null && !gentie.equals("")){
	                    		// The label shows gentie plus one, so parseInt needs gentie to be
	                    		// a numeric string here.
	                    		btn_foodlogo.setText("评 论   ("+(Integer.parseInt(gentie)+1)+")");

		                    	adapter = new CommentAdapter(getApplicationContext(),list);
		                        listView.setAdapter(adapter);
	                    	}else{
	                        	adapter = new CommentAdapter(getApplicationContext(),list);
	                            listView.setAdapter(adapter);
	                    	}
	                    } else if (status == 2) {	          // 回复成功
	                    	adapter.notifyDataSetChanged();
	                    }      
                	break;                
	            case 888:
                   Toast.makeText(getApplicationContext(), "加载评论数据失败！", Toast.LENGTH_SHORT).show();
                   mPullRefreshScrollView.onRefreshComplete();	
                   break;
	            // No further comments: the current list is kept and redrawn.
	            case 666:
	            		 mPullRefreshScrollView.onRefreshComplete();
	                     Toast.makeText(getApplicationContext(), mmsg, Toast.LENGTH_SHORT).show();
	                     if(adapter!=null){
	                    	 adapter.notifyDataSetChanged();
	                     }
	                     break;
			}
		}
	};
	
	/**
	 * Holds the page just received; it is replaced by the incoming list on each code 1 message
	 * before being added to list.
	 */
	private List<List<GoodsCommentModel>> templist;
	private DataBaseHelper digHelper;
	/**
	 * Main-thread receiver for adapter and like results; the like thread sends its view changes
	 * here instead of touching views itself.
	 */
	private Handler commentHandler = new Handler() { // 用于接收UI主线程的消息，进行UI更新
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == 722) {
				// Code 722 comes from the expand link of a collapsed thread; setting the adapter
				// again rebuilds every row so the thread now draws in full, then the list jumps
				// back to that row.
				listView.setAdapter(adapter);
				int position = (Integer) msg.obj;
				listView.setSelection(position);
			}else if (msg.what == 733) {
				TextView tv_ding = (TextView) msg.obj;
				String str = tv_ding.getText().toString();
				// Code 733 carries the row's count TextView; the count is raised from the text
				// already shown, so that text must be a plain integer.
				int number = Integer.parseInt(str);
				tv_ding.setText("" + (number + 1));
			} else if (msg.what == 744) {
				Toast.makeText(getApplicationContext(), "出现异常错误!",
						Toast.LENGTH_SHORT).show();
			}else if (msg.what == 755) {
				Toast.makeText(getApplicationContext(), "赞失败了!",
						Toast.LENGTH_SHORT).show();
			}else if (msg.what == 766) {
				Toast.makeText(getApplicationContext(), "评论已经赞过了！",
						Toast.LENGTH_SHORT).show();
			}else if (msg.what == 788) {
				listView.setSelection(location);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_comment);		
		Intent intent = this.getIntent();		
		GID = intent.getStringExtra("GID");
		// An empty TotalStar becomes "0" so the header score text and parseFloat below get a
		// number.
		TotalStar = intent.getStringExtra("TotalStar").equalsIgnoreCase("")?"0":intent.getStringExtra("TotalStar");
		GoodsName = intent.getStringExtra("GoodsName");
		// isComment must be a numeric string; 0 hides the bottom bar, and 1 also shows the star
		// rating in the popup when a comment is started.
		isComment = Integer.parseInt(intent.getStringExtra("isComment"));
		btn_foodlogo = (TextView) findViewById(R.id.btn_foodlogo);
		goodscomm_goodsname = (TextView) findViewById(R.id.goodscomm_goodsname);
		goodscomm_score = (TextView) findViewById(R.id.goodscomm_score);
		goodsRatingBar = (RatingBar) findViewById(R.id.goodscomm_ratingbar);
		
		
		// Nothing has set gentie by this point, so the plain label is used.
		if(gentie != null && !gentie.equals("")){
    		btn_foodlogo.setText("评价  ("+gentie+")");
    	}else{
    		btn_foodlogo.setText("评价 ");
    	}
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.baoliao_detail_scrollview);		
		listView = (NoScrollListView) findViewById(R.id.lvFood);//当前listview属于对ListView做了封装的类，称谓NoScrollListView		
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						  // Both pulls wait 2000 ms on handler before requesting, so the request
						  // is started on the main thread.
						  handler.postDelayed(new Runnable() {
		                        public void run() {	                         
		                        	isRefresh = true;
		                        	num = 10;
		                        	// A pull-down resets paging and asks for the first 10 comments
		                        	// with dtop 0.
		                        	get_goodscomm(GoodsCommentActivity.this, GoodsAPI.GOODS_COMMENT_URL, "10" , "0",GID, API.sign,new Messenger(handler));
		                        }
		                    }, 2000);
						
						
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						  handler.postDelayed(new Runnable() {
		                        public void run() {			                        	
		                        	isRefresh = false;
		                        	// Each pull-up grows the window by 10: the first sends top
		                        	// "20" with dtop "10", the next top "30" with dtop "20";
		                        	// results are appended because isRefresh is false.
		                        	int dtop = num;
		                        	num = num + 10;
		                        	get_goodscomm(GoodsCommentActivity.this, GoodsAPI.GOODS_COMMENT_URL, String.valueOf(num) , String.valueOf(dtop) ,GID, API.sign,new Messenger(handler));
		                        }
		                    }, 2000);
					}
				});
		
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		//设置数据
		goodscomm_goodsname.setText(GoodsName);
		goodscomm_goodsname.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {							
				// The incoming intent is reused, so its extras (GID, TotalStar, GoodsName,
				// isComment) travel to GoodsDetailActivity along with goodsId.
				Intent i = getIntent();
				i.putExtra("goodsId", GID);
				i.setClass(GoodsCommentActivity.this, GoodsDetailActivity.class);
				startActivity(i);
			}
		});
		goodscomm_score.setText(TotalStar+"分");
		goodsRatingBar.setRating(Float.parseFloat(TotalStar));
		// list and templist must exist before the first reply reaches handler; the adapter stays
		// bound to the empty list until then.
		list = new ArrayList<List<GoodsCommentModel>>();
		templist = new ArrayList<List<GoodsCommentModel>>();
		adapter = new CommentAdapter(getApplicationContext(),list);
		listView.setAdapter(adapter);
		// Without a connection no request is made; the tips view is shown instead, and tapping it
		// opens the airplane-mode settings screen.
		boolean isNet = Assistant.IsContectInterNet(this, true);
		if(isNet){
			get_goodscomm(GoodsCommentActivity.this, GoodsAPI.GOODS_COMMENT_URL, "10" , "0",GID, API.sign,new Messenger(handler));
		}else{
			tips_view = findViewById(R.id.pinglun_tips);
			tips_view.setVisibility(View.VISIBLE);
			tips_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
					startActivity(intent);
				}
			});
		}
		//弹出pop_
		
		View popplview = getLayoutInflater().inflate(R.layout.goodscomm_popu, null);
		// initpwpl must run before the popup is used, since the touch and click listeners below
		// all read gcpvh.
		initpwpl(popplview, 1);	
		pwpl=new PopupWindow(popplview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pwpl.setFocusable(true);
		// Focusable with a background drawable so the popup takes keyboard input for its text
		// field and can be dismissed by touches outside it.
		pwpl.setBackgroundDrawable(new BitmapDrawable());
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		
		if(isComment == 0){
			ll_bottom.setVisibility(View.GONE);
		}else{
			ll_bottom.setVisibility(View.VISIBLE);
		}
		txt_pinglun = (TextView) findViewById(R.id.txt_pinglun);
		btn_news_return = (ImageButton) findViewById(R.id.btn_news_return);
		btn_news_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_pinglun.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN acts, and false is returned so the touch is not consumed.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Switches the shared popup into comment mode first, even when the cooldown
					// then refuses the touch.
					ispl = true;
					if(isComment == 1){
						gcpvh.goodscomm_pop_ratingbar_layout.setVisibility(View.VISIBLE);
					}
					if (!isPL){
						Toast.makeText(getApplicationContext(), "请在"+time+"秒后评论", Toast.LENGTH_SHORT).show();
						return false;
					}
					openpwpl(findViewById(R.id.details_main));
				}
				return false;
			}
		});
		
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
        if (user != null) {
            UserGUID = user.getUserGUID();
        }
        
	}
	
	@Override
    public void onResume(){
    	super.onResume();

    	// Reads the stored user again so a login made on the login screen takes effect on return.
    	if(Assistant.getUserInfoByOrm(getApplicationContext())!=null){
	    	UserGUID = Assistant.getUserInfoByOrm(getApplicationContext()).getUserGUID();
	    }
    	
    }
	// 获取商品评论
	public void get_goodscomm(Context context, String url, String top,String dtop,
			String GID, String sign,Messenger messenger) {
		// Hands the request to GoodsHttpService; the Messenger wraps handler, so the service's
		// reply arrives as one of handler's message codes. onCreate, both pull listeners and
		// MyPingLunTask all call this with the same URL, GID and sign, differing only in top and
		// dtop.
		Intent intent = new Intent(context, GoodsHttpService.class);
		intent.putExtra("api",GoodsAPI.GOODS_COMMENT_API);
		intent.putExtra(GoodsAPI.GOODS_COMMENT_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		intent.putExtra("GID", GID);
		intent.putExtra("sign", sign);		
		context.startService(intent);

	}
	
	private void initpwpl(View v,int layoutType){
		gcpvh = new GoodsCommPopuViewHolder();
	    gcpvh.goodscomm_pop_edt = (EditText) v.findViewById(R.id.goodscomm_pop_edt);
		gcpvh.goodscomm_pop_submit = (TextView) v.findViewById(R.id.goodscomm_pop_submit);
		gcpvh.goodscomm_pop_candle = (TextView) v.findViewById(R.id.goodscomm_pop_candle);
		gcpvh.goodscomm_huifu_ll = (LinearLayout) v.findViewById(R.id.goodscomm_huifu_ll);
		gcpvh.goodscomm_pop_ratingbar_layout = (LinearLayout) v.findViewById(R.id.goodscomm_pop_ratingbar_layout);
		gcpvh.goodscomm_rating = (RatingBar) v.findViewById(R.id.goodscomm_rating);
		// Submit, cancel and the reply area each get their own MyPLListener, which tells them
		// apart by view ID.
		gcpvh.goodscomm_pop_submit.setOnClickListener(new MyPLListener());
		gcpvh.goodscomm_pop_candle.setOnClickListener(new MyPLListener());
		gcpvh.goodscomm_huifu_ll.setOnClickListener(new MyPLListener());
	}

	private void openpwpl(View parent) {
		// Anchored at details_main, looked up here, whatever view is passed as parent.
		pwpl.showAtLocation((View) findViewById(R.id.details_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}

	// 访问服务 ，将结果转化为字符串
	private String getResultData(String strurl) {
		// Runs on the task's background thread and writes the shared temp field; on any failure
		// (network, missing key, empty array) it returns null.
		temp = null;
		try {
			HttpUtils httpUtils = new HttpUtils();
			String response = httpUtils.executeHttpGet(strurl);
			// The top array name follows the mode, comments for a comment and Subcomments for a
			// reply, read from the static ispl when the task runs.
			if (ispl)
				temp=new JSONObject(response).getJSONArray("comments").getJSONObject(0).getString("Result");
			else
				temp=new JSONObject(response).getJSONArray("Subcomments").getJSONObject(0).getString("Result");
			 Log.e("TAG", temp);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling keeps onFinish from running after the activity is gone.
		if (mc != null)
		{
			mc.cancel();
		}
		// tips_view is static, so it is cleared only when it belongs to this instance, leaving
		// another instance's view in place.
		if (tips_view != null && tips_view.getContext() == this) {
			tips_view = null;
		}
		if (digHelper != null) {
			// Balances the single getHelper call made when the first like listener was created.
			OpenHelperManager.releaseHelper();
			digHelper = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Submits one comment or reply URL: the progress dialog opens on the main thread, the request
	 * runs through getResultData, and the returned Result string decides the outcome.
	 */
	class MyPingLunTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pd is a field so handler can close it once the reload after a successful post
			// answers.
			pd = new ProgressDialog(GoodsCommentActivity.this);
			String msg = "正在提交评论···";
			if (!ispl) 
				msg = "正在提交回复···";
			pd.setMessage(msg);
			pd.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return getResultData(arg0[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			String msg = "评论失败，请稍后重试！";
			String msg1 = "评论成功,请稍后！";
			
			if (!ispl){
				msg = "回复失败，请稍后重试！";
				msg1 = "回复成功，请稍后！";
			}
			// On Success, the popup text is cleared and the first 10 comments are reloaded;
			// handler then closes the progress dialog when the service answers. Any other result
			// closes it here.
			if (result != null) {
				
				temp = result;
				// Only the exact string Success counts; any other Result shows the failure toast.
				if (!temp.equals("Success")) {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}else {
							gcpvh.goodscomm_pop_edt.setText("");
							if (visible == 1) {
								ll_bottom.setVisibility(View.GONE);
							}
							Toast.makeText(getApplicationContext(),msg1,Toast.LENGTH_SHORT).show();
							commentHandler.obtainMessage();
							if(Assistant.getUserInfoByOrm(GoodsCommentActivity.this)!=null){
						    	new ShowJiFen(GoodsCommentActivity.this,"100302","1","1",Assistant.getUserInfoByOrm(GoodsCommentActivity.this),"");	    		    		
						   }
							if (!ispl)
							{
							}
							// Resets paging so the reload replaces the list with the first 10
							// comments, which include the new post.
							isRefresh = true;
							num = 10;
							get_goodscomm(GoodsCommentActivity.this, GoodsAPI.GOODS_COMMENT_URL, "10" , "0",GID, API.sign,new Messenger(handler));
						}			
				}else{
					pd.dismiss();
				}
		}

	}

	/* 提交监听 */
	class MyPLListener implements View.OnClickListener{
		private String loginHint = "请您先登录后再评论！";
		@Override
		public void onClick(View v) {
			ll_bottom.setFocusable(true);
			ll_bottom.setFocusableInTouchMode(true);
			int id = v.getId();	
			if(id == R.id.goodscomm_pop_submit){
				boolean flag = false;
				// The star rating is read even when hidden; only comment mode sends it, truncated
				// to an int, so 3.5 stars go out as StarLevel 3.
				float start = gcpvh.goodscomm_rating.getRating();
				String Econ = "";
				try {
					// The text is URL-encoded as UTF-8 before going into the query string; if
					// encoding throws, Econ stays empty and the empty-content toast is shown.
					Econ = URLEncoder.encode(gcpvh.goodscomm_pop_edt.getText().toString(),"UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				flag = true;
					if (Econ.length() > 0 && !Econ.equals("")) {
						String tempurl = "";
						if (flag) {							
							// ispl picks the action: a comment is tied to GID and carries a star
							// level, a reply is tied to the GCID chosen in PingOnClickListener.
							if (ispl)
							{
								// Marks that a comment rather than a reply is in flight, so a
								// successful post hides the bottom bar.
								visible = 1;
								int starLevel = (int) start;
								tempurl = API.COMMON_URL
										+ "interface/GoodsCommentAPI.ashx?action=InsertGoodsComment&commentContent="
										+ Econ + "&userGUID=" + UserGUID + "&GID=" + GID +"&StarLevel=" + starLevel + "&StID=" +API.STID;
							}
							else
							{
								tempurl = API.COMMON_URL
										+ "interface/GoodsCommentAPI.ashx?action=InsertGoodsSubComment&commentContent="
										+ Econ + "&userGUID=" + UserGUID + "&GCID=" + GCID +"&StID=" +API.STID;
							}
							MyPingLunTask mplt = new MyPingLunTask();
							Log.e("tag", "评论、回复" + tempurl);
							mplt.execute(tempurl);
						}else{
							Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "请先输入内容！", Toast.LENGTH_SHORT).show();								
					}
					// The popup closes after every submit attempt, whether or not a request was
					// sent.
					pwpl.dismiss();					
			}else if(id == R.id.goodscomm_pop_candle){
				pwpl.dismiss();
			}
			else if(id == R.id.goodscomm_huifu_ll){
				pwpl.dismiss();
			}
		}		
	}
	/**
     * 防滥用机制，评论赞回复机制
     */
    class MyCount extends CountDownTimer {
		/**
		 * Built by handler code 999 with LimitTime seconds times 1000 and an interval of 1000 ms.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Posting and replying are allowed again.
			isPL = true;
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// time never drops below 0, so a late tick cannot show a negative wait.
			if (time > 0)
				time -- ;
		}
	}
	
    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    private class CommentViewHolder {
		public TextView userNameView;
		public TextView userDateView;
		public TextView tv_dingView;
		public TextView commentContentView;
		public ImageView iv_zhidingView;
		public ImageView iv_dingView;
		public ImageView iv_pingView;
		public ImageView iv_plus1View;
		public ImageView iv_zjrzView;
		public LinearLayout ll_floor;
		public TextView idView;
		public CircularImage headPortraitView;
		public RatingBar goodscomm_rating;
	}
    
    private class DingOnClickListener implements View.OnClickListener{
		/**
		 * DAO over locally stored like records, keyed by comment ID.
		 */
		RuntimeExceptionDao<DigPai, String> digPaiDAO;
		private ImageView iv_plus1;
		private GoodsCommentModel comment;
		private TextView tv_ding;
		
		public DingOnClickListener(ImageView iv_plus1, TextView tv_ding,GoodsCommentModel comment) {
			this.iv_plus1 = iv_plus1;
			this.comment = comment;
			this.tv_ding = tv_ding;
			// The helper is shared by every like listener through the activity field, so it is
			// fetched once and released in onDestroy.
			if (digHelper == null) {
				digHelper = OpenHelperManager.getHelper(
						GoodsCommentActivity.this, DataBaseHelper.class);
			}
			digPaiDAO = digHelper.getMode(DigPai.class);
		}
		
		@Override
		public void onClick(View v) {

			UserInfoModel userInfo1 = Assistant
					.getUserInfoByOrm(GoodsCommentActivity.this);
			if (userInfo1 != null) {
				boolean isClick = false;
				
				DigPai dp = null;
				// A stored record for this comment counts as already liked only when its user GUID
				// matches the current user.
				if(digPaiDAO.isTableExists()){
					if(digPaiDAO.idExists(comment.getID())){
						dp = digPaiDAO.queryForId(comment.getID());
					}					
				}
				
				if(dp != null){					
					String userid = userInfo1.getUserGUID();
					if (userid.equals(dp.getUserGuid())) {
						isClick = true;
					} else {
						isClick = false;
					}
				}				
				if (isClick) {
					commentHandler.sendEmptyMessage(766);
					return;
				}else{
					DigPai dig = new DigPai();
					dig.setID(comment.getID());
					dig.setType("电商");
					dig.setDigOrPai("1");
					dig.setUserGuid(userInfo1.getUserGUID());
					// The record for this ID is stored for the current user, replacing one from
					// another user, so a second tap by this user is refused.
					if(digPaiDAO.isTableExists()){
						digPaiDAO.createOrUpdate(dig);
					}					
				}
				
				
				// The +1 animation is stopped before start so it replays even if it ran on an
				// earlier tap.
				iv_plus1.setVisibility(View.VISIBLE);
				iv_plus1.setImageResource(R.drawable.plus1);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_plus1.getDrawable();
				animationDrawable.stop();
				animationDrawable.start();
				// The network call runs on its own thread; the result goes to commentHandler as
				// 733 (success, with the count view), 755 (server refused) or 744 (any exception).
				new Thread(){
					@Override
					public void run() {
						try{
							String requestUrl = API.COMMON_URL + "interface/GoodsCommentAPI.ashx?action=DingGoodsComment&ID="+comment.getID()+"&sign="+API.sign+"&StID="+API.STID;
							Log.i("tag", requestUrl);
							URL url = new URL(requestUrl);
							
							URLConnection urlConnection = url.openConnection();
							
							InputStream is = urlConnection.getInputStream();
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							try {
								byte[] b = new byte[1024];
								int len;
								// Reads the whole response body in 1024-byte chunks before parsing
								// it.
								while((len = is.read(b)) != -1){
									bos.write(b, 0, len);
								}
							} finally {
								is.close();
							}
							bos.close();
							
							String s = new String(bos.toByteArray());
							JSONObject jo = new JSONObject(s);
							JSONArray comments = jo.getJSONArray("comments");
							JSONObject firstComment = (JSONObject) comments.get(0);
							
							String str = firstComment.getString("Result");
							boolean zan  = false;
							if("Success".equals(str) ){
								zan = true;
							}
							
							Message msg = commentHandler.obtainMessage();
							if(zan){
								// The model's count is raised too, so the row shows the new value
								// when rebound; a null count becomes 1.
								comment.setGetGoodPoint(""+((comment.getGetGoodPoint()==null)?1:(Integer.parseInt(comment.getGetGoodPoint())+1)));
								msg.obj = tv_ding;
								msg.what = 733;
							}else{
								msg.what = 755;
							}
							commentHandler.sendMessage(msg);
						}catch(Exception e){
							e.printStackTrace();
							commentHandler.sendEmptyMessage(744);
						}						
					}
				}.start();
			} else {				
				// Without a stored user, a login screen is opened through an implicit intent whose
				// action is basePackage followed by login.
				Intent intent3 = new Intent();
				intent3.setAction(basePackage+"login");
				startActivity(intent3);
			}
		}	
	}
    
    /**
     * Opens the popup in reply mode for one comment, recording which comment and row it came from.
     */
    private class PingOnClickListener implements View.OnClickListener{
    	private GoodsCommentModel comment;
    	private int templocation;
    	
    	public PingOnClickListener(GoodsCommentModel comment, int templocation) {
    		this.comment = comment;
    		this.templocation = templocation;
		}

		@Override
		public void onClick(View v) {
			// Replies share the posting cooldown with comments.
			if (!isPL){
				Toast.makeText(getApplicationContext(), "请在"+time+"秒后评论", Toast.LENGTH_SHORT).show();
				return;
			}
			if (Assistant.getUserInfoByOrm(getApplicationContext()) == null) {
				Intent intent3 = new Intent();
				intent3.setAction(basePackage+"login");
				startActivity(intent3);
				return;
			} else {
				
				// Reply mode must be set before the popup opens, because MyPLListener and
				// getResultData read ispl.
				ispl = false;
				GCID = comment.getID();
				location = templocation;
				gcpvh.goodscomm_pop_ratingbar_layout.setVisibility(View.GONE);
				openpwpl(findViewById(R.id.details_main));
			}
		}		
	}
    
    /**
     * Binds each thread to one row: the top-level comment goes into the row's own views and its
     * replies into nested floors built in code. It also writes the activity's header score for row
     * 0, so it relies on being an inner class of this activity.
     */
    public class CommentAdapter extends BaseAdapter {
		
		private LinearLayout ll_pinglun;
		private TextView tv_develop_hide;
		/**
		 * Given in dp and turned into pixels in the constructor, so 3 dp becomes 6 px at a density
		 * of 2.
		 */
		private int PADDING = 3;
		private DisplayMetricsTool dm;
		private Context context;
		private List<List<GoodsCommentModel>> list;  
		private static final int COMMENT_MAX = 7;
		/**
		 * Sets where flattening starts in a long thread shown in full: with 9 replies the index is
		 * 9 − 5 = 4, so replies 4 to 9 are nested and 1 to 3 are listed flat inside reply 4.
		 */
		private static final int COMMENT_INDEX = 5;
		
		public CommentAdapter (Context context,List<List<GoodsCommentModel>> list) {
			this.context = context;
			this.list = list;
			dm = new DisplayMetricsTool();
			PADDING = DisplayMetricsTool.dip2px(context, PADDING);
		}
		
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder = null;
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = (LayoutInflater.from(context)).inflate(
						R.layout.goods_comment_list, null);
				holder.goodscomm_rating = (RatingBar) convertView.findViewById(R.id.goodscomm_rating);
				holder.ll_floor = (LinearLayout) convertView.findViewById(R.id.item_linearLayout);
				holder.idView = (TextView) convertView.findViewById(R.id.tv_Item_ID);
				holder.commentContentView = (TextView) convertView.findViewById(R.id.item_textView);							
				holder.headPortraitView = (CircularImage) convertView.findViewById(R.id.iv_user_headPortrait);
				holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.userDateView = (TextView) convertView.findViewById(R.id.tv_user_date);
				holder.iv_dingView = (ImageView) convertView.findViewById(R.id.iv_ding);
				holder.iv_pingView = (ImageView) convertView.findViewById(R.id.iv_ping);
				holder.tv_dingView = (TextView) convertView.findViewById(R.id.tv_ding);
				holder.iv_plus1View = (ImageView) convertView.findViewById(R.id.iv_plus1);
				holder.iv_zhidingView = (ImageView) convertView.findViewById(R.id.iv_pl_zhiding);
				holder.iv_zjrzView = (ImageView) convertView.findViewById(R.id.iv_pl_zjrz);
				convertView.setTag(holder); 
			} else {
				holder = (CommentViewHolder) convertView.getTag();
				// A recycled row's floor container is untagged so view_floor rebuilds it for the
				// new thread.
				holder.ll_floor.setTag(null);
			}
			
			List<GoodsCommentModel> reply = list.get(position);
			GoodsCommentModel comment = reply.get(0);			
			final int templocation = position;
			// The header score is refreshed from the first row's TotalStar, which must parse as a
			// float, as must every StarLevel.
			if(position==0){
				goodsRatingBar.setRating(Float.parseFloat(comment.getTotalStar()));
				goodscomm_score.setText(comment.getTotalStar()+"分");
			}
			holder.commentContentView.setText(""+comment.getCommentContent());
			holder.goodscomm_rating.setRating(Float.parseFloat(comment.getStarLevel()));
			holder.commentContentView.setFocusable(false);
			holder.commentContentView.setFocusableInTouchMode(false);
			
			holder.commentContentView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					selectdialog((TextView)v);
					return true;
				}
			});
			holder.idView.setText(""+comment.getID());
			holder.userDateView.setText(comment.getCommentTime());
			
			CommentUtils.setBaoLiaoCommentUserName(holder.userNameView,comment.getUserNickName(),comment.getUserName(),"True");
			holder.tv_dingView.setText(((comment.getGetGoodPoint() == null) ? "0"
							: comment.getGetGoodPoint()));	
			String imgurl = comment.getUserIcon();
			if(imgurl!= null&&imgurl!=""&&!imgurl.equalsIgnoreCase("")){
				ImgTool.getInstance().loadUserHeadImg(imgurl, holder.headPortraitView);
			}else{
				holder.headPortraitView.setImageDrawable(GoodsCommentActivity.this.getResources().getDrawable(R.drawable.user_headimg));
			}
			// Listeners are created on every bind so they point at this row's comment and count
			// view, not those of a row the view was recycled from.
			holder.iv_dingView.setOnClickListener(new DingOnClickListener(
					holder.iv_plus1View, holder.tv_dingView, comment));
			holder.iv_pingView.setOnClickListener(new PingOnClickListener(comment, templocation));
			view_floor(position,reply, holder.ll_floor);
			
			return convertView;
		}
		
		//添加楼层
		private void view_floor(int position, List<GoodsCommentModel> reply ,
				LinearLayout ll_floor) {
			// The mark tag means the floors are built; it is cleared on recycle, so each fresh or
			// rebound row rebuilds them.
			if (ll_floor.getTag() == null) {
				ll_floor.removeAllViews();
				ll_floor.setTag("mark");
				// Only threads with replies get floors; i is the reply count and also the index of
				// the last reply.
				if (reply.size()-1 > 0) {
					boolean isShow = reply.get(0).isShow();
					int i = reply.size()-1;
					// A thread expanded through its link draws every reply; otherwise hideFloor
					// decides whether to collapse it.
					if (isShow) {
						ll_floor.addView(noHideFloor(context, i , reply , true ,i ,1));
					}else{
						ll_floor.addView(hideFloor(i, reply ,i , i ,position));
					}
				}
			}
		}
		
		/** 递归展示 */
		private LinearLayout hideFloor(int j,List<GoodsCommentModel> reply , int len,int floor,final int position){
			// Builds the collapsed view of a thread with 10 or more replies by recursion, each
			// level placing the deeper one above its own item. Starting with j = len = floor = n,
			// the first level shows reply n; the next (j = n − 1) becomes the expand link and
			// resets j and floor to 3, so the levels below show replies 2 and 1. For 12 replies
			// the row reads top to bottom: floor 1, floor 2, the expand link, floor 12. Fewer than
			// 10 replies go straight to noHideFloor.
			LinearLayout layout1;
			if(len >= 10){
				LinearLayout itemLayout = (LinearLayout) (LayoutInflater.from(context)).inflate(
						R.layout.news_pinglun_add, null);
				if (j == len-1) {
					ll_pinglun = (LinearLayout)itemLayout.findViewById(R.id.ll_pinglun);
					ll_pinglun.setVisibility(View.GONE);
					tv_develop_hide = (TextView) itemLayout.findViewById(R.id.tv_develop_hide);
					tv_develop_hide.setVisibility(View.VISIBLE);
					tv_develop_hide.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Marks the thread expanded on its first model and asks
							// commentHandler, with code 722, to rebuild the list and return to
							// this row.
							reply.get(0).setShow(true);
							Message msg =commentHandler.obtainMessage();
							msg.obj = position;
							msg.what = 722;
							commentHandler.sendMessage(msg);
						 }
					});
					j=3;
					floor=3;
				}else{
					addDate(itemLayout, reply.get(j) ,floor);
				}
				layout1 = new LinearLayout(context);
				layout1.setOrientation(LinearLayout.VERTICAL);
				layout1.setBackgroundDrawable(
						context.getResources().getDrawable(R.drawable.huifu_item_background));
				layout1.setPadding(PADDING,PADDING,PADDING,PADDING);
				if(j!=1){
					j--;
					floor--;				
					layout1.addView(hideFloor(j, reply,len,floor,position));
				}
				layout1.addView(itemLayout);		
			}else{
				layout1 = noHideFloor(context, reply.size()-1, reply,true,len,1);
			}
			return layout1;
		}
		
		/** 递归展示 */
		private LinearLayout noHideFloor(Context context,int i,List<GoodsCommentModel> reply,boolean b,int len,int index){
			// Builds the full view of a thread from the last reply down to floor index, each
			// wrapper placing the deeper levels above its own item. With 7 or fewer replies index
			// stays 1, so every reply gets its own nested frame. With more, b turns false and
			// index becomes len − 5: for 9 replies, replies 9 down to 4 are nested and replies 1
			// to 3 are added flat inside reply 4's item.
			if(len > 7&&b){
				b=false;
				index = len - COMMENT_INDEX;
			}	
			LinearLayout itemLayout = (LinearLayout) (LayoutInflater.from(context)).inflate(
					R.layout.news_pinglun_add, null);
			addDate(itemLayout, reply.get(i) ,i);
			if(!b && i==index){
				LinearLayout ll_aad = (LinearLayout)itemLayout.findViewById(R.id.add_linearLayout);			
				for(int j=1;j<index;j++){
					LinearLayout normalComment = (LinearLayout) (LayoutInflater.from(context)).inflate(
							R.layout.news_pinglun_add, null);							
					addDate(normalComment,reply.get(j),j);
					normalComment.setBackgroundDrawable(context.getResources().
							getDrawable(R.drawable.huifu_item_background));
					ll_aad.addView(normalComment);
				}	
			}		
			LinearLayout wrapUpLayout = new LinearLayout(context);
			wrapUpLayout.setOrientation(LinearLayout.VERTICAL);
			wrapUpLayout.setBackgroundDrawable(context.getResources().
					getDrawable(R.drawable.huifu_item_background));
			
			// The wrapper around the flattened block gets no padding, so its items line up with
			// the outer frame.
			if( !b && i==index){
				wrapUpLayout.setPadding(0,0,0,0);
			}else{
				wrapUpLayout.setPadding(PADDING,PADDING,PADDING,PADDING);
			}		
			if(i != index){
				// Deeper levels pass reply.size() as len, but b is already settled by then, so the
				// length threshold is applied only once.
				wrapUpLayout.addView(noHideFloor(context, i-1, reply,b,reply.size(),index));
			}	
			 	      
			wrapUpLayout.addView(itemLayout);				
			return wrapUpLayout;
		}
		
		/** 为对象赋值 */
		private void addDate(LinearLayout layout ,GoodsCommentModel npl,int floor) {	
			// Fills one reply layout from a model, with floor as the number shown; a new
			// ReplyViewHolder is made on each call, so nothing is cached between calls.
			ReplyViewHolder holder = new ReplyViewHolder();
			holder.idView = (TextView) layout.findViewById(R.id.tv_Item_ID);
			holder.userNameView = (TextView) layout.findViewById(R.id.tv_add_user_name);
			holder.userFloorView = (TextView) layout.findViewById(R.id.tv_add_user_floor);
			holder.replyContentView = (TextView) layout.findViewById(R.id.tv_add_reply_content);
			holder.idView.setText(""+npl.getID());
			
			CommentUtils.setBaoLiaoCommentUserName(holder.userNameView, npl.getUserNickName(), npl.getUserName(),"True");
			holder.userFloorView.setText(""+(floor));
			holder.replyContentView.setText(npl.getCommentContent());
			layout.setFocusable(false);
			
			layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					selectdialog(holder.replyContentView);
					// Returns false so the long-press is not consumed.
					return false;
				}
			});
		}
	 }
    
    private class ReplyViewHolder {
    	public TextView idView;
		public TextView userNameView;
		public TextView userFloorView;
		public TextView replyContentView;
	}
    
    /**
     * Offers a single copy action; choosing it puts the given view's text on the clipboard through
     * the android.text ClipboardManager and confirms with a toast.
     */
    public  void selectdialog(final TextView v) {
		String[] items = { "复制" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(DialogInterface dialog, int which) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(v.getText()); 

					Toast.makeText(getApplicationContext(), "已复制到剪贴板!",Toast.LENGTH_SHORT).show();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
	}
	
}
