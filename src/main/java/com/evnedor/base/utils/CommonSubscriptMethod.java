/*
 * Turns a numeric flag string into label text, a text color and a background drawable, and writes
 * them onto the subscript text view of one of fourteen list holder classes. applyNewsSubscript
 * finds the holder's view by comparing simple class names, asks newsSubscriptOf for an IndexType,
 * then either applies all three values or, on null, empties the text and makes the background
 * transparent. newsSubscriptOf reads only the flag and the Context's resources and keeps nothing
 * between calls, so the two static methods share no state and need no call order.
 */
package com.evnedor.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.evnedor.base.baselibrary.R;
import com.evnedor.base.newsHolder.ADViewHolder1;
import com.evnedor.base.newsHolder.ADViewHolder2;
import com.evnedor.base.newsHolder.ADViewHolder3;
import com.evnedor.base.newsHolder.ADViewHolder4;
import com.evnedor.base.newsHolder.BannerViewHolder1;
import com.evnedor.base.newsHolder.BannerViewHolder2;
import com.evnedor.base.newsHolder.NewsViewHolder1;
import com.evnedor.base.newsHolder.NewsViewHolder2;
import com.evnedor.base.newsHolder.NewsViewHolder3;
import com.evnedor.base.newsHolder.NewsViewHolder4;
import com.evnedor.base.newsHolder.PictureViewHolder1;
import com.evnedor.base.newsHolder.PictureViewHolder2;
import com.evnedor.base.newsHolder.PictureViewHolder3;
import com.evnedor.base.newsHolder.PictureViewHolder4;
import com.evnedor.base.other.IndexType;

/**
 * Fills the small label on news list holders from a numeric resource flag. Label text, text color
 * and background all come from newsSubscriptOf.
 */
public class CommonSubscriptMethod {
    Object object = null;

    public CommonSubscriptMethod() {
    }

