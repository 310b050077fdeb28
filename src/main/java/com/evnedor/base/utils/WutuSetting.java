/*
 * Keeps a process-wide image-loading switch and fills news-list row views with a title, a summary,
 * a coloured badge and two count fields. The three static fields are shared state: setImgType
 * stores the mode and derives isImg, and setIsWifi re-runs that derivation with the stored mode,
 * so a wifi change matters only for modes other than 0 and 1. The getView and getSearchView
 * methods follow the adapter row pattern. They reuse a convertView whose tag holds a WutuHolder,
 * or else inflate a layout and cache its child views in a new holder, then bind values. The badge
 * is chosen by a hex horn colour when the model has one, and otherwise by a resource flag from "1"
 * to "9".
 */
package com.evnedor.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.baselibrary.R;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.view.BaseTextView;

public class WutuSetting {
	/**
	 * Result read by getIsImg; starts true, so images load before any mode is set.
	 */
	private static boolean isImg = true;
	/**
	 * Last reported network state; starts true, so modes other than 0 and 1 allow images until
	 * setIsWifi(false) is called.
	 */
	private static boolean isWifi = true;
	/**
	 * Last mode passed to setImgType; defaults to 0, which agrees with isImg starting true.
	 */
	private static int type;

	// 1: never load images, 0: always load images, otherwise only on wifi
	public static void setImgType(int type) {
		// The mode is stored first because setIsWifi later replays it to recompute isImg.
		WutuSetting.type = type;
		if (type == 1) {
			isImg = false;
		} else if (type == 0) {
			isImg = true;
		} else {
			// For any other mode, for example 2, isImg simply mirrors the current isWifi value.
			if (isWifi) {
				isImg = true;
			} else {
				isImg = false;
			}
		}
	}

	public static int getType() {
		return type;
	}

	public static boolean getIsImg() {
		return isImg;
	}

	public static void setIsWifi(boolean isWifi) {
		WutuSetting.isWifi = isWifi;
		// Recomputes isImg with the stored mode; under mode 1 or 0 the wifi value is recorded but
		// isImg does not change.
		setImgType(type);
	}

