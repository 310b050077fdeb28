/*
 * Runs a shake-to-win screen. A ShakeEventManager reports shakes, and the no-argument getData
 * callback vibrates, starts the shake animation and requests a prize for the logged-in user.
 * Replies come back as Messages to the handler field, which fills the activity title and
 * description, shows a result popup after a two-second delay, or opens a prize popup with a redeem
 * code. isStart guards starting the sensor, and isShake lets one prize request run until a popup
 * closes. setId and setData must be called before the view is created, because inite reads both at
 * once.
 */
package com.evnedor.dtshake.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.api.ShakeAPI;
import com.evnedor.dtshake.model.Prize;
import com.evnedor.dtshake.model.RuleTable;
import com.evnedor.dtshake.service.ShakeService;
import com.evnedor.dtshake.tool.ShakeEventManager;

import java.util.List;

/**
 * 摇一摇
 */
public class FragmentShake extends BaseFragment implements ShakeEventManager.OnShakeListener, ShakeEventManager.OnCallback, PopupWindow.OnDismissListener {

    private PopupWindow pop;//弹出框
    private View view;
    private ImageView iv_title, iv_state;
    private TextView tv_des, tv_sum;
    private ShakeEventManager sManager;
    private SoundPool soundPool;
    /**
     * Vibration timings in milliseconds for Vibrator.vibrate with repeat -1: wait 100, vibrate
     * 400, wait 100, vibrate 400, played once.
     */
    long[] pattern = new long[]{100, 400, 100, 400};
    private Vibrator vibrator;
    public AnimationDrawable animationDrawable;
    /**
     * True once the shake sensor has been started; start() does nothing while it is set, and
     * stop() clears it.
     */
    private boolean isStart = false;
    private TextView tv_description, tv_activity, tv;
    /**
     * Text of the latest result reply; show(int) does nothing while it is empty and clears it
     * after the popup is shown.
     */
    private String result = "";
    private View mMainView;
    /**
     * Gate for getData(): it is cleared when a request is sent or when login is missing. start()
     * and popup dismissal set it again, so one shake gives at most one request.
     */
    public boolean isShake = true;
    private String rule, name, url, id;
    private ShakeFinish listener;
    private UserInfoModel user;
    private RuleTable ruleTable;//当前活动详情
    private ZDYProgressDialog loading;

    /**
     * The listener's onSuccess runs after each reply handled as code 100, whatever the prize.
     */
    public void setListener(ShakeFinish listener) {
        this.listener = listener;
    }

    /**
     * Sent as the ID parameter of the rule request and of the ActivityShakeNew prize request; set
     * it before the view is created, since inite sends the rule request at once.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_shake, container, false);
        inite();
        return mMainView;
    }

    /**
     * 设置是否已开始
     */
    public void setStarted(boolean started) {
        // Passing true makes a later start() skip starting the sensor.
        this.isStart = started;
    }

    /**
     * 设置数据
     */
    public void setData(String name, String rule, String url) {
        // name and rule are shown as the activity title and description only when the host is
        // ActivityShakeNew. url must be set before onCreateView, or the background image is
        // hidden.
        this.rule = rule;
        this.name = name;
        this.url = url;
    }


