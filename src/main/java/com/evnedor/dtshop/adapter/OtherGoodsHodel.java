/*
 * Plain holder for the six child views of a GoodsSonItemAdapter row, filled once when the row is
 * inflated and kept as its tag.
 */
package com.evnedor.dtshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OtherGoodsHodel{
	TextView goodstype_list_item_item_goodprice;// 商品价格
	ImageView goodstype_list_item_item_goodimage;
	TextView goodstype_list_item_item_goodsdetail;// 商品描述
	TextView goodstype_list_item_item_goodsoldprice;// 商品原价
	TextView goodstype_list_item_item_goodsscore;// 订单人数
    TextView goodstype_list_item_item_goodsname;// 商品名称

}