	/**
	 * Binds a NewsListModel to a row built from index_news_style4, including the channel name; the
	 * returned view differs from convertView whenever a fresh row had to be inflated.
	 */
	public static View getView(Context context, View convertView,
			NewsListModel model) {
		WutuHolder holder;
		if (convertView == null) {
			holder = new WutuHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.index_news_style4, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.txtNewsTitleStyle4);
			holder.detail = (TextView) convertView
					.findViewById(R.id.txtNewsSummaryStyle4);
			holder.type = (BaseTextView) convertView
					.findViewById(R.id.txtNewsSubscriptStyle4);
			holder.pinglun = (TextView) convertView
					.findViewById(R.id.txtNewsReviewStyle4);
			holder.ding = (TextView) convertView
					.findViewById(R.id.txtNewsZanStyle4);
			holder.channelName = (TextView) convertView
					.findViewById(R.id.tv_channal);
			convertView.setTag(holder);
		} else {
			// A recycled view whose tag is not a WutuHolder came from another row layout, so it is
			// discarded and a new row is inflated instead.
			if (convertView.getTag() instanceof WutuHolder) {

				holder = (WutuHolder) convertView.getTag();
			} else {
				holder = new WutuHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.index_news_style4, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.txtNewsTitleStyle4);
				holder.detail = (TextView) convertView
						.findViewById(R.id.txtNewsSummaryStyle4);
				holder.type = (BaseTextView) convertView
						.findViewById(R.id.txtNewsSubscriptStyle4);
				holder.pinglun = (TextView) convertView
						.findViewById(R.id.txtNewsReviewStyle4);
				holder.ding = (TextView) convertView
						.findViewById(R.id.txtNewsZanStyle4);
				holder.channelName = (TextView) convertView
						.findViewById(R.id.tv_channal);
				convertView.setTag(holder);
			}
		}
		// Clears the badge colour and background left by the item this recycled row last showed;
		// the horn branch below sets no background resource, so without this reset an old flag
		// drawable would remain.
		holder.type.setColor(0);
		holder.type.setBackgroundDrawable(null);
		holder.type.setBackgroundResource(0);
		holder.title.setText(model.getTitle());
		holder.detail.setText(model.getSummary());
		// Made visible again because an earlier item may have hidden the badge in the final else
		// branch below.
		holder.type.setVisibility(View.VISIBLE);
		String type = model.getResourceFlag();
		String hornColor = model.getHornColor();
		// White is the badge colour used when the horn colour cannot be parsed.
		int color = context.getResources().getColor(R.color.white);
		if (!TextUtils.isEmpty(hornColor)) {
			try {
				// A value without '#' gets one prepended, so "FF0000" becomes "#FF0000" before
				// parsing; a value that still fails to parse throws, is caught, and leaves color
				// as white.
				if (hornColor.contains("#")) {
					color = Color.parseColor(hornColor);
				} else {
					hornColor = "#" + hornColor;
					color = Color.parseColor(hornColor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A horn colour takes priority over the resource flag: the badge shows the horn name
			// tinted with that colour, and the flag is ignored.
			holder.type.setColor(color);
			holder.type.setTextColor(color);
			holder.type.setText(model.getHornName());
		} else {
			// Flags "1" to "9" each pick a matching drawable, label text and text colour resource;
			// any other value, including null, hides the badge.
			if ("1".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_images);
				holder.type.setText("图集");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_images));
			} else if ("2".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_zhuanti);
				holder.type.setText("专题");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_zhuanti));
			} else if ("3".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.news_shiping);
				holder.type.setText("视频");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.news_shiping));
			} else if ("4".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_tuiguang);
				holder.type.setText("推广");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_tuiguang));
			} else if ("5".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_live);
				holder.type.setText("直播");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_live));
			} else if ("6".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_location);
				holder.type.setText("本地");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_location));
			} else if ("7".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_hot);
				holder.type.setText("热点");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_hot));
			} else if ("8".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_dujia);
				holder.type.setText("独家");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_dujia));
			} else if ("9".equals(type)) {
				holder.type.setBackgroundResource(R.drawable.new_wenjuan);
				holder.type.setText("问卷");
				holder.type.setTextColor(context.getResources().getColor(
						R.color.new_wenjuan));
			} else {
				holder.type.setVisibility(View.GONE);
			}
		}
		// Each count is shown with a leading space unless its formatted string is exactly "0", in
		// which case the field is hidden.
		String pingStr = StringOper.getNumString(model.getFakeReadNo(), "");
		if (!"0".equals(pingStr)) {
			holder.pinglun.setText(" " + pingStr);
			holder.pinglun.setVisibility(View.VISIBLE);
		} else {
			holder.pinglun.setVisibility(View.GONE);
		}

		// Same rule for the second count, taken from getGetGoodPoint.
		String dingStr = StringOper.getNumString(model.getGetGoodPoint(), "");
		if (!"0".equals(dingStr)) {
			holder.ding.setVisibility(View.VISIBLE);
			holder.ding.setText(" " + dingStr);
		} else {
			holder.ding.setVisibility(View.GONE);
		}
		holder.channelName.setText(model.getChannelName());
		return convertView;
	}

	/**
	 * Binds plain strings to the same index_news_style4 row; unlike the model overload it has no
	 * horn colour, does not reset the badge colour, and leaves the channel-name view untouched.
	 */
	public static View getView(Context context, View convertView, String title,
			String detail, String type, String pinglun, String ding) {
		WutuHolder holder;
		// Reuse relies on the cast: a null convertView throws NullPointerException and a tag of
		// another type throws ClassCastException, and either one routes to inflating a new row.
		try {
			holder = (WutuHolder) convertView.getTag();
		} catch (Exception e) {
			holder = new WutuHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.index_news_style4, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.txtNewsTitleStyle4);
			holder.detail = (TextView) convertView
					.findViewById(R.id.txtNewsSummaryStyle4);
			holder.type = (BaseTextView) convertView
					.findViewById(R.id.txtNewsSubscriptStyle4);
			holder.pinglun = (TextView) convertView
					.findViewById(R.id.txtNewsReviewStyle4);
			holder.ding = (TextView) convertView
					.findViewById(R.id.txtNewsZanStyle4);
			convertView.setTag(holder);
			holder = (WutuHolder) convertView.getTag();
		}
		holder.title.setText(title);
		holder.detail.setText(detail);
		holder.type.setVisibility(View.VISIBLE);
		// Same flag-to-badge table as the model overload, except that flag "4" uses the
		// news_tuiguang drawable here.
		if ("1".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_images);
			holder.type.setText("图集");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_images));
		} else if ("2".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_zhuanti);
			holder.type.setText("专题");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_zhuanti));
		} else if ("3".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.news_shiping);
			holder.type.setText("视频");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.news_shiping));
		} else if ("4".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.news_tuiguang);
			holder.type.setText("推广");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_tuiguang));
		} else if ("5".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_live);
			holder.type.setText("直播");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_live));
		} else if ("6".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_location);
			holder.type.setText("本地");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_location));
		} else if ("7".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_hot);
			holder.type.setText("热点");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_hot));
		} else if ("8".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_dujia);
			holder.type.setText("独家");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_dujia));
		} else if ("9".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_wenjuan);
			holder.type.setText("问卷");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_wenjuan));
		} else {
			holder.type.setVisibility(View.GONE);
		}
		// The counts come straight from the pinglun and ding arguments through
		// StringOper.getNumString and are hidden when the result is "0".
		String pingStr = StringOper.getNumString(pinglun, "");
		if (!"0".equals(pingStr)) {
			holder.pinglun.setText(" " + pingStr);
			holder.pinglun.setVisibility(View.VISIBLE);
		} else {
			holder.pinglun.setVisibility(View.GONE);
		}

		String dingStr = StringOper.getNumString(ding, "");
		if (!"0".equals(dingStr)) {
			holder.ding.setVisibility(View.VISIBLE);
			holder.ding.setText(" " + dingStr);
		} else {
			holder.ding.setVisibility(View.GONE);
		}
		// Returns the newly inflated row if the catch branch ran, otherwise the recycled one.
		return convertView;
	}

	/**
	 * Search-result variant of the string overload: the binding is identical, but new rows are
	 * inflated from item_search and looked up by the same view ids as index_news_style4.
	 */
	public static View getSearchView(Context context, View convertView,
			String title, String detail, String type, String pinglun,
			String ding) {
		WutuHolder holder;
		try {
			// Rows from this method and from getView both carry a WutuHolder, so this cast cannot
			// tell the two layouts apart.
			holder = (WutuHolder) convertView.getTag();
		} catch (Exception e) {
			holder = new WutuHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.txtNewsTitleStyle4);
			holder.detail = (TextView) convertView
					.findViewById(R.id.txtNewsSummaryStyle4);
			holder.type = (BaseTextView) convertView
					.findViewById(R.id.txtNewsSubscriptStyle4);
			holder.pinglun = (TextView) convertView
					.findViewById(R.id.txtNewsReviewStyle4);
			holder.ding = (TextView) convertView
					.findViewById(R.id.txtNewsZanStyle4);
			convertView.setTag(holder);
			holder = (WutuHolder) convertView.getTag();
		}
		holder.title.setText(title);
		holder.detail.setText(detail);
		holder.type.setVisibility(View.VISIBLE);
		// The badge table is the same as in the string overload of getView, including the
		// news_tuiguang drawable for flag "4".
		if ("1".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_images);
			holder.type.setText("图集");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_images));
		} else if ("2".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_zhuanti);
			holder.type.setText("专题");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_zhuanti));
		} else if ("3".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.news_shiping);
			holder.type.setText("视频");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.news_shiping));
		} else if ("4".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.news_tuiguang);
			holder.type.setText("推广");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_tuiguang));
		} else if ("5".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_live);
			holder.type.setText("直播");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_live));
		} else if ("6".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_location);
			holder.type.setText("本地");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_location));
		} else if ("7".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_hot);
			holder.type.setText("热点");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_hot));
		} else if ("8".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_dujia);
			holder.type.setText("独家");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_dujia));
		} else if ("9".equals(type)) {
			holder.type.setBackgroundResource(R.drawable.new_wenjuan);
			holder.type.setText("问卷");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.new_wenjuan));
		} else {
			holder.type.setVisibility(View.GONE);
		}
		// Counts follow the same rule as in getView: a leading space when shown, and the field
		// hidden when the formatted string is "0".
		String pingStr = StringOper.getNumString(pinglun, "");
		if (!"0".equals(pingStr)) {
			holder.pinglun.setText(" " + pingStr);
			holder.pinglun.setVisibility(View.VISIBLE);
		} else {
			holder.pinglun.setVisibility(View.GONE);
		}

		String dingStr = StringOper.getNumString(ding, "");
		if (!"0".equals(dingStr)) {
			holder.ding.setVisibility(View.VISIBLE);
			holder.ding.setText(" " + dingStr);
		} else {
			holder.ding.setVisibility(View.GONE);
		}
		// Returns the newly inflated item_search row if the catch branch ran, otherwise the
		// recycled one.
		return convertView;
	}
}
