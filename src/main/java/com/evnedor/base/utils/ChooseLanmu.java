package com.evnedor.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnedor.base.model.NewsListModel;

import java.util.HashMap;

/**
 * Opens a news list row's screen by its ResourceType: "3" the photo set (action images, with the
 * row in the "newdetail" map that the photo screen reads), any other (a web row "2" too, which
 * carries no PageUrl) the article by its ID (action NewsDetail). Each gets the row's ResourceGUID
 * as "ID", its ResourceType and ChID. ResourceFlag only picks the row's badge (图集, 专题, 视频, ...)
 * and does not route.
 */
public class ChooseLanmu {

    public static void toLanmu(Context context, NewsListModel model) {
        String type = model.getResourceType();
        Intent intent = new Intent();
        if ("3".equals(type)) {
            intent.setAction(context.getPackageName() + ".images");
            HashMap<String, String> map = newDetail(model);
            map.put("updatetime", model.getCreateTime());
            intent.putExtra("newdetail", map);
        } else {
            intent.setAction(context.getPackageName() + ".NewsDetail");
        }
        intent.putExtra("ID", model.getResourceGUID());
        intent.putExtra("ResourceType", type);
        intent.putExtra("ChID", model.getChID());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A photo-set row as the "newdetail" map that the photo screen reads. */
    public static HashMap<String, String> newDetail(NewsListModel model) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ID", model.getID());
        map.put("GUID", model.getResourceGUID());
        map.put("Summary", model.getSummary());
        map.put("Title", model.getTitle());
        map.put("SourceForm", model.getSourceForm());
        map.put("CREATEDATE", model.getCreateTime());
        map.put("CommentNum", model.getCommentNum());
        map.put("RPID", model.getRPID());
        map.put("ResourceType", model.getResourceType());
        map.put("isComment", model.getIsComment());
        return map;
    }
}
