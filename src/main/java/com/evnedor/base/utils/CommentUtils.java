/*
 * Picks the display name for comment authors: the nickname when present, otherwise the user name.
 * A user name longer than 7 characters is masked as its first 3 characters, "****", then
 * characters 7 to 10, so "13812345678" becomes "138****5678".
 */
package com.evnedor.base.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class CommentUtils {

	public static void setCommentUserName(TextView tv, String NickName,
			String UserName) {
		if(TextUtils.isEmpty(NickName)&&!TextUtils.isEmpty(UserName)){
			if(UserName.length()>7){
				tv.setText(UserName.substring(0, 3) + "****"
						+ UserName.substring(7, Math.min(11, UserName.length())));
			}else{
				tv.setText(UserName);
			}
		}else
		if (TextUtils.isEmpty(NickName)) {
			// Reached when both names are empty, which shows "**".
			tv.setText("**");
		} else {
			tv.setText(NickName);
		}
	}
	
	public static String getUserName(String NickName,
			String UserName) {
		if(TextUtils.isEmpty(NickName)){
			// UserName must be non-null here, since this branch has no empty check.
			if(UserName.length()>7){
				return UserName.substring(0, 3) + "****"
						+ UserName.substring(7, Math.min(11, UserName.length()));
			}
			else{
				return UserName;
			}
			
		}else{
			return NickName;
		}
	}

	public static void setBaoLiaoCommentUserName(TextView tv, String NickName,
			String UserName,String isNoComment) {
		// With "True" the nickname is preferred. Otherwise the masked user name is preferred,
		// falling back to NickName even when it is empty.
		if ("True".equals(isNoComment)) {
			if (TextUtils.isEmpty(NickName)) {
				if (UserName.length() > 7) {
					tv.setText(UserName.substring(0, 3) + "****"
							+ UserName.substring(7, Math.min(11, UserName.length())));
				} else {
					tv.setText(UserName);
				}
			} else {
				tv.setText(NickName);
			}
		} else {
			if (!TextUtils.isEmpty(UserName)) {
				if (UserName.length() > 7) {
					tv.setText(UserName.substring(0, 3) + "****"
							+ UserName.substring(7, Math.min(11, UserName.length())));
				} else {
					tv.setText(UserName);
				}
			} else {
				tv.setText(NickName);
			}
		}
	}

}
