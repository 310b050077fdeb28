/*
 * Collects a shipping address, validates it and hands it to GoodsHttpService, which reports back
 * through a Messenger to mHandler. initView binds the form, reads the signed-in user's GUID and
 * prefills the region from MyApplication. On save, onClick URL-encodes the fields, checks their
 * lengths, then calls add_goods_address to start the service and shows a progress dialog. mHandler
 * dismisses that dialog; on success it may show points and closes the form, and on failure it
 * leaves the form open. dispatchTouchEvent hides the soft keyboard when a touch lands outside the
 * focused text field.
 */
package com.evnedor.dtshop.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.service.GoodsHttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GoodaAddressRegActivity extends BaseActivity implements View.OnClickListener {
    private EditText address_register_name;
    private EditText address_register_phone;
    private EditText address_register_address;
    private EditText address_register_addressdetail;
    private EditText address_register_post;
    private CheckBox address_register_radiobtn;
    private Button address_register_save;
    private ImageButton goodslist_return;

    /**
     * Sent as IsDefault: "1" when the checkbox is ticked, "0" otherwise; recomputed on each save
     * press.
     */
    private String isDefault = "1";
    /**
     * This and the next four fields hold URL-encoded (UTF-8) copies of the form text, refilled on
     * each save press; these encoded forms are what reach the service.
     */
    private String name;
    private String phone;
    private String address;
    private String addressdetail;
    private String post;
    /**
     * GUID of the signed-in user, read once in initView and sent with every save.
     */
    private String UserGUID = "";
    /**
     * Created each time validation passes and dismissed by mHandler when the service replies.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gooda_address_reg);
        initView();
    }

    private void initView() {
        address_register_name = (EditText) findViewById(R.id.address_register_name);
        address_register_phone = (EditText) findViewById(R.id.address_register_phone);
        address_register_address = (EditText) findViewById(R.id.address_register_address);
        address_register_addressdetail = (EditText) findViewById(R.id.address_register_addressdetail);
        address_register_post = (EditText) findViewById(R.id.address_register_post);
        address_register_radiobtn = (CheckBox) findViewById(R.id.address_register_radiobtn);
        address_register_save = (Button) findViewById(R.id.address_register_save);

        address_register_save.setOnClickListener(this);
        UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
        UserGUID = userInfo.getUserGUID();
        goodslist_return = (ImageButton) findViewById(R.id.goodslist_return);
        goodslist_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The region field is prefilled only when province, city and district are all non-empty.
        if (!TextUtils.isEmpty(((MyApplication) getApplication()).province) && !TextUtils.isEmpty((
                (MyApplication) getApplication
                        ()).city) && !TextUtils.isEmpty(((MyApplication) getApplication()).district)) {
            address_register_address.setText(((MyApplication) getApplication()).province + (
                    (MyApplication) getApplication()).city + ((MyApplication) getApplication()).district);
        }

    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden if the focused view is an EditText and the touch
        // is outside it, then the event is dispatched normally so the tapped view still gets it.
        // Other actions go straight to the window and fall back to onTouchEvent when no view
        // consumed them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Bounds come from getLocationInWindow plus width and height, e.g. a field at (40,200) sized
     * 300x60 spans x 40–340 and y 200–260, so a touch at (100,230) keeps the keyboard and one at
     * (100,300) hides it. A point exactly on an edge counts as outside; a null or non-EditText
     * focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                //点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.address_register_save) {
            try {
                isDefault = address_register_radiobtn.isChecked() ? "1" : "0";
                Log.i("isDefine", isDefault);
                // URL encoding turns spaces into "+" and non-ASCII text into UTF-8 %XX bytes, e.g.
                // "张三" becomes "%E5%BC%A0%E4%B8%89".
                name = URLEncoder.encode(address_register_name.getText().toString(), "utf-8");
                phone = URLEncoder.encode(address_register_phone.getText().toString(), "utf-8");
                address = URLEncoder.encode(address_register_address.getText().toString(), "utf-8");
                addressdetail = URLEncoder.encode(address_register_addressdetail.getText().toString(), "utf-8");
                post = URLEncoder.encode(address_register_post.getText().toString(), "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The lengths below are measured on the typed text, not the URL-encoded one. Only the
            // first failing rule is reported.
            if (address_register_name.length() < 2) {
                Toast.makeText(this, "收货人长度小于2", Toast.LENGTH_SHORT).show();
            } else if (address_register_phone.length() != 11) {
                Toast.makeText(this, "手机号码为11位", Toast.LENGTH_SHORT).show();
            } else if (address_register_address.length() < 1) {
                Toast.makeText(this, "地区不能为空", Toast.LENGTH_SHORT).show();
            } else if (address_register_addressdetail.length() < 1) {
                Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
            } else if (address_register_post.length() != 6) {
                Toast.makeText(this, "邮编为六位数字", Toast.LENGTH_SHORT).show();
            } else {
                // The detail text goes in as ContactsAddress and the region text as ContactsArea,
                // ContactsEmail is sent empty, and STID and sign come from API. The result arrives
                // later on mHandler through the Messenger.
                add_goods_address(this, GoodsAPI.API_GOODS_ADD_CONTACTSADDRESS_URL, API.STID, addressdetail,
                        address, "", name, phone, post, UserGUID, isDefault, API.sign,
                        new Messenger(mHandler));
                // Showing the dialog after starting the service is enough: mHandler runs on this
                // same main thread, so no reply can be handled before this click handler returns.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("添加地址中...");
                progressDialog.show();
            }
        }
    }


    /**
     * Created as a field on the main thread, so the service's replies are handled on the UI
     * thread. What 1 means success and both 0 and -1 mean failure; any other code is ignored and
     * leaves the progress dialog open.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressDialog.dismiss();
                    Toast.makeText(GoodaAddressRegActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    // Points for code "100503" are shown only for a signed-in user and only when
                    // ScoreMap holds that code.
                    if (Assistant.getUserInfoByOrm(GoodaAddressRegActivity.this) != null && UserScoreConstant
                            .ScoreMap.containsKey("100503")) {
                        new ShowJiFen(GoodaAddressRegActivity.this, "100503", "1", "1",
                                Assistant.getUserInfoByOrm(GoodaAddressRegActivity.this));
                    }
                    // The form closes only after success; after failure it stays open with the
                    // typed values so the user can retry.
                    finish();
                    break;
                case -1:
                    progressDialog.dismiss();
                    Toast.makeText(GoodaAddressRegActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    progressDialog.dismiss();
                    Toast.makeText(GoodaAddressRegActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Packs every value into extras of an Intent for GoodsHttpService; the "api" extra names the
     * add-address operation, and the Messenger is put under GOODS_ADD_CONTACTSADDRESS_MESSAGE. The
     * values are sent as given, so the caller must already have URL-encoded them.
     */
    public void add_goods_address(Context context, String url, String StID, String ContactsAddress,
            String ContactsArea, String ContactsEmail, String ContactsName, String ContactsPhone,
            String ContactsZipPost, String UserGUID, String IsDefault, String sign,
                                  Messenger messenger) {
        Intent intent = new Intent(context, GoodsHttpService.class);
        intent.putExtra("api", GoodsAPI.GOODS_ADD_CONTACTSADDRESS__API);
        intent.putExtra(GoodsAPI.GOODS_ADD_CONTACTSADDRESS_MESSAGE, messenger);

        intent.putExtra("url", url);
        intent.putExtra("StID", StID);

        intent.putExtra("ContactsAddress", ContactsAddress);
        intent.putExtra("ContactsArea", ContactsArea);
        intent.putExtra("ContactsEmail", ContactsEmail);
        intent.putExtra("ContactsName", ContactsName);
        intent.putExtra("ContactsPhone", ContactsPhone);
        intent.putExtra("ContactsZipPost", ContactsZipPost);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("IsDefault", IsDefault);
        intent.putExtra("sign", sign);
        context.startService(intent);
    }
}
