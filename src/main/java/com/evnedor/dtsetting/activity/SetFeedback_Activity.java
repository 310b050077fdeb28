/*
 * Feedback screen that lists the user's earlier feedback and submits new feedback. onCreate wires
 * the views, reads user details, and starts loadFeedbackData. Two kinds of worker thread run here:
 * getFeedbackData loads the list and pub posts a new entry. Neither touches views; both post a
 * code to the handler, which changes visibility, the list and the adapter on the main thread. The
 * codes are: 3 list loaded, 5 no feedback, 4 load failed, 1 submit succeeded (which reloads the
 * list), 2 submit failed, 30 not logged in. dispatchTouchEvent hides the keyboard when a tap lands
 * outside the focused text field.
 */
package com.evnedor.dtsetting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.DeviceCommonInfoByActivity;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtsetting.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 意见反馈
 */
public class SetFeedback_Activity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The adapter reads the outer list field on every call, so swapping that reference and calling
     * notifyDataSetChanged is enough to refresh rows.
     */
    private FeedbackAdapter fAdapter;
    /**
     * Replaced on the main thread by the list built in getFeedbackData once message 3 or 5
     * arrives. The adapter reads it on the main thread.
     */
    private List<Map<String, Object>> list;

    private SharedPreferences sp = null;

    private String uname = "";
    /**
     * Holds the trimmed input, then its URL-encoded form, which the pub thread appends to the
     * submit URL without further encoding.
     */
    private String content = "";
    private String uphone = "";

    private LinearLayout show;

    private ImageView left;

    private ImageView right;

    private TextView tijiao;

    private AlertDialog.Builder dialog;

    private EditText et_text;

    private TextView tv_publish;

    private LinearLayout ll_loading_feedback_info;

    private ImageView iv_reload_feedback;

    private ListView lv_feedback;

    private RelativeLayout rl_feedback_content;

    /**
     * Starts as the encoded preference value and is replaced by the user model's GUID in
     * loadFeedbackData whenever a user model exists.
     */
    private String userid;

    /**
     * Spaces are stripped in onCreate because this value goes into the submit URL unencoded.
     */
    String Device;

    String osVersion;

    private UserInfoModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.set_feedback);

        fAdapter = new FeedbackAdapter(this);
        list = new ArrayList<Map<String, Object>>();

        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        uname = sp.getString("username", "未注册用户");
        uname = URLEncoder.encode(uname);
        // The fallback is non-empty, so when no user model exists loadFeedbackData still sends a
        // request using this value.
        userid = sp.getString("userid", "未注册用户id");
        userid = URLEncoder.encode(userid);
        uphone = sp.getString("phone", "无电话");
        uphone = URLEncoder.encode(uphone);

        // Read once here for loading; pub reads its own fresh copy when submitting.
        user = Assistant.getUserInfoByOrm(SetFeedback_Activity.this);

        left = (ImageView) findViewById(R.id.title_bar_back);
        left.setImageDrawable(getResources()
                .getDrawable(R.drawable.dt_standard_index_nav_back));
        left.setOnClickListener(this);

        right = (ImageView) findViewById(R.id.title_bar_right_img);
        right.setVisibility(View.GONE);
        TextView textView = (TextView) this.findViewById(R.id.title_bar_center);
        textView.setText("意见反馈");

        tijiao = (TextView) findViewById(R.id.title_bar_right_text);
        tijiao.setVisibility(View.VISIBLE);
        tijiao.setText("提交");
        findViewById(R.id.title_bar_right_text).setOnClickListener(this);

        et_text = (EditText) findViewById(R.id.setFeedback_etText);
        show = (LinearLayout) findViewById(R.id.setFeedback_show);

        rl_feedback_content = (RelativeLayout) findViewById(R.id.rl_feedback_content);
        ll_loading_feedback_info = (LinearLayout) findViewById(R.id.ll_loading_feedback_info);
        iv_reload_feedback = (ImageView) findViewById(R.id.iv_reload_feedback);
        lv_feedback = (ListView) findViewById(R.id.lv_feedback);

        loadFeedbackData();

        iv_reload_feedback.setOnClickListener(this);

        // One builder is kept and reused for the empty-input prompt.
        dialog = new AlertDialog.Builder(this);
        DeviceCommonInfoByActivity dci = new DeviceCommonInfoByActivity();
        Device = dci.getDevice();
        Device = Device.replaceAll(" ", "");
        osVersion = dci.getDeviceVERSION();
    }

    /**
     * 获取反馈信息
     */
    private void loadFeedbackData() {
        // The spinner is hidden later by handler cases 3, 4 or 5, or right away in the else branch
        // below.
        ll_loading_feedback_info.setVisibility(View.VISIBLE);
        if (null != user) {
            userid = user.getUserGUID();
        }

        // With no id, no request is made: the spinner and the reload button are hidden, and the
        // list keeps whatever it held.
        if (userid != null && !userid.equals("")) {
            new Thread() {
                public void run() {
                    String url = API.COMMON_URL
                            + "interface/RegisterFeedBackAPI.ashx?action=GetUserFeedBackByUserGUID&StID="
                            + API.STID + "&UserGUID=" + userid;

                    getFeedbackData(url);
                }
            }.start();
        } else {
            iv_reload_feedback.setVisibility(View.GONE);
            ll_loading_feedback_info.setVisibility(View.GONE);
        }
    }

    /**
     * 获取反馈信息
     *
     * @param uri
     */
    private void getFeedbackData(String uri) {
        // Runs on a worker thread. It reads the whole body in 1 KB chunks, decodes it with the
        // platform default charset and parses the "UserFeedBack" array. For each record it
        // Base64-decodes FeedBackContent (trimmed) and Answer into a map under the keys ID,
        // OpinionContent and ManagerAnswer. Example: two records with IDs "7" and "8" give two
        // maps and message 3; a first record with ID "-1" gives an empty list and message 5. A
        // network error, bad JSON or a missing key sends message 4.
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len = -1;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            in.close();
            out.close();

            String s = new String(out.toByteArray());

            JSONObject js = new JSONObject(s);

            JSONArray jArr = js.getJSONArray("UserFeedBack");

            List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();

            Boolean hasFeedback = true;
            for (int i = 0; i < jArr.length(); i++) {

                Map<String, Object> map = new HashMap<String, Object>();

                JSONObject jobj = jArr.getJSONObject(i);

                String id = jobj.getString("ID");
                // A "-1" ID in the first record means the user has no feedback. Once hasFeedback is false
                // it stays false, so no entry is added and the list stays empty.
                if (i == 0 && "-1".equals(id)) {
                    hasFeedback = false;
                }

                if (hasFeedback) {
                    String opinionContent = jobj.getString("FeedBackContent");
                    String managerAnswer = jobj.getString("Answer");

                    map.put("ID", id);

                    map.put("OpinionContent", DecodeStringUtil
                            .DecodeBase64ToUTF8(opinionContent.trim()));

                    map.put("ManagerAnswer",
                            DecodeStringUtil.DecodeBase64ToUTF8(managerAnswer));
                    newList.add(map);
                }
            }

            // obtainMessage takes a pooled Message already targeted at this handler.
            Message msg = handler.obtainMessage();

            msg.what = 3;
            if (!hasFeedback) {
                msg.what = 5;
            }
            // A freshly built list is handed over whole, so the main thread swaps the reference
            // and never sees a list that is still being filled.
            msg.obj = newList;

            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();

            Message msg = handler.obtainMessage();

            msg.what = 4;

            handler.sendMessage(msg);
        } finally {
            // The finally block closes the stream and disconnects on both paths; on success the
            // stream was already closed above.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /*
     * 返回、提交、重新加载
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            finish();
        } else if (v.getId() == R.id.title_bar_right_text) {
            // An input that is empty after trimming only shows the prompt; no request is started.
            content = et_text.getText().toString().trim();

            if (content.length() == 0) {
                dialog.setMessage("提示  请输入您的宝贵意见！");
                dialog.show();
            } else {
                // Encoding happens before pub because pub inserts content into the URL as is.
                content = URLEncoder.encode(content);
                ll_loading_feedback_info.setVisibility(View.VISIBLE);
                iv_reload_feedback.setVisibility(View.GONE);
                pub();

                // isActive reports whether the keyboard is serving any view; only then is it asked
                // to hide from this field's window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                }
            }
        } else if (v.getId() == R.id.iv_reload_feedback) {
            // The button is hidden first; loadFeedbackData then shows the spinner until a result
            // arrives.
            iv_reload_feedback.setVisibility(View.GONE);
            loadFeedbackData();

        }
    }

    /*
     * 提交意见数据开启子线程
     */
    private void pub() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = getInfo();
                info = URLEncoder.encode(info);
                // The user is read again on the worker thread. Null means nobody is logged in,
                // which sends code 30 and opens the screen whose action is basePackage plus
                // "login".
                UserInfoModel user = Assistant
                        .getUserInfoByOrm(SetFeedback_Activity.this);
                if (null != user) {
                    String UserGUID = user.getUserGUID();
                    String UserName = user.getUserName();
                    String FeedBackContent = content;
                    // Forms a value such as "Android:ABC123,9" from the space-stripped model and
                    // the OS version.
                    String CellPhoneType = "Android:" + Device + "," + osVersion;
                    String url = UsercenterAPI.USER_SUGRESS_URL
                            + "&UserGUID=" + UserGUID
                            + "&UserName=" + URLEncoder.encode(String.valueOf(UserName))
                            + "&FeedBackContent=" + FeedBackContent
                            + "&CellPhoneType=" + CellPhoneType
                            + "&StID=" + API.STID;
                    String json = HttpUtils.executeHttpPost(url);
                    // Any response containing "Success" counts as accepted; a null or other
                    // response sends code 2.
                    if (json != null && json.indexOf("Success") != -1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(30);
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "login");
                    SetFeedback_Activity.this.startActivity(intent);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // After a successful submit the input is cleared and the list is reloaded, which
                // shows the spinner again until code 3 or 5 arrives.
                case 1:
                    ll_loading_feedback_info.setVisibility(View.GONE);
                    iv_reload_feedback.setVisibility(View.GONE);
                    et_text.setText("");
                    loadFeedbackData();
                    fAdapter.notifyDataSetChanged();
                    Toast.makeText(SetFeedback_Activity.this.getApplicationContext(), "您的反馈信息提交成功!", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2:
                    ll_loading_feedback_info.setVisibility(View.GONE);
                    iv_reload_feedback.setVisibility(View.GONE);
                    Toast.makeText(SetFeedback_Activity.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 30:
                    Toast.makeText(SetFeedback_Activity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // The list is swapped before the adapter is attached and notified, so getCount
                    // sees the new size.
                    list = (List<Map<String, Object>>) msg.obj;
                    iv_reload_feedback.setVisibility(View.GONE);
                    ll_loading_feedback_info.setVisibility(View.GONE);

                    lv_feedback.setVisibility(View.VISIBLE);
                    lv_feedback.setAdapter(fAdapter);

                    fAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    // The reload button is shown so the user can retry through onClick.
                    iv_reload_feedback.setVisibility(View.VISIBLE);
                    ll_loading_feedback_info.setVisibility(View.GONE);
                    lv_feedback.setVisibility(View.GONE);
                    Toast.makeText(SetFeedback_Activity.this, "反馈信息加载失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Here the list is the empty one built for the "-1" case, and the ListView is
                    // hidden.
                    list = (List<Map<String, Object>>) msg.obj;
                    iv_reload_feedback.setVisibility(View.GONE);
                    ll_loading_feedback_info.setVisibility(View.GONE);
                    lv_feedback.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private String getInfo() {
        return Build.MODEL;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Renders one row per map in the outer list; it holds only a Context for inflating rows.
     */
    private class FeedbackAdapter extends BaseAdapter {

        private Context context;

        public FeedbackAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is passed in; recycled rows reuse the
            // ViewHolder stored in their tag, so findViewById runs once per inflated row.
            Map<String, Object> map = list.get(position);
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.setfeedback_item, null);
                holder.questionView = (TextView) convertView
                        .findViewById(R.id.tv_feedback_question);
                holder.answeeView = (LinearLayout) convertView
                        .findViewById(R.id.ll_feedback_answer);
                holder.textAnswerView = (TextView) convertView
                        .findViewById(R.id.tv_feedback_answer);
                holder.idView = (TextView) convertView
                        .findViewById(R.id.tv_feedback_id);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getFeedbackData puts the three keys together into every map it adds, so each lookup
            // here finds an entry.
            holder.idView.setText(map.get("ID").toString());

            // Numbers rows from 1: position 0 shows as "1." followed by the decoded opinion text.
            holder.questionView.setText((position + 1) + "."
                    + map.get("OpinionContent").toString());

            String answer = map.get("ManagerAnswer").toString();

            // An empty decoded answer shows "暂无" in place of a blank line.
            if (null == answer || "".equals(answer)) {
                holder.textAnswerView.setText("暂无");
            } else {
                holder.textAnswerView.setText(answer);
            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views in the row's tag.
     */
    private class ViewHolder {
        public TextView questionView;
        public LinearLayout answeeView;
        public TextView textAnswerView;
        public TextView idView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN may hide the keyboard; the event is still passed on normally, so the
        // tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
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
     * Returns true only when the focused view is an EditText and the touch falls outside its box
     * in window coordinates. Example: a field at left 20, top 300, 400 wide and 100 high spans x
     * 20..420 and y 300..400. A touch at (50,350) returns false and the keyboard stays; (50,500)
     * returns true. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
//            获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
//    点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