    @Override
    public void inite() {
        ImageView iv_back = (ImageView) mMainView.findViewById(R.id.iv_image);
        if (!TextUtils.isEmpty(url)) {
            LoadImageTool.loadimage(url, iv_back);
        } else {
            iv_back.setVisibility(View.GONE);
        }
        // Allows up to 10 simultaneous streams on the system stream; the shake sound is loaded
        // into it each time a result message arrives.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        sManager = new ShakeEventManager(getActivity());
        sManager.registerOnShakeListener(FragmentShake.this);
        sManager.setListener(FragmentShake.this);
        iv_shake = (ImageView) mMainView.findViewById(R.id.iv_shake);
        iv_shake.setImageResource(R.drawable.shake);
        loading = new ZDYProgressDialog(getActivity());
        loading.createDialog("正在刷新...");
        TextView tv_refresh = (TextView) mMainView.findViewById(R.id.tv_refresh);
        // A manual refresh resends the rule request and shows the loading dialog. The handler
        // dismisses it on codes 333, 33333 and 404, or through code 108 one second after a rule
        // reply.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRuleData();
                loading.showDialog();
            }
        });
        // The shake image must be an animation-list drawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) iv_shake.getDrawable();
        tv_description = (TextView) mMainView.findViewById(R.id.tv_shuoming);
        tv_activity = (TextView) mMainView.findViewById(R.id.tv_activity);
        tv = (TextView) mMainView.findViewById(R.id.tv);
        getRuleData();
        initPop();
    }

    /**
     * Builds once the result popup reused by show(String, boolean); its dismiss listener is this
     * fragment's onDismiss, which restores the main views.
     */
    private void initPop() {
        view = View.inflate(getActivity(), R.layout.shake_dialog_result, null);
        iv_title = (ImageView) view.findViewById(R.id.title);
        iv_state = (ImageView) view.findViewById(R.id.gold);
        tv_des = (TextView) view.findViewById(R.id.tv_description);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOnDismissListener(this);
    }

    //中奖弹框
    private PopupWindow popupWindow = null;
    private ImageView iv_shake;
    /**
     * Receives the replies of requestData through a Messenger, and msg.what selects the branch. A
     * list payload is read as the first element of the bundle's "list" array, which is itself a
     * list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    soundPool.load(getActivity(), R.raw.shake, 1);
                    List<Prize> listdata = null;
                    // A bundle without a usable list leaves listdata null, so the reply is treated
                    // as text from msg.obj.
                    try {
                        List<?> list = msg.getData().getParcelableArrayList("list");
                        if (null != list)
                            listdata = (List) msg.getData().getParcelableArrayList("list").get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null == listdata) {
                        result = (String) msg.obj;
                        show(100);
                    } else {
                        // Only the first prize is used. Type "1" opens the redeem-code popup and
                        // stops the animation; any other type shows its score as coins, e.g. score
                        // "20" becomes "20金币".
                        if (listdata.get(0).getType().equals("1")) {
                            openPop(tv, listdata.get(0));
                            if (animationDrawable != null)
                                animationDrawable.stop();
                        } else {
                            result = listdata.get(0).getScore();
                            show(100);
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;
                // Codes 1111 and 5555 both show msg.obj as plain text, without the coin suffix or
                // a score update.
                case 1111:
                    soundPool.load(getActivity(), R.raw.shake, 1);
                    result = (String) msg.obj;
                    show(1111);
                    break;
                case 5555:
                    soundPool.load(getActivity(), R.raw.shake, 1);
                    result = (String) msg.obj;
                    show(5555);
                    break;
                case 12345:
                    if (null != animationDrawable && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    // The loading dialog is dismissed one second later through code 108 rather
                    // than here.
                    handler.sendEmptyMessageDelayed(108, 1000);
                    // Only the first RuleTable is used; an empty list throws here.
                    List<RuleTable> list = (List) msg.getData().getParcelableArrayList("list").get(0);
                    ruleTable = list.get(0);
                    // Inside ActivityShakeNew the texts come from setData. Elsewhere, IsExist "1"
                    // shows the current activity and its rule, and any other value shows a preview
                    // with the start date.
                    if (getActivity() instanceof ActivityShakeNew) {
                        tv_activity.setText("当前活动:" + name);
                        tv_description.setText("活动说明:" + rule);
                    } else {
                        if ("1".equals(ruleTable.getIsExist())) {
                            tv_activity.setText("当前活动:" + ruleTable.getTitle());
                            tv_description.setText("活动说明:" + ruleTable.getRule());
                        } else {
                            tv_activity.setText("活动预告:" + ruleTable.getTitle());
                            tv_description.setText("活动时间:" + ruleTable.getStartDate());
                        }
                    }
                    break;
                case 333:
                    if (null != animationDrawable && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    loading.dismissDialog();
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    break;
                case 33333://无活动的情况
                    if (null != animationDrawable && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    loading.dismissDialog();
                    tv_activity.setText("活动预告:" + "暂无");
                    tv_description.setText("活动时间:" + "暂无");
                    break;
                case 404:
                    loading.dismissDialog();
                    if (null != animationDrawable && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                    break;
                case 108:
                    loading.dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * view serves only as the anchor for showAtLocation. The host window is dimmed to half alpha
     * while the popup is shown and restored by poponDismissListener. Both buttons close the popup,
     * which sets isStart and isShake back to true.
     */
    public void openPop(View view, final Prize prize) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_window_prize, null);
        ImageView imageView1 = (ImageView) popView.findViewById(R.id.imageView1);
        ImageView prize_share = (ImageView) popView.findViewById(R.id.prize_share);
        TextView textView1 = (TextView) popView.findViewById(R.id.textView1);
        popView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {  //关闭PopupWindow
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                isStart = true;
                isShake = true;
            }
        });
        LoadImageTool.loadimage(prize.getPrizeLogo(), imageView1);
        textView1.setText("您的兑换码为：" + prize.getCode());
        prize_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The share link is API.ICON_URL plus a fixed page path.
                    BaseShare bs = new BaseShare(getActivity(), prize.getPrizeName(), prize.getPrizeProduce(), API.ICON_URL + "Share/yaoyaole/yaoyaole.html", API.SHARE_LOGO, "99", "");
                    bs.oneShare();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                }
                popupWindow.dismiss();
            }
        });
        setBackgroundAlpha(0.5f);
        popupWindow = new PopupWindow(popView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Changes the alpha of the whole host activity window, so any value other than 1 stays until
     * it is reset.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Restores full window alpha and re-enables shaking each time the prize popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            isStart = true;
            isShake = true;
            setBackgroundAlpha(1f);
        }
    }

    //摇奖结果弹出框
    private void show(final int what) {
        // Waits two seconds before showing the result while the shake animation keeps running,
        // then hides the main views behind the full-screen popup. result is cleared only after
        // show(String, boolean) runs, because its coin branch reads result to update the stored
        // score.
        if (!TextUtils.isEmpty(result)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    soundPool.play(1, 1, 1, 0, 0, 1.0f);
                    animationDrawable.stop();
                    tv_description.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    tv_activity.setVisibility(View.GONE);
                    iv_shake.setVisibility(View.GONE);
                    // Code 100 gets the coin suffix and the coin layout; every other code gets the
                    // plain layout.
                    if (100 == what)
                        show(result + "金币", true);
                    else
                        show(result, false);
                    result = "";
                }
            }, 2000);
        }
    }

    /**
     * flag true is the coin layout: the coins in result are added to the cached user's score and
     * saved through getHelper. For a score of "50" and a result of "20", the stored score becomes
     * "70". A value that is not an integer leaves the score unchanged.
     */
    private void show(String s, boolean flag) {
        if (!flag) {
            tv_des.setVisibility(View.GONE);
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dt_standard_title2));
            iv_state.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dt_standard_biaoqing));
        } else {
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dt_standard_title));
            iv_state.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dt_standard_gold));
            tv_des.setVisibility(View.VISIBLE);
            tv_des.setText("金币已经存入您的账号，可以去兑奖了！");
            if (!TextUtils.isEmpty(result)) {
                if (user != null) {
                    try {
                        int score = Integer.parseInt(user.getUserScore()) + Integer.parseInt(result);
                        user.setUserScore(score + "");
                        getHelper().getMode(UserInfoModel.class).update(user);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        tv_sum.setText(s);
        pop.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
    }

    /**
     * Starts the sensor only while isStart is false, and resets isShake with it so that a new
     * shake can send a request again.
     */
    public void start() {
        if (sManager != null) {
            if (!isStart) {
                sManager.start();
                isStart = true;
                isShake = true;
            }
        }
    }

    public void stop() {
        if (sManager != null) {
            sManager.stop();
            isStart = false;
            isShake = false;
        }
    }

    /**
     * Stops the sensor while the fragment is paused; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sManager != null) {
            stop();
        }
    }

    /**
     * Restarts the sensor and caches the logged-in user for the score update in show(String,
     * boolean).
     */
    @Override
    public void onResume() {
        super.onResume();
        start();
        if (null == user) {
            user = Assistant.getUserInfoByOrm(getActivity());
        }
    }

    /**
     * Acts only when no user is logged in. It blocks further requests, vibrates, and opens the
     * login screen through an implicit intent whose action is basePackage plus "login".
     */
    @Override
    public void onShake() {
        if (null == Assistant.getUserInfoByOrm(getActivity())) {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
            isShake = false;
            vibrator.vibrate(pattern, -1);
            Intent intent = new Intent();
            intent.setAction(basePackage + "login");
            startActivity(intent);
        }

    }

    //获取活动描述
    private void getRuleData() {
        // id is concatenated as is, so an unset id is sent as the text "null".
        String url = API.COMMON_URL + "Interface/TVYaoYaoLe.ashx?action=ExistYaoTV&ID=" + id + "&STid=" + API.STID;
        requestData(getActivity(), url, new Messenger(handler), ShakeAPI.SHAKE_RULE, ShakeAPI.SHAKE_RULE_MESSAGE, ShakeService.class);
    }

    //获取摇奖结果
    private void getData(String userGUID) {
        String url = API.COMMON_URL + "Interface/TVYaoYaoLe.ashx?action=Shake&UserGUID=" + userGUID + "&StID=" + API.STID;
        // Inside ActivityShakeNew the NewsShake action is used and the activity id is added;
        // elsewhere the Shake action carries only UserGUID and StID.
        if (getActivity() instanceof ActivityShakeNew) {
            url = API.COMMON_URL + "interface/TVYaoYaoLe.ashx?action=NewsShake&UserGUID=" + userGUID + "&StID=" + API.STID + "&ID=" + id;
        }
        requestData(getActivity(), url, new Messenger(handler), ShakeAPI.SHAKE_GOLD, ShakeAPI.SHAKE_GOLD_MESSAGE, ShakeService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sManager != null) {
            sManager.stop();
        }
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Runs only while isShake is set. The user is reloaded and dereferenced before the request, so
     * a logged-in user is required here. isShake is cleared afterwards, so further calls are
     * ignored until a popup closes or start() runs.
     */
    @Override
    public void getData() {
        if (isShake) {
            vibrator.vibrate(pattern, -1);// 启动震动
            animationDrawable.start();
            user = Assistant.getUserInfoByOrm(getActivity());
            String userGUID = user.getUserGUID();
            getData(userGUID);
            isShake = false;
        }
    }

    /**
     * Runs when the result popup closes, and does nothing until a rule reply has set ruleTable. It
     * then re-enables shaking, shows the main views again and rewrites the title and description
     * from ruleTable, even inside ActivityShakeNew.
     */
    @Override
    public void onDismiss() {
        if (pop != null && ruleTable != null) {
            pop.dismiss();
            isShake = true;
            tv_description.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv_activity.setVisibility(View.VISIBLE);
            iv_shake.setVisibility(View.VISIBLE);
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            if ("1".equals(ruleTable.getIsExist())) {
                tv_activity.setText("当前活动:" + ruleTable.getTitle());
                tv_description.setText("活动说明:" + ruleTable.getRule());
            } else {
                tv_activity.setText("活动预告:" + ruleTable.getTitle());
                tv_description.setText("活动时间:" + ruleTable.getStartDate());
            }
        }
    }

    public interface ShakeFinish {
        void onSuccess();
    }
}
