/*
 * Static helpers that format strings for display: they shorten counts, distances and prices with
 * unit suffixes, convert between half-width and full-width characters, trim and split strings,
 * join upload file names into one path list, and cut date parts out of time strings. The methods
 * do not depend on each other. The only shared state is the static yyyyMMdd formatter, which
 * addSplit uses to put the current date before image file names. Several methods throw on null
 * input, while the two count formatters return "0" for text that does not parse.
 */
package com.evnedor.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evnedor.base.model.BaoliaoFileModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 字符串工具类
 *
 */
public class StringOper extends Object {

    public StringOper() {
        super();
    }

    /**
     * 数值转“亿”，“万”，“千”
     *
     * @param strNum
     * @param next
     * @return
     */
    public static String getNumString1(String strNum, String next) {
        // 评论数为负数返回 0
        Double num;
        try {
            num = Double.parseDouble(strNum);
        } catch (Exception e) {
            return "0";
        }
        // A value of 0 or below, negatives included, gives "0". Above one hundred million the
        // value is divided by ten million, rounded, then divided by ten to keep one decimal:
        // 123456789 → round(12.3456789) = 12 → "1.2亿".
        if (num <= 0) {
            return "0";
        } else if (num > 100000000) {
            return Math.round(num / 10000000) / 10.0 + "亿" + next;
        } else if (num > 10000) {
            // 25000 → round(25.0) / 10.0 = "2.5万", and 1500 → round(15.0) / 10.0 = "1.5千". Exactly
            // 10000 fails the strict test here and lands in the 千 branch as "10.0千".
            return Math.round(num / 1000) / 10.0 + "万" + next;
        } else if (num > 1000) {
            return Math.round(num / 100) / 10.0 + "千" + next;
        }
        // Values up to 1000 come back as the original text, not the parsed number, so "0500" stays
        // "0500".
        return strNum + next;
    }

    /**
     * 数值转“亿”，“万”，“千”
     *
     * @param strNum
     * @param next
     * @return
     */
    public static String getNumString(String strNum, String next) {
        // 评论数为负数返回 0
        int num;
        try {
            // Only whole-number text parses. "12.5", blank text or null all end in the catch and
            // give "0".
            num = Integer.parseInt(strNum);
        } catch (Exception e) {
            return "0";
        }
        if (num <= 0) {
            return "0";
        } else if (num > 100000000) {
            // The .0 keeps the division in floating point: 123456789 → round(12.3456789) = 12 →
            // "1.2亿".
            return Math.round(num / 10000000.0) / 10.0 + "亿" + next;
        } else if (num > 10000) {
            // Unlike getNumString1 there is no 千 step, and 万 keeps no decimal: 25000 → round(2.5)
            // = "3万" and 12345 → "1万". Values up to 10000 are returned as given.
            return Math.round(num / 10000.0) + "万" + next;
        }
        return strNum + next;
    }

    /**
     * 获取一个商片的图片文件名
     *
     * @param url
     * @return
     */
    public static String getIconName(String url) {
        // Returns everything after the last "/". With no slash, lastIndexOf gives -1 and the whole
        // string comes back; a trailing slash gives "".
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static String getIconUrl(String url) {
        // Keeps everything before the last "/", without the slash. A string with no slash makes
        // end -1, and substring throws.
        int end = url.lastIndexOf("/");
        String uri = url.substring(0, end);
        Log.i(":::::::", uri);
        return uri;
    }

    /**
     * 删除字符串最后一个字符
     *
     * @param str 源字符串
     * @return 结果字符串
     */
    public static String DelLastComma(String str) {
        // Drops the final character, whatever it is. An empty string makes the end index -1, and
        // substring throws.
        return str.substring(0, str.length() - 1);
    }

    /**
     * 删除字符串后几位
     *
     * @param str 源字符串
     * @param strchat
     * @return 结果字符串
     */
    public static String DelLastChar(String str, String strchat) {
        // Cuts everything after the last occurrence of strchat and keeps that occurrence:
        // ("a,b,c", ",") → "a,b,". If strchat is absent, lastIndex is -1 and substring throws.
        int lastIndex = str.lastIndexOf(strchat);
        return str.substring(0, lastIndex) + strchat;
    }

    /**
     * 半角转全角
     *
     * @param input String.
     * @return 全角字符串.
     */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // ASCII space 32 maps to the ideographic space 12288. Printable ASCII 33–126 shifts up
            // by 65248 into the full-width block, so 'A' (65) becomes 65313. All other characters
            // pass through unchanged.
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] > 32 && c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return String.valueOf(c);
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String ToDBC(String input) {

        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // This inverts ToSBC: 12288 becomes a space, and 65281–65374 shift down by 65248 back
            // to 33–126.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return String.valueOf(c);
    }

    /**
     * 按指定字数截取字符串
     *
     * @param no
     * @param str
     * @return 长度不小于 no 时返回截取后的字符串，否则返回原字符串
     */
    public static String CutStringToLength(int no, String str) {

        // A no of 0 returns ""; a negative no passes this test and then throws in substring.
        if (str.length() >= no) {

            return str.substring(0, no);
        }

        return str;
    }

