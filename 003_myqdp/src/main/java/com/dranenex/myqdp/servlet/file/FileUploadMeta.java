/*
 * Tells the upload-saving code where uploaded files go and under which name, and supplies hooks
 * that run around the transfer. FileUploadUtils.saveFile calls uploadStart, then asks getPath(i,
 * data) and getFileName(i, data) for each file part, and finally returns whatever uploadFinsh
 * returns as the upload result. By default the indexed getters ignore their arguments and return
 * the plain fields.
 */
package com.dranenex.myqdp.servlet.file;

import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.UploadRequest;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileUploadMeta {

	private String path;
	private String fileName;

	public FileUploadMeta(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	/**
	 * fileName stays null here, which makes saveFile use the client-supplied name of each uploaded
	 * file.
	 */
	public FileUploadMeta(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getFileName() {
		return fileName;
	}

	public final FileUploadMeta setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	/**
	 * 文件传输开始
	 */
	protected boolean uploadStart(UploadRequest uploadRequest) {
		// Returning false makes saveFile skip writing and go straight to uploadFinsh with null
		// data.
		return true;
	}

	/**
	 * 文件传输完成后调用，返回值作为上传结果。
	 * 
	 * @throws CustomException
	 */
	protected Object uploadFinsh(UploadRequest uploadRequest,
			Map<String, String> data, HttpServletRequest request,
			HttpServletResponse resp) throws CustomException {
		// By default the upload result is null.
		return null;
	}

	/**
	 * The index and form data are ignored here; an override can use them to give each file part
	 * its own name.
	 */
	public String getFileName(int i, Map<String, String> data) {
		return this.fileName;
	}

	/**
	 * Like the indexed name getter, this returns the same directory for every file unless
	 * overridden.
	 */
	public String getPath(int i, Map<String, String> data) {
		return this.path;
	}
}
