package com.evnedor.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The user's portrait file: where it is kept (the app's external files, folder "head"), saving a
 * cropped picture there as JPEG, and uploading it to the portal as a multipart form.
 */
public class HeadPortraitFileUtil {

	private final File dir;

	public HeadPortraitFileUtil(Context context) {
		File base = context.getExternalFilesDir(null);
		dir = new File(base != null ? base : context.getFilesDir(), "head");
	}

	/** A new file for the portrait; its name is the time taken. */
	public File getHeadPortraitPath() {
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	/** Saves the picture under the name in the portrait folder. */
	public void savePicture(Bitmap bitmap, String fileName) throws Exception {
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * POSTs the file to the url as the form's file field; true when the portal's answer, a
	 * "RegisterUser" row with Base64 values as its RegisterAPI sends them, has Result "Success".
	 */
	public boolean uploadFile(String url, File file) throws Exception {
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			out.writeBytes("\r\n--" + boundary + "--\r\n");
		} finally {
			out.close();
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return false;
		}
		InputStream answer = conn.getInputStream();
		String text = new String(readAll(answer), "UTF-8");
		answer.close();
		JSONObject json = CallResultDecodeBase64.parse(new JSONObject(text));
		return "Success".equals(json.getJSONArray("RegisterUser").getJSONObject(0).optString("Result"));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
