package com.evnedor.dtshop.model;

/**
 * One entry of the portal's "JsApiParam" array (payment parameters for a web page), parsed by Gson
 * in GoodsHttpService.weChatquest. Nothing reads its fields, so it declares none.
 */
public class JsApiParam {
}
