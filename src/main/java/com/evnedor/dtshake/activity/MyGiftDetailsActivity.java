/*
 * Shows one gift's details from the extras MyGift puts on its intent: score, redemption count,
 * remaining stock, a random value, an image and two HTML fragments. onCreate binds the views and
 * sizes the image in inite, then initData fills them. The description and rule fragments are
 * wrapped into full pages by getHtmlData and rendered in WebViews. The back button is the only
 * view wired to onClick, which closes the screen.
 */
package com.evnedor.dtshake.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtshake.R;

public class MyGiftDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_num;
    private TextView tv_people;
    private WebView tv_description;
    private WebView tv_rule;
    private ImageView iv;
    private TextView tv_shengyu;
    private TextView random_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygiftadapter);
        inite();
        initData();
    }

    private void inite() {
        tv_num = (TextView) findViewById(R.id.tv_gold);
        tv_people = (TextView) findViewById(R.id.integral);
        tv_description = (WebView) findViewById(R.id.tv_description);
        tv_rule = (WebView) findViewById(R.id.tv_rule);
        tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
        random_tv = (TextView) findViewById(R.id.random_tv);
        ((TextView) findViewById(R.id.title_bar_center)).setText("奖品详情");
        ImageView iv_back = (ImageView) findViewById(R.id.title_bar_back);
        iv_back.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
        iv_back.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the right slot keeps its space and the centred title does
        // not shift.
        findViewById(R.id.title_bar_right_img).setVisibility(View.INVISIBLE);
        iv = (ImageView) findViewById(R.id.iv_pic);
        // The picture height follows the window height, not the image's own size.
        setLayoutParams(iv);
        LinearLayout ll_rule = (LinearLayout) findViewById(R.id.ll_rule);
        LinearLayout ll_description = (LinearLayout) findViewById(R.id.ll_description);
    }

    private void setLayoutParams(LinearLayout ll, int num) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        WindowsUtils.getWindowSize(this);
        // The layout's existing params must be LinearLayout params, or the cast fails, and num
        // must be non-zero. A 1920-pixel window with num 3 gives a height of 640.
        linearParams.height = WindowsUtils.height / num;
        ll.setLayoutParams(linearParams);
    }

    private void setLayoutParams(ImageView iv) {
        WindowsUtils.getWindowSize(this);
        // Full width, with a height of a quarter of the window plus 20. A 1920-pixel window gives
        // 500.
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WindowsUtils.height / 4 + 20));
    }

    private void initData() {
        Intent intent = getIntent();
        // Every value is read as a String, and a key that is absent or holds another type comes
        // back null.
        String num = intent.getStringExtra("num");
        String people = intent.getStringExtra("people");
        String description = intent.getStringExtra("description");
        String surplus = intent.getStringExtra("surplus");
        String rule = intent.getStringExtra("rule");
        String url = intent.getStringExtra("url");
        intent.getStringExtra("1314");
        String randomNum = intent.getStringExtra("random");
        random_tv.setText(randomNum);
        // A null count still shows, as the text "null" before the suffix 人已兑换 (people redeemed),
        // because of Java string concatenation.
        tv_people.setText(people + "人已兑换");
        tv_shengyu.setText(surplus + "剩余");
        tv_description.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older devices fall back to NORMAL
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tv_description.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            tv_description.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // loadDataWithBaseURL takes the HTML as is ('#' and '%' are not read as URL escapes) and
        // decodes the Chinese description as UTF-8.
        tv_description.loadDataWithBaseURL(null, getHtmlData(description), "text/html", "utf-8", null);

        tv_rule.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tv_rule.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            tv_rule.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The rule fragment gets the same encoding, layout and HTML wrapper as the description.
        tv_rule.loadDataWithBaseURL(null, getHtmlData(rule), "text/html", "utf-8", null);
        tv_num.setText(num);
        LoadImageTool.loadimage(url, iv);
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport fixes the page to the device width and turns off zoom. The style caps
        // images at the WebView width and keeps their aspect ratio.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void onClick(View view) {
        // inite registers this listener only on the back button.
        if (view.getId() == R.id.title_bar_back) {
            finish();
        }
    }

}
