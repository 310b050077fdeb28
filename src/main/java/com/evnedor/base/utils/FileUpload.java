package com.evnedor.base.utils;

import android.util.Log;

import com.evnedor.base.api.API;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class FileUpload {

	private String IP;// 服务器IP
	private int port;// 端口
	private Socket client;
	/**
	 * Static, so the streams from the last loginServer call are shared by every instance and are
	 * what upload writes to.
	 */
	private static InputStream is;
	private static OutputStream os;

	public FileUpload() {
		super();
	}

	public FileUpload(String iP, int port) {
		super();
		IP = iP;
		this.port = port;
	}

	public boolean connServer() {
		boolean connected = false;
		try {
			// Connects to the given IP and port, or to API.UPLOAD_FILE_IP_ADDRESS on API.UPLOAD_FILE_PORT
			// when none was given; returns false if the connect throws.
			if (client != null) {
				try {
					client.close();
				} catch (IOException ignored) {
				}
			}
			client = new Socket(
					IP != null ? IP : API.UPLOAD_FILE_IP_ADDRESS,
					IP != null ? port : API.UPLOAD_FILE_PORT);
			connected = client.isConnected();
			Log.i("upload", "msg:" + connected);

		} catch (Exception e) {
			return connected;
		}
		return connected;
	}

	public InputStream loginServer() {
		try {
			is = client.getInputStream();
			os = client.getOutputStream();
			byte head[] = null;
			head = new byte[1];
			head[0] = 2;

			os.write(head);
			// 登录服务器
			SendCMD sendCMD = new SendCMD();
			sendCMD.setCommand("Login");
			sendCMD.setPar("UserName", "admin");
			sendCMD.setPar("Password", "YOUR_PASSWORD_HASH");
			os.write(sendCMD.getPacketBytes());
		} catch (Exception e) {
			Log.e("upload", "login failed", e);
			return null;
		}
		return is;
	}

	/**
	 * Must follow loginServer. Sends the Upload (file name), Data (whole file) and Eof (size)
	 * packets in that order. Returns false if any of them fails, as connServer does.
	 */
	public boolean upload(String filename, String firlSrc) {
		try {
			SendCMD sendCMD = new SendCMD();
			sendCMD.setCommand("Upload");
			sendCMD.setPar("DirName", "");
			sendCMD.setPar("FileName", filename);
			os.write(sendCMD.getPacketBytes());

			SendCMD sendCMD2 = new SendCMD();
			sendCMD2.setCommand("Data\r\n");
			byte[] data = getBytesFromFile(firlSrc);
			os.write(sendCMD2.getPacketBytes(data));

			SendCMD sendCMD3 = new SendCMD();
			sendCMD3.setCommand("Eof");
			File file = new File(firlSrc);
			sendCMD3.setPar("FileSize", String.valueOf(file.length()));
			os.write(sendCMD3.getPacketBytes());
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the whole file into memory. Files over Integer.MAX_VALUE bytes, or files that end
	 * early, throw IOException.
	 */
	public static byte[] getBytesFromFile(String filePath) throws IOException {
		File file = new File(filePath);
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		if (length > Integer.MAX_VALUE) {
			// File is too large
			throw new IOException("File is to large " + file.getName());
		}

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		// read returns -1 at end of file, which stops the loop before offset reaches the length.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		// Close the input stream and return bytes

		is.close();

		return bytes;
	}
}
