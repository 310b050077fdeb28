/*
 * Plain holder of package-visible view references for one row: avatar, name, times, title,
 * content, a thumbnail with its flag, edit and delete buttons, status and accept icons, media and
 * comment counters, a RecyclerView and a gallery. It has no methods, so whatever fills these
 * fields decides how each view is found and bound.
 */
package com.evnedor.dtbaoliao.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.MyGallery;

class MyBaoLiaoHolder {
	/**
	 * 用户头像
	 */
	CircularImage my_baoliao_head;
	/**
	 * 用户名称
	 */
	TextView my_baoliao_name;
	
	/**
	 * 用户爆料时间
	 */
	TextView my_baoliao_release_time;
	/**
	 * 爆料标题
	 */
	TextView my_baoliao_title; 
	/**
	 * 爆料内容
	 */
	TextView my_baoliao_content; 
	ImageView baoliao_gallery_item_img; // 爆料图片
	ImageView baoliao_gallery_item_flag; // 视频标志
	/**
	 * 编辑按钮
	 */
	TextView my_baoliao_edit;
	
	/**
	 * 删除按钮
	 */
	TextView my_baoliao_delete;
	
	/**
	 * 当前爆料状态
	 */
	ImageView release_status;
	
	/**
	 * 采纳与未采纳
	 */
	ImageView release_accept;
	
	/**
	 * 爆料创建时间
	 */
	TextView my_baoliao_time;   
	
	/**
	 * 图片数量
	 */
	TextView baoliao_picture_count;
	
	/**
	 * 视频数量
	 */
	TextView baoliao_viedo_count;
	
	/**
	 * 语音数量
	 */
	TextView baoliao_voice_count;
	
	/**
	 * 评论个数
	 */
	TextView baoliao_comment_num; 
	
	/**
	 * 栏目名称
	 */
	TextView release_calss_name;
	
	/**
	 * 媒体显示图
	 */
	RecyclerView mRecyclerView;

	TextView my_baoliao_imgnum;

	TextView my_baoliao_videonum;
	MyGallery baoliao_gallery;
}
