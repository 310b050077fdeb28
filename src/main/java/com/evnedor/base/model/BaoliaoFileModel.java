/*
 * Plain mutable holder for one upload entry, with no checks: each string starts null and the size
 * starts at zero until a setter fills it.
 */
package com.evnedor.base.model;

/**
 * A picked photo or video to upload: its name on the media server and its local path.
 */
public class BaoliaoFileModel {

	private String FileID;
	private String FileName;
	private String FileUrl;
	private String FileImagUrl;
	private String FileType;
	/**
	 * This is a long, so a byte count above the int range, as a large video can have, is stored
	 * without overflow.
	 */
	private long FileSize;

	public void setFileID(String fileID) {
		FileID = fileID;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getFileImagUrl() {
		return FileImagUrl;
	}

	public void setFileImagUrl(String fileImagUrl) {
		FileImagUrl = fileImagUrl;
	}

	public String getFileType() {
		return FileType;
	}

	public void setFileType(String fileType) {
		FileType = fileType;
	}

	public long getFileSize() {
		return FileSize;
	}

	public void setFileSize(long fileSize) {
		FileSize = fileSize;
	}
}
