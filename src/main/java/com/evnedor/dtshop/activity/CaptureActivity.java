package com.evnedor.dtshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.dtscan.activity.CaptureResultActivity;
import com.evnedor.dtshop.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * The scanner behind the "scan" action of the shop's menu: ZXing reads the code in the camera's
 * frame (ScannerCamera) and hands it on. A customer's order or coupon code ("IsCard:" + Base64, or
 * "UserGUID,OrderID,X,isObject") goes to the merchant's redeeming screen (ConsumerCouponActivity,
 * extra "data"); any other text to the scan result (CaptureResultActivity, extra "result").
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.command_title)).setText("扫一扫");
		findViewById(R.id.command_return).setOnClickListener(this);
		ScannerCamera frame = ScannerCamera.frame();
		String code = frame == null ? null : decode(frame);
		if (code == null) {
			((TextView) findViewById(R.id.capture_tips)).setText("未识别到二维码");
			return;
		}
		Intent next = code.startsWith("IsCard:") || code.split(",").length >= 4
				? new Intent(this, ConsumerCouponActivity.class).putExtra("data", code)
				: new Intent(this, CaptureResultActivity.class).putExtra("result", code);
		startActivity(next);
		finish();
	}

	private static String decode(ScannerCamera frame) {
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					frame.luminance, frame.width, frame.height, 0, 0, frame.width, frame.height, false)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.command_return) {
			finish();
		}
	}
}
