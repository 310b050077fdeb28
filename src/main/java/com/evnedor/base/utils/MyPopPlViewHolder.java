package com.evnedor.base.utils;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of the comment popup (pop框里面控件), filled by the screen that shows it. */
public class MyPopPlViewHolder {
    public Button plpop_btn_cancel = null;// 取消按钮
    public Button plpop_btn_submit = null;// 提交按钮
    public EditText plpop_edit_content = null;// 评论的editext
    public TextView ews_luntan_pinglun_shenfen = null;
    public LinearLayout huifu_ll = null;
}
