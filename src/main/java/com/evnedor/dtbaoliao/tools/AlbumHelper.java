package com.evnedor.dtbaoliao.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evnedor.dtbaoliao.model.ImageBucket;
import com.evnedor.dtbaoliao.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's albums, read from the media store: every picture (DataType 1; other types: every
 * video) grouped by the folder it lies in, in the store's order. The list of the last DataType asked
 * for is kept; refresh, or another DataType, reads it again. Slow: call it off the main thread.
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver resolver;
	private List<ImageBucket> buckets;
	private int bucketsType;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	public synchronized List<ImageBucket> getImagesBucketList(int DataType, boolean refresh) {
		if (buckets != null && !refresh && bucketsType == DataType) {
			return buckets;
		}
		Uri uri = DataType == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					ImageBucket bucket = byName.get(name);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = name;
						bucket.imageList = new ArrayList<ImageItem>();
						byName.put(name, bucket);
					}
					ImageItem item = new ImageItem();
					item.imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		buckets = new ArrayList<ImageBucket>(byName.values());
		bucketsType = DataType;
		return buckets;
	}
}
