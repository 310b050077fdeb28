/*
 * Lets a logged-in user enter someone else's invite code and shows any code already submitted.
 * onCreate asks the server for the existing code, and the confirm button sends the typed code;
 * both requests pass a Messenger around mHandler with a request number. mHandler switches on that
 * number, parses the JSON reply into a list and reads only its first entry, showing the server's
 * message or prefilling the field. Without a stored user neither request is sent.
 */
package com.drabetro.huaihua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.api.IndexAPI;
import com.drabetro.huaihua.application.MyApplication;
import com.drabetro.huaihua.model.GetOldInviteCodeStatusModel;
import com.drabetro.huaihua.model.InputInviteCodeStatusModel;
import com.drabetro.huaihua.service.IndexHttpService;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.JosnOper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 输入邀请码
 */

public class InputInviteCodeActivity extends BaseFragmentActivity {

    private EditText mInviteEt;

    private Button mComfirmBtn;

    private ImageButton mReturnIB;

    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code);

        mInviteEt = (EditText) findViewById(R.id.mInviteEt);
        mComfirmBtn = (Button) findViewById(R.id.mComfirmBtn);
        mComfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        mReturnIB = (ImageButton) findViewById(R.id.command_return);
        mReturnIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv = (TextView) findViewById(R.id.command_title);
        mTitleTv.setText(getString(R.string.input_invite_code_title));
        requestOldInviteCode();
    }

    /**
     * 获取已经提交的邀请码
     */
    private void requestOldInviteCode() {

        UserInfoModel userInfoModel = Assistant.getUserInfoByOrm(this);
        if (userInfoModel != null) {
            String url = API.COMMON_URL + "Interface/RegisterAPI.ashx?action=GetInviteCode&UserGuid=" + userInfoModel.getUserGUID() + "&StID=" + API.STID;
            // 220 is the number the handler's second case matches, so the reply is read as the
            // previously submitted code.
            requestData(this, url, new Messenger(mHandler), 220, IndexAPI.GET_OLD_INVITE_CODE_API_MESSENGER, IndexHttpService.class);
        }

    }

    private void confirm() {

        // The input is trimmed, so a code of only spaces counts as empty and is rejected with a
        // toast before any request.
        String number = mInviteEt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(MyApplication.context, "邀请码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //请求数据
            UserInfoModel userInfoModel = Assistant.getUserInfoByOrm(this);
            if (userInfoModel != null) {
                String url = API.COMMON_URL + "Interface/RegisterAPI.ashx?action=InsertOtherInvite&UserGuid=" + userInfoModel.getUserGUID() + "&StID=" + API.STID + "&otherInviteCode=" + number;
                // 219 routes the reply to the submit case of mHandler.
                requestData(this, url, new Messenger(mHandler), 219, IndexAPI.INPUT_INVITE_CODE_API_MESSENGER, IndexHttpService.class);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 219://提交邀请码

                    // A null reply or empty text shows nothing at all; a reply that parses to no
                    // entries shows the failure toast.
                    if (msg.obj != null) {
                        String result = msg.obj.toString();
                        if (!TextUtils.isEmpty(result)) {
                            JosnOper oper = new JosnOper();
                            List<InputInviteCodeStatusModel> listdata = oper.ConvertJsonToArray(result, new TypeToken<List<InputInviteCodeStatusModel>>() {
                            }.getType());
                            if (listdata != null && listdata.size() > 0) {
                                String resultStr = listdata.get(0).getResult();
                                // The server's own message is shown whenever both result and
                                // message are present, but the screen closes only when result is
                                // exactly "Succ"; otherwise the user stays to retry.
                                if (!TextUtils.isEmpty(resultStr) && !TextUtils.isEmpty(listdata.get(0).getMsg())) {
                                    Toast.makeText(MyApplication.context, listdata.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                                    if ("Succ".equals(resultStr)) {
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(MyApplication.context, "邀请码更新失败", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(MyApplication.context, "邀请码更新失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    break;
                case 220://获取已提交的邀请码
                    if (msg.obj != null) {
                        String result = msg.obj.toString();
                        if (!TextUtils.isEmpty(result)) {
                            JosnOper oper = new JosnOper();
                            List<GetOldInviteCodeStatusModel> listdata = oper.ConvertJsonToArray(result, new TypeToken<List<GetOldInviteCodeStatusModel>>() {
                            }.getType());
                            if (listdata != null && listdata.size() > 0) {
                                String resultStr = listdata.get(0).getResult();
                                // Only a "Succ" result with a non-empty code counts as already
                                // submitted; in that case the code is put into the input field,
                                // and any other reply leaves the screen silent.
                                if (!TextUtils.isEmpty(resultStr) && "Succ".equals(resultStr) && !TextUtils.isEmpty(listdata.get(0).getInviteCode())) {
                                    Toast.makeText(MyApplication.context, "已提交过邀请码", Toast.LENGTH_SHORT).show();
                                    mInviteEt.setText(listdata.get(0).getInviteCode());
                                }

                            }
                        }
                    }


                    break;
            }
        }
    };
}
