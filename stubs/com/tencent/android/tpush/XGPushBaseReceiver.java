// Stand-in for the Tencent XG push SDK, which is not served: only the members this app calls.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Receives push events as broadcasts. The result object travels as the Serializable extra
 * {@link #EXTRA_RESULT}; a register result also takes the int extra {@link #EXTRA_ERROR_CODE}.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /** Carries an XGPushShowedResult or an XGPushTextMessage. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** Carries an XGPushClickedResult or an XGPushRegisterResult. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_ERROR_CODE = "errorCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Serializable result = intent.getSerializableExtra(EXTRA_RESULT);
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            if (result instanceof XGPushShowedResult) {
                onNotifactionShowedResult(context, (XGPushShowedResult) result);
            } else if (result instanceof XGPushTextMessage) {
                onTextMessage(context, (XGPushTextMessage) result);
            }
        } else if (ACTION_FEEDBACK.equals(action)) {
            if (result instanceof XGPushClickedResult) {
                onNotifactionClickedResult(context, (XGPushClickedResult) result);
            } else if (result instanceof XGPushRegisterResult) {
                onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
                        (XGPushRegisterResult) result);
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