    /**
     * Dispatches on the holder's simple class name, not instanceof, so only these exact class
     * names are handled. A subclass has a different simple name and is left untouched, as is any
     * other object. A null holder throws NullPointerException at getClass.
     */
    public static void applyNewsSubscript(Object holder, String ResourceFlag,
                                        Context context) {
        // The name is read once and compared against each holder name in turn with a
        // case-sensitive equals; the first match casts and binds, and the remaining comparisons
        // are skipped.
        String clsName = holder.getClass().getSimpleName();
        if (clsName.equals("NewsViewHolder1")) {
            // The cast is there only to reach the holder-specific getter; every update in the
            // branch goes to the view that getter returns.
            NewsViewHolder1 viewholder = (NewsViewHolder1) holder;
            // Every branch makes the same newsSubscriptOf call with the same flag; only the
            // target text view differs.
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            // null stands for a flag that is null, not an integer, zero or above 13, and those go
            // to the clearing path. Any other integer, including 10, 11 and negatives, returns an
            // object and takes this path.
            if (strSub != null) {
                // getType is the label text chosen by newsSubscriptOf; for a flag that reaches its
                // default case it is null.
                viewholder.getTxtNewsSubscriptStyle1().setText(strSub.getType());
                // getColor is a resolved color int, read from resources when newsSubscriptOf ran,
                // not a resource id.
                viewholder.getTxtNewsSubscriptStyle1().setTextColor(
                        strSub.getColor());
                // The drawable replaces whatever background the view had, including the
                // transparent color set by an earlier clearing call on the same view.
                viewholder.getTxtNewsSubscriptStyle1().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                // Clearing resets only text and background; the text color keeps whatever value
                // was last applied to this view.
                viewholder.getTxtNewsSubscriptStyle1().setText("");
                // A transparent color replaces any label drawable left on this view by an earlier
                // call, so an empty label shows no background.
                viewholder.getTxtNewsSubscriptStyle1().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("NewsViewHolder2")) {
            // NewsViewHolder2 to 4 repeat the same apply or clear steps, each through a getter
            // numbered like its holder.
            NewsViewHolder2 viewholder = (NewsViewHolder2) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtNewsSubscriptStyle2().setText(strSub.getType());
                viewholder.getTxtNewsSubscriptStyle2().setTextColor(
                        strSub.getColor());
                viewholder.getTxtNewsSubscriptStyle2().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtNewsSubscriptStyle2().setText("");
                viewholder.getTxtNewsSubscriptStyle2().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("NewsViewHolder3")) {
            NewsViewHolder3 viewholder = (NewsViewHolder3) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtNewsSubscriptStyle3().setText(strSub.getType());
                viewholder.getTxtNewsSubscriptStyle3().setTextColor(
                        strSub.getColor());
                viewholder.getTxtNewsSubscriptStyle3().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtNewsSubscriptStyle3().setText("");
                viewholder.getTxtNewsSubscriptStyle3().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("NewsViewHolder4")) {
            NewsViewHolder4 viewholder = (NewsViewHolder4) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtNewsSubscriptStyle4().setText(strSub.getType());
                viewholder.getTxtNewsSubscriptStyle4().setTextColor(
                        strSub.getColor());
                viewholder.getTxtNewsSubscriptStyle4().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtNewsSubscriptStyle4().setText("");
                viewholder.getTxtNewsSubscriptStyle4().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("PictureViewHolder1")) {
            // The picture holders use getTxtPictureSubscriptStyleN getters, again numbered like
            // their holders, with the same apply or clear steps as the news holders.
            PictureViewHolder1 viewholder = (PictureViewHolder1) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtPictureSubscriptStyle1().setText(
                        strSub.getType());
                viewholder.getTxtPictureSubscriptStyle1().setTextColor(
                        strSub.getColor());
                viewholder.getTxtPictureSubscriptStyle1().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtPictureSubscriptStyle1().setText("");
                viewholder.getTxtPictureSubscriptStyle1().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("PictureViewHolder2")) {
            PictureViewHolder2 viewholder = (PictureViewHolder2) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtPictureSubscriptStyle2().setText(
                        strSub.getType());
                viewholder.getTxtPictureSubscriptStyle2().setTextColor(
                        strSub.getColor());
                viewholder.getTxtPictureSubscriptStyle2().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtPictureSubscriptStyle2().setText("");
                viewholder.getTxtPictureSubscriptStyle2().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("PictureViewHolder3")) {
            PictureViewHolder3 viewholder = (PictureViewHolder3) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtPictureSubscriptStyle3().setText(
                        strSub.getType());
                viewholder.getTxtPictureSubscriptStyle3().setTextColor(
                        strSub.getColor());
                viewholder.getTxtPictureSubscriptStyle3().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtPictureSubscriptStyle3().setText("");
                viewholder.getTxtPictureSubscriptStyle3().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("PictureViewHolder4")) {
            PictureViewHolder4 viewholder = (PictureViewHolder4) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtPictureSubscriptStyle4().setText(
                        strSub.getType());
                viewholder.getTxtPictureSubscriptStyle4().setTextColor(
                        strSub.getColor());
                viewholder.getTxtPictureSubscriptStyle4().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtPictureSubscriptStyle4().setText("");
                viewholder.getTxtPictureSubscriptStyle4().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("ADViewHolder1")) {
            // The AD holders do not follow the holder numbering: ADViewHolder1 and 2 use the
            // big-label getters 1 and 2, while ADViewHolder3 and 4 use the small-label getters 1
            // and 2.
            ADViewHolder1 viewholder = (ADViewHolder1) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtADBigSubscriptStyle1().setText(strSub.getType());
                viewholder.getTxtADBigSubscriptStyle1().setTextColor(
                        strSub.getColor());
                viewholder.getTxtADBigSubscriptStyle1().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtADBigSubscriptStyle1().setText("");
                viewholder.getTxtADBigSubscriptStyle1().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("ADViewHolder2")) {
            ADViewHolder2 viewholder = (ADViewHolder2) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtADBigSubscriptStyle2().setText(strSub.getType());
                viewholder.getTxtADBigSubscriptStyle2().setTextColor(
                        strSub.getColor());
                viewholder.getTxtADBigSubscriptStyle2().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtADBigSubscriptStyle2().setText("");
                viewholder.getTxtADBigSubscriptStyle2().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("ADViewHolder3")) {
            ADViewHolder3 viewholder = (ADViewHolder3) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtADSmallSubscriptStyle1().setText(
                        strSub.getType());
                viewholder.getTxtADSmallSubscriptStyle1().setTextColor(
                        strSub.getColor());
                viewholder.getTxtADSmallSubscriptStyle1().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtADSmallSubscriptStyle1().setText("");
                viewholder.getTxtADSmallSubscriptStyle1().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("ADViewHolder4")) {
            ADViewHolder4 viewholder = (ADViewHolder4) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTxtADSmallSubscriptStyle2().setText(
                        strSub.getType());
                viewholder.getTxtADSmallSubscriptStyle2().setTextColor(
                        strSub.getColor());
                viewholder.getTxtADSmallSubscriptStyle2().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTxtADSmallSubscriptStyle2().setText("");
                viewholder.getTxtADSmallSubscriptStyle2().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("BannerViewHolder1")) {
            // Both banner holders expose an unnumbered getTvSubscript, so BannerViewHolder1 and 2
            // run identical code against their own views.
            BannerViewHolder1 viewholder = (BannerViewHolder1) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTvSubscript().setText(strSub.getType());
                viewholder.getTvSubscript().setTextColor(strSub.getColor());
                viewholder.getTvSubscript().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTvSubscript().setText("");
                viewholder.getTvSubscript().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        } else if (clsName.equals("BannerViewHolder2")) {
            BannerViewHolder2 viewholder = (BannerViewHolder2) holder;
            IndexType strSub = CommonSubscriptMethod.newsSubscriptOf(
                    ResourceFlag, context);
            if (strSub != null) {
                viewholder.getTvSubscript().setText(strSub.getType());
                viewholder.getTvSubscript().setTextColor(strSub.getColor());
                viewholder.getTvSubscript().setBackgroundDrawable(
                        strSub.getDraw());
            } else {
                viewholder.getTvSubscript().setText("");
                viewholder.getTvSubscript().setBackgroundColor(
                        Color.TRANSPARENT);
            }

        }
    }

    /**
     * Validates the flag first: a null or non-integer flag, 0, or a value above 13 returns null.
     * Each of 1 to 9, 12 and 13 selects its own text and its color and drawable resources.
     * Example: "3" passes both checks, hits case 3 and returns an IndexType holding that case's
     * text, color and drawable; "14" fails the upper check and returns null.
     */
    public static IndexType newsSubscriptOf(String ResourceFlag,
                                             Context context) {

        // Slot 0 holds the label text and stays null when no case matches.
        String[] strSub = new String[2];
        IndexType type = new IndexType();
        // Stays null for a flag that reaches the default case.
        Drawable bit = null;

        // White is the fallback color, kept only when no case below sets another.
        int color1 = Color.parseColor("#ffffff");
        try {
            // Parsing sits inside the try so that a null flag, text that is not a base-10 integer
            // (leading spaces included) or a number beyond int range throws NumberFormatException,
            // which the catch turns into null.
            if (Integer.parseInt(ResourceFlag) == 0) {
                return null;
            } else if (Integer.parseInt(ResourceFlag) > 13) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // Parsing again cannot throw here, because the same string already parsed inside the try.
        switch (Integer.parseInt(ResourceFlag)) {
            // Each case loads its drawable and color through the Context's Resources, so the
            // context must resolve this library's R ids.
            case 1:
                strSub[0] = "图集";
                strSub[1] = "2130837917";
                bit = context.getResources()
                        .getDrawable(R.drawable.new_images);
                color1 = context.getResources().getColor(
                        R.color.new_images);
                break;
            case 2:
                strSub[0] = "专题";
                strSub[1] = "2130837917";
                bit = context.getResources().getDrawable(
                        R.drawable.new_zhuanti);
                color1 = context.getResources()
                        .getColor(R.color.new_zhuanti);
                break;
            case 3:
                strSub[0] = "视频";
                strSub[1] = "2130837912";
                bit = context.getResources()
                        .getDrawable(R.drawable.news_shiping);
                color1 = context.getResources().getColor(R.color.news_shiping);
                break;
            case 4:
                strSub[0] = "推广";
                strSub[1] = "2130837913";
                bit = context.getResources().getDrawable(
                        R.drawable.new_tuiguang);
                color1 = context.getResources().getColor(R.color.new_tuiguang);
                break;
            case 5:
                strSub[0] = "直播";
                strSub[1] = "2130837916";
                bit = context.getResources().getDrawable(
                        R.drawable.new_live);
                color1 = context.getResources().getColor(R.color.new_live);
                break;
            case 6:
                strSub[0] = "本地";
                strSub[1] = "2130837906";
                bit = context.getResources().getDrawable(
                        R.drawable.new_location);
                color1 = context.getResources()
                        .getColor(R.color.new_location);
                break;
            case 7:
                strSub[0] = "热点";
                strSub[1] = "2130837911";
                bit = context.getResources().getDrawable(
                        R.drawable.new_hot);
                color1 = context.getResources().getColor(R.color.new_hot);
                break;
            case 8:
                strSub[0] = "独家";
                strSub[1] = "2130837909";
                bit = context.getResources().getDrawable(
                        R.drawable.new_dujia);
                color1 = context.getResources().getColor(R.color.new_dujia);
                break;
            case 9:
                strSub[0] = "问卷";
                strSub[1] = "2130837915";
                bit = context.getResources().getDrawable(
                        R.drawable.new_wenjuan);
                color1 = context.getResources().getColor(R.color.new_wenjuan);
                break;
            // Values 10 and 11 have no case and fall to default.
            case 12:
                strSub[0] = "深读";
                strSub[1] = "2130837915";
                bit = context.getResources().getDrawable(
                        R.drawable.new_shendu);
                color1 = context.getResources().getColor(R.color.new_shendu);
                break;
            // Case 13 reuses case 12's color and drawable resources; only the label text differs,
            // and setting the color before the drawable changes nothing since the two are
            // independent.
            case 13:
                strSub[0] = "外媒";
                strSub[1] = "2130837915";
                color1 = context.getResources().getColor(R.color.new_shendu);
                bit = context.getResources().getDrawable(R.drawable.new_shendu);
                break;
            // Default leaves text and drawable null and the color white, and the IndexType below
            // is still returned rather than null.
            default:
                break;
        }

        // The result carries the three values applyNewsSubscript reads: drawable, color and text.
        type.setDraw(bit);
        type.setColor(color1);
        type.setType(strSub[0]);

        // A new IndexType is created on each call, so results from different calls are separate
        // objects.
        return type;

    }
}
