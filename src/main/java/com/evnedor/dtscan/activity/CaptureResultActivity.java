/*
 * Shows a scanned result, passed in the launching intent's "result" extra, inside an EditText that
 * still allows long-press copy but does not raise the soft keyboard. A fixed title is set, and the
 * return button closes the screen. onCreate must look up the views before calling
 * disableShowSoftInput, because that method works on the goods_capture_tv field.
 */
package com.evnedor.dtscan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.dtscan.R;

import java.lang.reflect.Method;

public class CaptureResultActivity extends Activity {

	private ImageButton command_return = null;
	private EditText goods_capture_tv = null;
	private TextView command_title = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_capture_result);
		this.command_return = (ImageButton) this
				.findViewById(R.id.command_return);
		this.goods_capture_tv = (EditText) this
				.findViewById(R.id.goods_capture_tv1);
		this.goods_capture_tv.setOnClickListener(null);
		this.command_title = (TextView) this
				.findViewById(R.id.command_title);
		
		command_title.setText("扫描结果");
		// getStringExtra returns null when the launcher sent no "result" extra.
		goods_capture_tv.setText(this.getIntent().getStringExtra("result"));
			
		this.command_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CaptureResultActivity.this.finish();
			}
		});
		 //禁止EditText获取焦点时弹出软键盘（保留长按弹出粘贴框）  
		disableShowSoftInput();
	}
	
	
	 
    public  void disableShowSoftInput() {  
        // TYPE_NULL keeps the keyboard down but also stops typing into the field.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {  
            goods_capture_tv.setInputType(InputType.TYPE_NULL);  
        } else {  
            // Each reflective call sits in its own try, so a missing first method name does not
            // stop the second from being tried.
            Class<EditText> cls = EditText.class;  
            Method method;  
            try {  
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);  
                method.setAccessible(true);  
                method.invoke(goods_capture_tv, false);  
            } catch (Exception e) {  
                // 当前系统版本没有该方法时忽略
            }  
  
            try {  
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);  
                method.setAccessible(true);  
                method.invoke(goods_capture_tv, false);  
            } catch (Exception e) {  
                // 当前系统版本没有该方法时忽略
            }  
        }  
    }  
    @SuppressWarnings("deprecation")
	public void copy(String content, Context context) {  
		// 得到剪贴板管理器  
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
		// content must not be null; trim removes surrounding whitespace, so content of only spaces
		// is stored as an empty string and the check below shows no toast.
		cmb.setText(content.trim());  
		if (!TextUtils.isEmpty(cmb.getText()))
			Toast.makeText(getApplicationContext(),"复制成功!", Toast.LENGTH_SHORT).show();
	}  
	

}
