/*
 * Collects the shop's server endpoints as static fields. Most groups pair a request URL with a
 * dotted message string and an int code, all sharing one name stem; the URL is formed by appending
 * a handler path and an action query to the inherited COMMON_URL. The URLs are concatenated once,
 * when the class initialises, so they keep whatever COMMON_URL held at that moment. The int codes
 * are final compile-time constants that can serve as switch labels, while the String fields are
 * not final and any code can reassign them at runtime. Codes run 101 to 116, then 210 and 408 to
 * 412, and no code is repeated.
 */
package com.evnedor.dtshop.api;

import com.evnedor.base.api.API;

public class GoodsAPI extends API {

	/**
	 * Two actions on the same handler, the plain list and its ShangLa variant, share the one
	 * message and the code 101 below, so among these fields only the URL tells the two requests
	 * apart.
	 */
	public static String API_GOODS_GOODSLIST_DOWN_URL = COMMON_URL + "interface/GoodsIndexAPI.ashx?action=GetGoodsIndexList";
	public static String API_GOODS_GOODSLIST_UP_URL = COMMON_URL + "interface/GoodsIndexAPI.ashx?action=GetGoodsIndexListShangLa";
	public static String GOODS_GOODSLIST_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodslist.message";
	/**
	 * A static final int set from a literal is inlined by the compiler into every class that reads
	 * it, so changing a code means recompiling those classes too; the same holds for each code in
	 * this class.
	 */
	public final static int GOODS_GOODSLIST_API = 101;

	public static String API_GOODS_GOODSDETAIL_URL = COMMON_URL
			+ "interface/GoodsIndexAPI.ashx?action=GetGoodsDetail";
	public static String GOODS_GOODSDETAIL_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodsdetail.message";
	public final static int GOODS_GOODSDETAIL_API = 102;

	public static String API_GOODS_GOODSORER_INSERT_URL = COMMON_URL + "interface/GoodsOrdersAPI.ashx?action=InsertOrders";
	public static String GOODS_GOODSORDER_INSERT_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodssubmit.message";
	public final static int GOODS_GOODSORDER_INSERT_API = 103;
	
	public static String API_GOODS_GOODSTYPE_URL = COMMON_URL + "interface/GoodsTypeAPI.ashx?action=GetGoodsTypeList";
	public static String GOODS_GOODSTYPE_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodstype.message";
	public final static int GOODS_GOODSTYPE_API = 104;
	
	public static String API_GOODS_GOODSORDERS_URL = COMMON_URL + "interface/GoodsOrdersAPI.ashx?action=GetGoodsOrdersListByUserGUID";
	public static String GOODS_GOODSORDERS_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodsorders.message";
	public final static int GOODS_GOODSORDERS_API = 105;
	
	public static String API_GOODS_GOODSCOMMLIST_URL = COMMON_URL + "interface/GoodsCommentAPI.ashx?action=GetGoodsCommentList";
	public static String GOODS_GOODSCOMMLIST_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodscommlist.message";
	public final static int GOODS_GOODSCOMMLIST_API = 106;
	
	public static String API_GOODS_GOODSORDERDEL_URL = COMMON_URL + "interface/GoodsOrdersAPI.ashx?action=DelOrders";
	/**
	 * Holds the same string as GOODS_GOODSORDER_INSERT_MESSAGE, so a receiver matching on the
	 * message sees order insert and order delete alike; only the codes 103 and 107 differ.
	 */
	public static String GOODS_GOODSORDERDEL_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodssubmit.message";
	public final static int GOODS_GOODSORDERDEL_API = 107;
	
	public static String API_GOODS_GOODSCOMM_INSERT_URL = COMMON_URL + "interface/GoodsCommentAPI.ashx?action=InsertGoodsComment";
	public static String GOODS_GOODSCOMM_INSERT_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodscomm_insert.message";
	public final static int GOODS_GOODSCOMM_INSERT_API = 108;
	
	/**
	 * As with the first pair, the plain GetGoodsList action and its Shangla variant share one
	 * message and the code 109.
	 */
	public static String API_GOODS_GOODSTYEP_GOODSLIST_URL = COMMON_URL + "interface/GoodsListAPI.ashx?action=GetGoodsList";
	public static String API_GOODS_GOODSTYEP_GOODSLIST_UP_URL = COMMON_URL + "interface/GoodsListAPI.ashx?action=GetGoodsListShangla";
	public static String GOODS_GOODSTYEP_GOODSLIST_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodstype_goodslist.message";
	public final static int GOODS_GOODSTYEP_GOODSLIST_API = 109;
	
	public static String API_GOODS_SEARCH_GOODSLIST_URL = COMMON_URL
			+ "interface/GoodsSearchAPI.ashx?action=GetGoodsListBySearch";
	public static String GOODS_SEARCH_GOODSLIST_MESSAGE = "com.evnedor.guangdianchenzhou.goods.search_goodslist.message";
	public final static int GOODS_SEARCH_GOODSLIST_API = 110;
	
	public static String API_GOODS_CONTACTSADDRESS_URL = COMMON_URL
			+ "Interface/RegisterUserContactsAPI.ashx?action=GetContactsDataByUserGUID";
	public static String GOODS_CONTACTS_ADDRESS_MESSAGE = "com.evnedor.guangdianchenzhou.goods.contacts_address.message";
	public final static int GOODS_CONTACTS_ADDRESS__API = 111;
	
