/*
 * Extends DSRequest with the uploaded commons-fileupload FileItem list, which is null until
 * setFileItems is called.
 */
package com.dranenex.myqdp.servlet.meta;

import java.util.List;

import org.apache.commons.fileupload.FileItem;

/**
 * 文件上传请求，带上传的文件项
 */
public class UploadRequest extends DSRequest {
	private List<FileItem> fileItems;

	public List<FileItem> getFileItems() {
		return fileItems;
	}

	public void setFileItems(List<FileItem> fileItems) {
		this.fileItems = fileItems;
	}
}