    /**
     * 以逗号分隔字符串
     *
     * @param picPath
     * @return 分隔后的数组，为空时返回只含空字符串的数组
     */
    public static String[] CutStringWithURL(String picPath) {

        String[] url;
        // Null or empty input yields {""} rather than null. split drops trailing empty strings, so
        // "a,b," gives two elements and ",," gives none.
        if (picPath != null && !picPath.equalsIgnoreCase("")) {
            url = picPath.split(",");
        } else {
            url = new String[]{""};
        }

        return url;
    }

    /**
     * 根据距离自动转换单位
     *
     * @param distance
     * @return
     */
    public static String getDistance(float distance) {
        // The float is floored first, so fractions of a metre vanish. Above 1000 the result is in
        // km with one decimal: 1234.7 → 1234 → "1.2km". A value of 1000 or less prints as a
        // double, such as "850.0m".
        double value = Math.floor(distance);
        if (value > 1000) {

            value = value / 1000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(value) + "km";
        }
        return value + "m";

    }

    /**
     * 根据价格自动转换单位
     *
     * @param price
     * @return
     */
    public static String getPrice(String price) {
        // parseDouble throws on null or non-numeric text. 25000 → "2.5万" and 1500 → "1.5千". A
        // value of 1000 or less comes back as the double's text, so "800" → "800.0".
        double value = Double.parseDouble(price);
        if (value > 10000) {
            value = (value / 10000);
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(value) + "万";
        } else if (value > 1000) {
            value = (value / 1000);
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(value) + "千";
        }
        return String.valueOf(value);

    }

    /**
     * 编辑上传图片的路径
     *
     * @param list
     * @return
     */
    public static String addSplit(List<BaoliaoFileModel> list) {

        StringBuffer s = new StringBuffer();
        // Each image entry becomes "/" + today's yyyyMMdd + "/" + name, and every other type is
        // just the name. Entries are joined by commas with none after the last: an image a.jpg and
        // a video b.mp4 give "/<today>/a.jpg,b.mp4".
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                if (list.size() == i + 1) {// 最后一个
                    if (list.get(i).getFileType()
                            .equalsIgnoreCase("image")) {
                        s.append("/" + formatter.format(new Date(System.currentTimeMillis()))).append("/").append(list.get(i).getFileName());
                    } else {
                        s.append(list.get(i).getFileName());
                    }
                } else {// 不是最后一个就加个逗号分隔符
                    if (list.get(i).getFileType()
                            .equalsIgnoreCase("image")) {
                        s.append("/" + formatter.format(new Date(System.currentTimeMillis()))).append("/").append(list.get(i).getFileName()).append(",");
                    } else {
                        s.append(list.get(i).getFileName()).append(",");
                    }
                }
            }
            Log.i("tag", s.toString());
            return s.toString();
        } else {
            // A one-element list is handled here. An empty list also reaches this branch, where
            // list.get(0) throws.
            if (list.get(0).getFileType()
                    .equalsIgnoreCase("image")) {
                s.append("/" + formatter.format(new Date(System.currentTimeMillis()))).append("/").append(list.get(0).getFileName());
            } else {
                s.append(list.get(0).getFileName());
            }
            return s.toString();
        }


    }

    /**
     * Public and static, so it is shared by all addSplit calls and can be replaced from outside.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    @Override
    public void finalize() throws Throwable {
    }

    public static String linkToURL(String link) {
        String url = "";
        // Returns the second comma-separated field: "name,address" → "address". Null, empty input
        // or a link without a comma gives "", because index 1 then throws and the catch returns
        // "".
        if (link != null && !"".equals(link)) {
            try {
                String[] str = link.split(",");

                url = str[1];
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
        return url;
    }

    public static String getDate(String ptime) {
        String result = "";
        if (TextUtils.isEmpty(ptime)) {
            return result;
        } else {
            // Slashes become dashes and at most the first 10 characters are kept, so a yyyy/MM/dd
            // prefix comes back as yyyy-MM-dd.
            ptime = ptime.replaceAll("/", "-");
            result = ptime.substring(0, Math.min(10, ptime.length()));
            return result;
        }
    }
    public static String getDate1(String ptime) {
        String result = "";
        if (TextUtils.isEmpty(ptime)) {
            return result;
        } else {
            // Returns the seven characters at indices 10 to 16. Strings shorter than 17 give "".
            if(ptime.length()<17){
                return result;
            }
            result = ptime.substring(10, 17);
            return result;
        }
    }
    public static String getDate2(String ptime) {
        String result = "";
        if (TextUtils.isEmpty(ptime)) {
            return result;
        } else {
            // Takes the first 10 characters and removes every slash, so a yyyy/MM/dd prefix
            // becomes yyyyMMdd. Shorter strings give "".
            if(ptime.length()<10){
                return result;
            }
            String time = ptime.substring(0, 10);
            result = time.replace("/", "");
            return result;
        }
    }

}
