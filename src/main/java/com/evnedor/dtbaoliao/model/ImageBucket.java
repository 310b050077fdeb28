/*
 * Groups one photo folder's name, image count and image items; count stays independent of
 * imageList.
 */
package com.evnedor.dtbaoliao.model;

import java.util.List;

/**
 * 媒体库照片文件夹
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
