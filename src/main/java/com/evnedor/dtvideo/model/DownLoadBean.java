/*
 * Pairs a media file path with a display title, reusing or minting the title through the
 * UpLoadDown table. The Context constructor looks the path up in Tb_GaoJian (through GaoJianDao)
 * and in UpLoadDown, reads the first segment of the record's progress string, and then either
 * reuses the last stored UpLoadDown title or generates a timestamp-based title and stores a new
 * UpLoadDown row for it. The two-argument constructor does no database work.
 */
package com.evnedor.dtvideo.model;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DownLoadBean implements Serializable{
	private String title;
	private String path;
	GaoJianDao gjdao;
	private RuntimeExceptionDao<UpLoadDown, String> upload_list;
	private SimpleDateFormat sdf;
	private String saveDate;
	private StringBuffer sb;
	private Random rd;
	private String type;
	
	/**
	 * When UpLoadDown has rows for the path but no Tb_GaoJian row matches it, neither inner branch
	 * runs and title and path both stay null.
	 */
	public DownLoadBean(Context context,String path ,RuntimeExceptionDao<UpLoadDown, String> upload_list) {
		super();
		this.upload_list = upload_list;
		gjdao = GaoJianDao.getInstance(context);
		List<Tb_GaoJian> listGaojian = gjdao.queryByPath(path);
		List<UpLoadDown> listupload = null;
		// The lookup runs only when the table exists; otherwise listupload stays null and the
		// outer else branch mints a new title.
		if (upload_list.isTableExists()) {
		listupload = upload_list.queryForEq("Path",path);
		}
		if (listupload != null && listupload.size() > 0) 
		{
			if (listGaojian != null && listGaojian.size() > 0){
				Tb_GaoJian gt = listGaojian.get(0);
				String s = "";
				if (gt.getProgress() != null) {
					// progress has the form "total|today", so "[|]" splits on the literal bar;
					// "0|100" gives s = "0". An empty progress splits to a single "", which is not
					// "0", so the stored title is reused.
					String[] strs = gt.getProgress().split("[|]");
					if (strs != null && strs.length > 0) {
						s = strs[0];
					}
				}
				if (!"0".equals(s)) {
					// Takes the last row of the list; queryForEq sets no explicit order.
					UpLoadDown up = listupload.get(listupload.size()-1);
					title = up.getTitile();
					this.path = path;
				}else {
				sdf = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
				saveDate = sdf.format(new Date());
				sb = new StringBuffer();
				rd = new Random();
				// The title is a 17-digit yyyyMMddHHmmssSSS stamp, then three random digits each 0
				// to 8 (nextInt(9)), then "000", for example the stamp followed by "507000".
				sb.append(saveDate).append("" + rd.nextInt(9))
					 .append("" + rd.nextInt(9)).append("" + rd.nextInt(9))
					 .append("000");
				this.path = path;
				if (path.lastIndexOf("/") != -1) {
					 // The extension is added only when the last dot comes after the last slash:
					 // "/sdcard/a.mp4" gives ".mp4", while "/sdcard/v.1/clip" gives "".
					 type = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : "";
					
					 sb.append(type);
					 this.title = sb.toString();
					} else {
					 this.title = sb.toString();
					}
				// The new row stores the same string as this.title, so a later lookup of this path
				// can reuse it.
				UpLoadDown up = new UpLoadDown();
				up.setPath(path);
				up.setTitile(sb.toString());
				if (upload_list.isTableExists()) {
				upload_list.create(up);
				}	
				}
			}
			
		} else {
			// Same title generation as above, used when no UpLoadDown row exists for the path.
			sdf = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
			saveDate = sdf.format(new Date());
			sb = new StringBuffer();
			rd = new Random();
			sb.append(saveDate).append("" + rd.nextInt(9))
				 .append("" + rd.nextInt(9)).append("" + rd.nextInt(9))
				 .append("000");
			this.path = path;
			if (path.lastIndexOf("/") != -1) {
				 type = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : "";
				
				 sb.append(type);
				 this.title = sb.toString();
				} else {
				 this.title = sb.toString();
				}
			UpLoadDown up = new UpLoadDown();
			up.setPath(path);
			up.setTitile(sb.toString());
			if (upload_list.isTableExists()) {
			upload_list.create(up);
			}		
		}
	}
	/**
	 * Plain holder constructor: nothing is read from or written to the database.
	 */
	public DownLoadBean(String title, String path) {
		super();
		this.path = path;
		this.title = title;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
