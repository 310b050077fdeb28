// Stand-in for the phone's camera, a device that is not here: its one preview frame is the picture the run gives.
package com.evnedor.dtshop.activity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The camera's preview frame as the scanner reads it: the luminance (Y) plane of the picture, one
 * byte a pixel. The picture is the file whose path the run gives in the system property
 * "scanner.picture", a binary grayscale PGM ("P5", width, height, maxval 255, then the rows; no
 * comments). Without that file the camera has no frame (null).
 */
class ScannerCamera {

	static final String PROPERTY = "scanner.picture";

	final byte[] luminance;
	final int width, height;

	private ScannerCamera(byte[] luminance, int width, int height) {
		this.luminance = luminance;
		this.width = width;
		this.height = height;
	}

	/** The frame in view, or null where the run gives no readable picture. */
	static ScannerCamera frame() {
		String path = System.getProperty(PROPERTY);
		if (path == null) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
			if (!"P5".equals(token(in))) {
				return null;
			}
			int width = Integer.parseInt(token(in));
			int height = Integer.parseInt(token(in));
			token(in);
			byte[] luminance = new byte[width * height];
			in.readFully(luminance);
			return new ScannerCamera(luminance, width, height);
		} catch (IOException | NumberFormatException e) {
			return null;
		}
	}

	/** The next header word; the one whitespace after it is read too. */
	private static String token(InputStream in) throws IOException {
		StringBuilder word = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (!Character.isWhitespace(c)) {
				word.append((char) c);
			} else if (word.length() > 0) {
				break;
			}
		}
		return word.toString();
	}
}