	public static String API_GOODS_DELCONTACTSADDRESS_URL = COMMON_URL
			+ "Interface/RegisterUserContactsAPI.ashx?action=DelContactsData";
	public static String GOODS_DEL_CONTACTSADDRESS_MESSAGE = "com.evnedor.guangdianchenzhou.goods.del_contacts_address.message";
	public final static int GOODS_DEL_CONTACTSADDRESS__API = 112;
	
	public static String API_GOODS_DEFAULT_CONTACTSADDRESS_URL = COMMON_URL
			+ "Interface/RegisterUserContactsAPI.ashx?action=UpdateContactsDefaultData";
	public static String GOODS_DEFAULT_CONTACTSADDRESS_MESSAGE = "com.evnedor.guangdianchenzhou.goods.default_contacts_address.message";
	public final static int GOODS_DEFAULT_CONTACTSADDRESS__API = 113;
	
	public static String API_GOODS_ADD_CONTACTSADDRESS_URL = COMMON_URL
			+ "Interface/RegisterUserContactsAPI.ashx?action=InsertUserContacts";
	public static String GOODS_ADD_CONTACTSADDRESS_MESSAGE = "com.evnedor.guangdianchenzhou.goods.add_contacts_address.message";
	public final static int GOODS_ADD_CONTACTSADDRESS__API = 114;
	
	public static String API_GOODS_UPDATE_CONTACTSADDRESS_URL = COMMON_URL
			+ "Interface/RegisterUserContactsAPI.ashx?action=UpdateContactsData";
	public static String GOODS_UPDATE_CONTACTSADDRESS_MESSAGE = "com.evnedor.guangdianchenzhou.goods.update_contacts_address.message";
	public final static int GOODS_UPDATE_CONTACTSADDRESS__API = 115;
	
	/**
	 * Builds exactly the same URL as API_GOODS_GOODSLIST_DOWN_URL; only the message and the code
	 * 116, instead of 101, set the two entries apart.
	 */
	public static String API_GOODS_GOODSINDEX_URL = COMMON_URL
			+ "interface/GoodsIndexAPI.ashx?action=GetGoodsIndexList";
	public static String GOODS_GOODSINDEX_MESSAGE = "com.evnedor.guangdianchenzhou.goods.goodsindex.message";
	public final static int GOODS_GOODSINDEX_API = 116;

	public static String API_GOODS_CITY_AREA_URL = COMMON_URL
			+ "interface/AreaAPI.ashx?action=GetAreaListByCityName";
	public static String GOODS_CITY_AREA_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.goodstop_baoliao.message";
	public final static int GOODS_CITY_AREA__API = 210;
	
	/**
	 * Points at the Shangla variant of the comment-list action, whose plain form is
	 * API_GOODS_GOODSCOMMLIST_URL with code 106.
	 */
	public static String GOODS_COMMENT_URL = COMMON_URL
			+ "interface/GoodsCommentAPI.ashx?action=GetGoodsCommentListShangla";
	public static String GOODS_COMMENT_MESSAGE = "com.evnedor.guangdianchenzhou.goods.comment.message";
	public final static int GOODS_COMMENT_API = 408;
	
	public static String GOODSTYPE_COMPARE_API_URL = COMMON_URL
			+ "interface/CompareAPI.ashx?action=CompareChannelData";
	public static String GOODSTYPE_COMPARE_MESSAGE = "com.evnedor.guangdianchenzhou.goodstype.compare.message";
	public final static int GOODSTYPE_COMPARE_API = 409;
	
	/**
	 * Unlike the earlier down and up pairs, this area-and-show-orders list and its ShangLa variant
	 * each get their own message and code, 410 and 411.
	 */
	public static String API_GOODSMORE_GOODSINDEX_URL = COMMON_URL
			+ "interface/GoodsIndexAPI.ashx?action=GetGoodsIndexListForAllGoodsByAreaAndShowOrders";
	public static String GOODSMORE_GOODSINDEX_MESSAGE = "com.evnedor.guangdianchenzhou.goodsmore.goodsindex.message";
	public final static int GOODSMORE_GOODSINDEX_API = 410;
	
	public static String API_GOODSMORE_GOODSINDEX_UP_URL = COMMON_URL
			+ "interface/GoodsIndexAPI.ashx?action=GetGoodsIndexListShangLaForAllGoodsByAreaAndShowOrders";
	public static String GOODSMORE_GOODSINDEX_UP_MESSAGE = "com.evnedor.guangdianchenzhou.goodsmore.goodsindex_up.message";
	public final static int GOODSMORE_GOODSINDEX_UP_API = 411;
	
	/**
	 * Has a message and code but no URL field, and its message equals
	 * GOODSMORE_GOODSINDEX_UP_MESSAGE, so the string alone cannot separate the two; the codes 411
	 * and 412 can.
	 */
	public static String API_WEHAT_MESSAGE = "com.evnedor.guangdianchenzhou.goodsmore.goodsindex_up.message";
	public final static int API_WEHAT = 412;
}
