/*
 * Shows a seller's details for one goods item. initView reads a GoodsDetailModel ("goodsDetail")
 * and a list of other goods ("othergoods") from the launching intent. It fills the seller text
 * fields and logo, lists the other goods with the current item appended, and splits the picture
 * field into a horizontal gallery. Tapping a gallery picture starts an activity for the action
 * basePackage + "tuji" with every picture and the tapped index. Clicks dial the seller's phone,
 * open GoodsStoreMap with the coordinates, close the screen, or reuse the launch intent to open
 * GoodsDetailActivity for a listed item.
 */
package com.evnedor.dtshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.adapter.HorizontalScrollViewAdapter;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.Photos;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.view.GalleryHorizontalScrollView;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.GoodsOtherAdapter;
import com.evnedor.dtshop.model.GoodsDetailModel;
import com.evnedor.dtshop.model.GoodsListModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsStoreActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private NoScrollListView dt_standard_goods_goodsstore_othergoodslist;
	private GoodsOtherAdapter otherAdapter;
	/**
	 * Holds the "othergoods" entries followed by the current goods as the last element.
	 */
	private ArrayList<GoodsListModel> otherGoods_list = new ArrayList<GoodsListModel>();
	private GoodsDetailModel goodsDetail = null;
	private ImageView dt_standard_goods_store_phone;
	private ImageView dt_standard_goods_store_img;
	private ImageView dt_standard_goods_store_addressimg;

	private TextView dt_standard_goods_store_address;
	private TextView dt_standard_goods_store_name;
	private TextView dt_standard_goods_store_linkman;
	private TextView dt_standard_goods_store_phonenum;
	private TextView dt_standard_goods_store_remake;
	private TextView command_title;
	private ImageButton command_return;
	/**
	 * The launching intent, kept so onItemClick can reuse it with its existing extras.
	 */
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_store);
		initView();
	}

	private void initView() {
		intent = getIntent();
		// Both "othergoods" and "goodsDetail" are required extras; they are dereferenced below
		// without checks.
		List<GoodsListModel> list = (List<GoodsListModel>) intent
				.getSerializableExtra("othergoods");
		goodsDetail = (GoodsDetailModel) intent
				.getSerializableExtra("goodsDetail");
		// Copies the current goods' fields into a list model so it can sit in the same list as the
		// other goods.
		GoodsListModel model = new GoodsListModel();
		model.setID(goodsDetail.getID());
		model.setSmallPicUrl(goodsDetail.getSmallPicUrl());
		model.setGoodsName(goodsDetail.getGoodsName());
		model.setSummary(goodsDetail.getSummary());
		model.setSellPrice(goodsDetail.getSellPrice());
		model.setGoodsFakePrice(goodsDetail.getGoodsFakePrice());
		model.setPayOrders(goodsDetail.getPayOrders());
		otherGoods_list.addAll(list);
		// Appended last, so with three other goods the current item is at position 3.
		otherGoods_list.add(model);
		dt_standard_goods_goodsstore_othergoodslist = (NoScrollListView) findViewById(R.id.dt_standard_goods_goodsstore_othergoodslist);
		dt_standard_goods_store_phone = (ImageView) findViewById(R.id.dt_standard_goods_store_phone);
		dt_standard_goods_store_img = (ImageView) findViewById(R.id.dt_standard_goods_store_img);
		dt_standard_goods_store_addressimg = (ImageView) findViewById(R.id.dt_standard_goods_store_addressimg);
		dt_standard_goods_store_address = (TextView) findViewById(R.id.dt_standard_goods_store_address);
		dt_standard_goods_store_name = (TextView) findViewById(R.id.dt_standard_goods_store_name);
		dt_standard_goods_store_linkman = (TextView) findViewById(R.id.dt_standard_goods_store_linkman);
		dt_standard_goods_store_phonenum = (TextView) findViewById(R.id.dt_standard_goods_store_phonenum);
		dt_standard_goods_store_remake = (TextView) findViewById(R.id.dt_standard_goods_store_remake);
		layout_othergoods = (LinearLayout) findViewById(R.id.layout_othergoods);
		// Concatenating with "" turns each getter result into text, so a null value shows as the
		// word null.
		dt_standard_goods_store_address.setText("" + goodsDetail.getAddress());
		dt_standard_goods_store_name.setText(""
				+ goodsDetail.getProducterName());
		dt_standard_goods_store_linkman
				.setText("联系人:" + goodsDetail.getLinkMan());
		dt_standard_goods_store_phonenum.setText("" + goodsDetail.getPhone());
		dt_standard_goods_store_remake.setText("" + goodsDetail.getReMark());
		ImgTool.getInstance().loadImg(goodsDetail.getProducterSmallPicUrl(),
				dt_standard_goods_store_img);
		// At this point the list holds at least the current item, so the "other goods" section is
		// shown and made clickable.
		if (otherGoods_list.size() > 0) {
			otherAdapter = new GoodsOtherAdapter(this, otherGoods_list);
			dt_standard_goods_goodsstore_othergoodslist
					.setAdapter(otherAdapter);
			dt_standard_goods_goodsstore_othergoodslist.setOnItemClickListener(this);
			layout_othergoods.setVisibility(View.VISIBLE);
		}
		dt_standard_goods_store_phone.setOnClickListener(this);
		dt_standard_goods_store_addressimg.setOnClickListener(this);
		dt_standard_goods_store_address.setOnClickListener(this);
		mDatas = new ArrayList<String>();
		// Each string returned by StringOper.CutStringWithURL for the pictures field becomes one
		// gallery entry, in the same order.
		String[] imgs = StringOper.CutStringWithURL(goodsDetail.getPictures());
		mDatas=new ArrayList<String>();
		for(String str:imgs){
			mDatas.add(str);
		}
		mHorizontalScrollView = (GalleryHorizontalScrollView) findViewById(R.id.dt_standard_goods_goodsdetail_imglist);
		galleryAdapter = new HorizontalScrollViewAdapter(this, mDatas);
		mHorizontalScrollView
				.setCurrentImageChangeListener(new GalleryHorizontalScrollView.CurrentImageChangeListener() {
					@Override
					public void onCurrentImgChanged(int position,
							View viewIndicator) {
					}
				});
		mHorizontalScrollView.setOnItemClickListener(new GalleryHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				// Builds one Photos entry per gallery URL, all with the same caption and an empty
				// description, so the viewer gets the whole set.
				ArrayList<Photos> arrs = new ArrayList<Photos>();
				for (int i = 0; i < mDatas.size(); i++) {
					Photos p = new Photos();
					p.setPicturePath(mDatas.get(i));
					p.setPhotoTitle("商家详情图");
					p.setPhotoDescription("");
					arrs.add(p);
				}
				Intent intent =new Intent();
				// An implicit intent: it resolves only if some activity is registered for the
				// action formed from the inherited basePackage plus "tuji".
				intent.setAction(basePackage+"tuji");
				intent.putParcelableArrayListExtra("tuji", arrs);
				intent.putExtra("current", position);
				startActivity(intent);
			}
		});
		// Hands the adapter to the gallery after both listeners are attached.
		mHorizontalScrollView.initDatas(galleryAdapter);
		
		command_return=(ImageButton) findViewById(R.id.command_return);
		command_title=(TextView) findViewById(R.id.command_title);
		command_title.setText("商家详情");
		command_return.setOnClickListener(this);
	}

	private LinearLayout layout_othergoods;
	private GalleryHorizontalScrollView mHorizontalScrollView;
	private HorizontalScrollViewAdapter galleryAdapter;
	private ArrayList<String> mDatas;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reuses the launching intent, so its "goodsDetail" and "othergoods" extras go along and
		// "goodsId" is added or overwritten.
		intent.setClass(this, GoodsDetailActivity.class);
		// Position indexes otherGoods_list; the last row opens the current goods itself.
		intent.putExtra("goodsId", otherGoods_list.get(position).getID());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		if (id == R.id.dt_standard_goods_store_phone) {
			// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
			intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + goodsDetail.getPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
		} else if (id == R.id.dt_standard_goods_store_addressimg
				|| id == R.id.dt_standard_goods_store_address) {
			// The map icon and the address text both open the map with the seller's coordinates
			// and name.
			intent = new Intent(this, GoodsStoreMap.class);
			intent.putExtra("Latitude", goodsDetail.getLatitude());
			intent.putExtra("Longitude", goodsDetail.getLongitude());
			intent.putExtra("ProducterName", goodsDetail.getProducterName());
			startActivity(intent);
		} else if (id == R.id.command_return) {
			finish();
		}

	}

}
