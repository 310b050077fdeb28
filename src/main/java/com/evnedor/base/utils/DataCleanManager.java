package com.evnedor.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache: the internal and the external cache folders, whose sizes the settings
 * page shows as the cache.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
