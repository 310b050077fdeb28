/*
 * Shows a pull-to-refresh list of political inquiry posts for one area, whose code comes from the
 * launching intent, and lets each row expand a gallery of its pictures or videos. onCreate reads
 * the area extras and starts the first download through WenZhengHttpService, then initView builds
 * the list and its adapter. Replies come back through a Messenger wrapping mHandler, which merges
 * the returned rows into the shared list field and refreshes the adapter. The isUp flag records
 * the direction of the latest request: a pull-down replaces the rows and a pull-up appends to
 * them. Row clicks open WenZhengDetailActivity, and gallery clicks open a video player or an
 * image-set screen.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.BaoLiaoMedia;
import com.evnedor.base.model.Photos;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.MyImageLoader;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.VideoUtils;
import com.evnedor.base.view.MyGallery;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.model.MyWenzhengModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.util.ArrayList;
import java.util.List;

public class WenZhengAreaActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Reload overlay; it is hidden when a reply with code 1 arrives, and the handler checks it for
	 * null before use.
	 */
	private FrameLayout onclick_reload;
	private TextView net_net;
	/**
	 * Its image is reset to the default news background when a reply reports failure or no more
	 * data.
	 */
	private ImageView reload_btn;
	private TextView titlebar_title;
	private PullToRefreshListView baoliao_list;
	private Intent intent;
	private int screenwidth;
	private String provinceName;
	/**
	 * Sent to the service as PoliticsAreaCode; it stays null if the intent carried no provinceID
	 * extra.
	 */
	private String provinceID;
	/**
	 * Stopped by the handler on failure or no-more-data replies; nothing in this class starts it.
	 */
	private AnimationDrawable animationDrawable = null;
	private BaoLiaoAdapter adapter;
	/**
	 * Advances by 10 on each pull-up and resets to 0 on pull-down, but requests take their offset
	 * from list.size() rather than from this field.
	 */
	private int dtop = 0;// 表示起始行
	private NetstateReceiver netReceiver;
	/**
	 * Direction of the latest request: false means a pull-down, so the next rows replace the list;
	 * true means a pull-up, so they append and a "no more data" reply shows a toast.
	 */
	private boolean isUp = true;
	/**
	 * The same instance is handed to BaoLiaoAdapter, so the handler's clear and addAll calls show
	 * up after notifyDataSetChanged.
	 */
	private List<MyWenzhengModel> list = new ArrayList<MyWenzhengModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzheng_areaselect);
		ImageButton imgBack = (ImageButton) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		intent = getIntent();
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		// The title and area code are set only when the extra is present; otherwise the title
		// keeps its layout text.
		if (intent != null && intent.hasExtra("provinceID")) {
			provinceID = intent.getStringExtra("provinceID");
			provinceName = intent.getStringExtra("provinceName");
			titlebar_title.setText(provinceName);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenwidth = dm.widthPixels;
		// Marks the first load as a pull-down so its reply replaces the list rather than appending
		// to it.
		isUp = false;
		// The request is sent before initView creates the adapter, but its reply is handled by
		// mHandler on the main looper only after onCreate returns, by which time the adapter
		// exists.
		getDataByXiaLa();
		initView();
	}

	/**
	 * Requests the first page of 10 rows from the down-list URL with no offset.
	 */
	public void getDataByXiaLa() {
		if (Assistant.IsContectInterNet2(this)) {
			getAreaWenZheng(this, WenZhengAPI.WENZHENG_AREA_DOWN_LIST_URL,
					10 + "", "", provinceID, new Messenger(mHandler));
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
			// Null-checked because this method first runs from onCreate, before initView assigns
			// baoliao_list.
			if (baoliao_list != null) {
				baoliao_list.onRefreshComplete();
			}
		}
	}

	public void getDataByShangLa() {
		if (Assistant.IsContectInterNet2(this)) {
			// Asks for the next 10 rows with the current row count as offset; for example, with 20
			// rows loaded it sends top "10" and dtop "20".
			getAreaWenZheng(this, WenZhengAPI.WENZHENG_AREA_UP_LIST_URL,
					10 + "", list.size() + "", provinceID, new Messenger(
							mHandler));
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
			// Not null-checked, because only the pull-up listener calls this method, and initView
			// registers that listener after assigning the list.
			baoliao_list.onRefreshComplete();
		}
	}


	/**
	 * 获取地方问政列表
	 */
	public void getAreaWenZheng(Context context, String url, String top,
			String dtop, String PoliticsAreaCode, Messenger messenger) {
		// Packs the paging parameters and the area code into string extras; top is the page size
		// and dtop is the starting offset.
		Intent localIntent = new Intent(context, WenZhengHttpService.class);
		// The Messenger goes under the down-list key for both directions,
		// so up and down replies reach the same handler.
		localIntent.putExtra("api", WenZhengAPI.WENZHENG_AREA_DOWN_LIST_API);
		localIntent.putExtra(WenZhengAPI.WENZHENG_AREA_DOWN_LIST_MESSAGE,
				messenger);
		localIntent.putExtra("top", top);
		localIntent.putExtra("url", url);
		localIntent.putExtra("dtop", dtop);
		localIntent.putExtra("PoliticsAreaCode", PoliticsAreaCode);
		// startService returns at once; the rows or a status code arrive later as a Message on the
		// Messenger's handler.
		context.startService(localIntent);
	}

	/**
	 * Runs on the main thread and branches on msg.what: -1 and 10 mean no more data, 0 means
	 * failure, and 308 and 1 carry rows. Every branch ends with onRefreshComplete, so the pull
	 * header or footer always resets.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// 没有更多数据
				if (animationDrawable != null) {
					animationDrawable.stop();
				}
				if (reload_btn != null) {
					reload_btn.setImageDrawable(getResources().getDrawable(
							R.drawable.dt_standard_index_news_bg));
				}
				// On the initial load or a pull-down, an empty result stays silent; only a pull-up
				// tells the user that nothing more exists.
				if (isUp) {
					Toast.makeText(WenZhengAreaActivity.this, "暂无更多数据",
							Toast.LENGTH_SHORT).show();
				}
				baoliao_list.onRefreshComplete();
				break;

			case 10:
				// Unlike -1, this code shows the toast whatever the direction.
				Toast.makeText(WenZhengAreaActivity.this, "暂无更多数据",
						Toast.LENGTH_SHORT).show();
				baoliao_list.onRefreshComplete();
				break;

			case 0:
				// 访问失败
				if (animationDrawable != null) {
					animationDrawable.stop();
				}
				if (reload_btn != null) {
					reload_btn.setImageDrawable(getResources().getDrawable(
							R.drawable.dt_standard_index_news_bg));
				}
				Toast.makeText(WenZhengAreaActivity.this, "获取数据异常，请重试",
						Toast.LENGTH_SHORT).show();
				baoliao_list.onRefreshComplete();
				break;

			case 308:
				// A pull-down replaces the rows; a pull-up appends the new page after the existing
				// ones.
				if (!isUp) {
					list.clear();
				}
				// The service wraps the row list as the first element of the parcelable list
				// stored under "list", so the code takes element 0 and casts it to the model list.
				list.addAll((List<MyWenzhengModel>) (msg.getData())
						.getParcelableArrayList("list").get(0));
				adapter.notifyDataSetChanged();
				baoliao_list.onRefreshComplete();
				break;

			case 1:
				if (!isUp) {
					list.clear();
				}
				list.addAll((List<MyWenzhengModel>) (msg.getData())
						.getParcelableArrayList("list").get(0));
				adapter.notifyDataSetChanged();
				baoliao_list.onRefreshComplete();
				// Only this code also hides the reload overlay; code 308 adds rows but leaves the
				// overlay as it is.
				if (onclick_reload != null) {
					onclick_reload.setVisibility(View.GONE);
				}
				break;
			}
		}

	};

	public class BaoLiaoAdapter extends BaseAdapter {
		private Context context;
		private List<MyWenzhengModel> list;
		private ImageAdapter picAdapter;

		public BaoLiaoAdapter(Context context, List<MyWenzhengModel> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled view with no holder tag is re-inflated, so the holder cast below always
			// has a tag to read.
			if (converView == null || converView.getTag() == null) {
				holder = new ViewHolder();
				converView = LayoutInflater.from(context).inflate(
						R.layout.wenzheng_fragment_area_item, null);

				holder.baoliao_head = (ImageView) converView
						.findViewById(R.id.baoliao_head);
				holder.baoliao_name = (TextView) converView
						.findViewById(R.id.baoliao_name);
				holder.baoliao_time = (TextView) converView
						.findViewById(R.id.baoliao_time);
				holder.baoliao_title = (TextView) converView
						.findViewById(R.id.baoliao_title);
				holder.release_status = (TextView) converView
						.findViewById(R.id.release_status);
				holder.baoliao_more = (ImageButton) converView
						.findViewById(R.id.baoliao_more);
				holder.baoliao_content = (TextView) converView
						.findViewById(R.id.baoliao_content);
				holder.baoliao_gallery = (MyGallery) converView
						.findViewById(R.id.baoliao_gallery);
				holder.baoliao_picture_num = (TextView) converView
						.findViewById(R.id.baoliao_picture_num);
				holder.baoliao_comment_num = (TextView) converView
						.findViewById(R.id.baoliao_comment_num);
				holder.baoliao_video_num = (TextView) converView
						.findViewById(R.id.baoliao_video_num);

				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			final MyWenzhengModel model = list.get(position);
			holder.baoliao_time.setText(model.getCreateTime());
			holder.baoliao_title.setText(model.getPoliticsTitle()); 
			holder.baoliao_content.setText(model.getPoliticsContent());
			String isTongGuo = model.getIsPublic();
			// Only the exact string "False" marks a post as unreviewed; any other value, null
			// included, shows it as reviewed in red.
			if ("False".equals(isTongGuo)) {
				holder.release_status.setText("未审核");
				holder.release_status
						.setBackgroundResource(R.drawable.wenzheng_difang_huifu_bg_no);
				holder.release_status.setTextColor(Color.parseColor("#666666"));
			} else {
				holder.release_status.setText("已审核");
				holder.release_status
						.setBackgroundResource(R.drawable.wenzheng_difang_huifu_bg_yes);
				holder.release_status.setTextColor(Color.parseColor("#ff0000"));
			}
			// Counts arrive as strings; "0" clears the label text, and any other value shows the
			// count with a unit, for example "3" shows "3图".
			if (!model.getPicCount().equalsIgnoreCase("0")) {
				holder.baoliao_picture_num.setVisibility(View.VISIBLE);
				holder.baoliao_picture_num.setText(model.getPicCount() + "图");
			} else {
				holder.baoliao_picture_num.setText("");
			}
			if (!model.getVideoCount().equalsIgnoreCase("0")) {
				holder.baoliao_video_num.setVisibility(View.VISIBLE);
				holder.baoliao_video_num.setText(model.getVideoCount() + "视频");
			} else {
				holder.baoliao_video_num.setText("");
			}
			if (!model.getCommentCount().equalsIgnoreCase("0")) {
				holder.baoliao_comment_num.setVisibility(View.VISIBLE);
				holder.baoliao_comment_num.setText(model.getCommentCount()
						+ "回复");
			} else {
				holder.baoliao_comment_num.setText("");
			}

			// Each bind collapses the gallery, so a recycled row never shows another post's
			// expanded gallery; baoliao_more toggles it between GONE and VISIBLE.
			holder.baoliao_gallery.setVisibility(View.GONE);
			holder.baoliao_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int isVisible = holder.baoliao_gallery.getVisibility();
					if (isVisible == View.GONE) {
						holder.baoliao_gallery.setVisibility(View.VISIBLE);
					} else {
						holder.baoliao_gallery.setVisibility(View.GONE);
					}
				}
			});
			// Gallery entries use type "1" for pictures and "2" for videos; when a post has both,
			// only its pictures go into the gallery.
			final List<BaoLiaoMedia> list_url = new ArrayList<BaoLiaoMedia>();
			list_url.clear();
			if (!model.getPicCount().equalsIgnoreCase("0")) {
				// A single picture URL is used whole; with more pictures,
				// StringOper.CutStringWithURL splits the field into separate URLs.
				if (model.getPicCount().equalsIgnoreCase("1")) {
					BaoLiaoMedia media = new BaoLiaoMedia();
					media.setType(1 + "");
					media.setUrl(model.getPicSmallUrl());
					media.setImageurl(model.getPicSmallUrl());
					list_url.add(media);
				} else {
					String[] url_list = StringOper.CutStringWithURL(model.getPicSmallUrl());
					for (String s : url_list) {
						BaoLiaoMedia media = new BaoLiaoMedia();
						media.setType(1 + "");
						media.setUrl(s);
						media.setImageurl(s);
						list_url.add(media);
					}
				}
			} else if (!model.getVideoCount().equalsIgnoreCase("0")) {
				if (model.getVideoCount().equalsIgnoreCase("1")) {
					BaoLiaoMedia media = new BaoLiaoMedia();
					media.setType(2 + "");
					media.setUrl(model.getVideoUrl());
					media.setImageurl(model.getVideoImageUrl());
					list_url.add(media);
				} else {
					// Video URLs and cover URLs are comma separated and paired by index. A video
					// without a cover gets an empty cover URL.
					String[] url1 = model.getVideoUrl().split(",");
					String[] url2 = model.getVideoImageUrl().split(",");
					for (int i = 0; i < url1.length; i++) {
						BaoLiaoMedia media1 = new BaoLiaoMedia();
						media1.setType(2 + "");
						media1.setUrl(url1[i]);
						media1.setImageurl(i < url2.length ? url2[i] : "");
						list_url.add(media1);
					}

				}
			}
			// A new adapter is built on every bind; the field only keeps the most recent one.
			picAdapter = new ImageAdapter(context, list_url);
			holder.baoliao_gallery.setAdapter(picAdapter);
			holder.baoliao_gallery
					.setOnItemClickListener(new MyGallery.IOnItemClickListener() {

						@Override
						public void onItemClick(int position) {
							// Videos go to the player that VideoUtils.chooeseVideo chooses, with
							// the clicked entry's URL passed as video_url.
							if (list_url.get(position).getType().equalsIgnoreCase("2")) {
								Intent intent = new Intent();
								VideoUtils.chooeseVideo(getApplicationContext(), intent);
								Log.i("tag", list_url.get(position).getUrl());
								intent.putExtra("video_url", list_url.get(position).getUrl());
								startActivity(intent);
							} else {
								// Clicking a picture sends all of the post's pictures to the
								// image-set screen, each with the post content as its description.
								ArrayList<Photos> arrs = new ArrayList<Photos>();
								for (int i = 0; i < list_url.size(); i++) {
									if (list_url.get(i).getType()
											.equalsIgnoreCase("1")) {
										Photos p = new Photos();
										p.setPicturePath(list_url.get(i)
												.getImageurl());
										p.setPhotoTitle("爆料图集");
										p.setPhotoDescription(model
												.getPoliticsContent());
										
										arrs.add(p);
									}
								}
								Intent i = new Intent();
								// An implicit intent whose action is basePackage plus "tuji";
								// "current" 0 opens the viewer at the first image, whichever cell
								// was clicked.
								i.setAction(basePackage + "tuji");
								i.putParcelableArrayListExtra("tuji", arrs);
								Log.i("tag", arrs.size() + "arrs");
								i.putExtra("current", 0);
								startActivity(i);
							}
						}
					});
			return converView;
		}

	}

	/**
	 * Shared by both adapters: post rows fill the text, head, gallery and button fields, while
	 * gallery cells use only the two gallery item image fields.
	 */
	static class ViewHolder {
		TextView baoliao_comment_num;
		TextView baoliao_content;
		MyGallery baoliao_gallery;
		ImageView baoliao_head;
		TextView baoliao_name;
		TextView baoliao_picture_num;

		TextView baoliao_time;
		TextView baoliao_title;
		TextView baoliao_video_num;
		TextView release_status;

		ImageButton baoliao_more;

		ImageView baoliao_gallery_item_img;
		ImageView baoliao_gallery_item_flag;
	}

	/**
	 * Feeds a row's MyGallery with one thumbnail cell per media entry, sized from the screen width
	 * read when the adapter is built.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<BaoLiaoMedia> list;
		private int width = 0;

		public ImageAdapter(Context context, List list) {
			this.context = context;
			this.list = list;
			WindowManager wm = getWindowManager();
			width = wm.getDefaultDisplay().getWidth();
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			final ViewHolder holder;
			if (converView == null || converView.getTag() == null) {
				holder = new ViewHolder();
				converView = LayoutInflater.from(context).inflate(
						R.layout.baoliao_gallery_item, null);
				holder.baoliao_gallery_item_img = (ImageView) converView
						.findViewById(R.id.baoliao_gallery_item_img);
				holder.baoliao_gallery_item_flag = (ImageView) converView
						.findViewById(R.id.baoliao_gallery_item_flag);
				// Cells take a third of the screen width less 60 px, minus 1, at a 4:3 ratio; on a
				// 1080 px screen that is (1020 / 3) - 1 = 339 wide and (int) (339 × 0.75) = 254
				// high.
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
						(width - 60) / 3 - 1, (int) (((width - 60) / 3 - 1)
								* 0.75));
				holder.baoliao_gallery_item_img.setLayoutParams(para);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}

			// Glide shows the default news background while the image loads and also if it fails.
			MyImageLoader
					.getGlide()
					.load(list.get(position).getImageurl())
					.placeholder(R.drawable.dt_standard_index_news_bg)
					.error(R.drawable.dt_standard_index_news_bg)
					.crossFade().into(holder.baoliao_gallery_item_img);
			// The play marker is made visible for video entries (type "2").
			if (list.get(position).getType().equalsIgnoreCase("2")) {
				holder.baoliao_gallery_item_flag.setVisibility(View.VISIBLE);
			}

			return converView;
		}

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.imgBack) {
			finish();
		}

	}

	private void initView() {
		ImageButton imgBack = (ImageButton) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		baoliao_list = (PullToRefreshListView) findViewById(R.id.wenzheng_area_pulltoreshlistview);
		// Only when RefreshVersion is 2 does the list use the custom header and footer, with
		// friction on pull-up.
		if (MyApplication.RefreshVersion == 2) {
			baoliao_list.setHeaderLayout(new PullHeaderLayout(this));
			baoliao_list.setFooterLayout(new LoadingFooterLayout(this,
					PullToRefreshBase.Mode.PULL_FROM_END));
			baoliao_list.setHasPullUpFriction(true);
		}
		if (list.size() > 0) {
			onclick_reload.setVisibility(View.GONE);
		}
		adapter = new BaoLiaoAdapter(this, list);
		baoliao_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The reload is posted on mHandler with a 500 ms delay, so it runs on the
						// main thread after the pull gesture has been handled.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Resets the direction and the offset so the next reply replaces
								// the whole list.
								isUp = false;
								dtop = 0;
								getDataByXiaLa();
							}
						}, 500);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								isUp = true;
								dtop = dtop + 10;
								getDataByShangLa();
							}
						}, 500);
					}
				});

		ListView mListView = baoliao_list.getRefreshableView();
		mListView.setAdapter(adapter);
		// BOTH turns on pull-down refresh and pull-up loading, which the two callbacks above
		// handle.
		baoliao_list.setMode(PullToRefreshBase.Mode.BOTH);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("tag", "onClick!");
				Intent i1 = new Intent();
				// The click position is one higher than the list index, so position 1 opens
				// list.get(0); FLAG "0" and the post ID go to WenZhengDetailActivity.
				i1.putExtra("ID", list.get(position - 1).getID());
				i1.setClass(WenZhengAreaActivity.this,
						WenZhengDetailActivity.class);
				i1.putExtra("FLAG", 0 + "");
				startActivity(i1);
			}
		});
	}
}
