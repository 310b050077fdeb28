/*
 * Background thread that reads an InputStream, buffers the bytes in list and, after each read,
 * strips one length-prefixed packet from the front of that buffer. It also sets isOver when a
 * chunk contains the Eof text with Code=0, which other code reads through isOver() or resets with
 * setOver. The loop ends only when reading throws, so the InputStream constructor must be used.
 */
package com.evnedor.base.utils;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThreadListen extends Thread {

	private boolean isOver = false;

	public ThreadListen() {

	}

	private InputStream is;

	public ThreadListen(InputStream is) {
		this.is = is;
	}

	private ArrayList<Byte> list = new ArrayList<Byte>();

	@Override
	public void run() {
		while (true) {

			try {
				byte[] chunk = readStream(is);

				list.addAll(addToList(chunk));

				// Recomputed for every chunk, so the flag reflects only the latest read.
				isOver = containsAny(new String(chunk), "[Response]\r\nCommand=Eof\r\nCode=0");
				System.out.println("Service:" + new String(chunk));
				Log.e("tag", String.valueOf(isOver));
				parse();

			} catch (Exception e) {
				Log.e("tag", "listen failed", e);
				break;
			}
		}
	}

	// 判断str1中是否包含str2
	private boolean containsAny(String str1, String str2) {
		return str1.contains(str2);
	}

	public void parse() {
		// 获取一个消息包的数据长度
		byte[] b = new byte[4];

		// Packet layout: a 4-byte length of everything after it, a 4-byte command length, then the
		// command text. A packet is removed only once all pack_len + 4 bytes have arrived; a
		// header of 0x0A 0 0 0 means 10 more bytes.
		if (list.size() >= 4) {
			for (int i = 0; i < 4; i++) {
				b[i] = list.get(i);
			}
			int pack_len = byteToInt(b);
			if (pack_len >= 0 && list.size() - 4 >= pack_len && list.size() >= 8) {

				for (int i = 4; i < 8; i++) {
					b[i - 4] = list.get(i);
				}
				// 获取消息指令一部分的数据长度
				int cmd_len = byteToInt(b);
				if (cmd_len < 0 || cmd_len > list.size() - 8) {
					return;
				}

				// 获取消息包指令中的指令字符串

				// 定义一个字节数组, 该字节数组用来存放指令报头中的指令内容

				byte[] cmd_buff = new byte[cmd_len];
				for (int i = 8; i < cmd_len + 8; i++) {
					cmd_buff[i - 8] = list.get(i);
				}

				// 获取消息包指令中的指令内容
				new String(cmd_buff);

				// Clearing the subList view removes those bytes from list itself, so the next
				// packet starts at index 0. At most one packet goes per call.
				List<Byte> tmp_list = list.subList(0, pack_len + 4);
				tmp_list.clear();
			}
		}
	}

	/**
	 * 将byte[]转换为int
	 * 
	 * @param b
	 * @return
	 */
	public static int byteToInt(byte[] b) {
		int n = 0;
		for (int i = 0; i < 4; i++) {

			// Little-endian, with b[0] as the low byte: {0x10, 0x01, 0, 0} → 16 + 256 = 272.
			n += (b[i] & 0xFF) << i * 8;
		}
		return n;
	}

	public ArrayList addToList(byte[] chunk) {
		ArrayList list = new ArrayList();
		for (byte b : chunk) {
			list.add(b);
		}
		return list;
	}

	public byte[] readStream(InputStream inStream) throws Exception {
		int count = 0;
		// Loops until available() reports bytes, then reads that many. A chunk may end mid-packet,
		// which is why bytes are buffered in list.
		while (count == 0) {
			count = inStream.available();
		}
		byte[] b = new byte[count];
		inStream.read(b);
		return b;
	}

	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
}
