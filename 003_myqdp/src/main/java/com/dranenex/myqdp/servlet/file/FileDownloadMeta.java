/*
 * Describes a file to send to the client, either as an already open stream with a download name,
 * or as a file path plus file name with an optional download name. It also carries the
 * inline-or-attachment choice and a character encoding, UTF-8 by default. downLoadStart and
 * downLoadFinsh are hooks whose defaults allow the transfer and do nothing afterwards; they are
 * public and non-final, so callers can override them.
 */
package com.dranenex.myqdp.servlet.file;

import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomRunTimeException;
import com.dranenex.myqdp.servlet.meta.DownloadRequest;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileDownloadMeta {
	private InputStream inputStream;
	private String filePath;
	private String fileName;
	private String downLoadName;
	private boolean isinline = true;
	private String encode = "UTF-8";

	/**
	 * Returns "inline" by default and "attachment" after setIsinline(false).
	 */
	public final String getInLine() {
		return isinline?"inline":"attachment";
	}

	/**
	 * @return the isinline
	 */
	public boolean isIsinline() {
		return isinline;
	}

	/**
	 * @param isinline the isinline to set
	 */
	public FileDownloadMeta setIsinline(boolean isinline) {
		this.isinline = isinline;
		return this;
	}

	/**
	 * The download name is validated before the stream. Instances built this way leave filePath
	 * and fileName null.
	 */
	public FileDownloadMeta(InputStream inputStream, String downLoadName) {
		if (StringUtils.isNull(downLoadName)) {
			throw new CustomRunTimeException("", "下载文件名为空！");
		}
		if (StringUtils.isNull(inputStream)) {
			throw new CustomRunTimeException("", "文件流不能为空！");
		}
		this.inputStream = inputStream;
		this.downLoadName = downLoadName;
	}

	public FileDownloadMeta(String filePath, String fileName) {
		// Passes a null download name, so the download name falls back to fileName.
		this(filePath, fileName, null);
	}

	public FileDownloadMeta(String filePath, String fileName,
			String downLoadName) {
		if (StringUtils.isNull(filePath)) {
			throw new CustomRunTimeException("", "文件路径不能为空！");
		}
		if (StringUtils.isNull(fileName)) {
			throw new CustomRunTimeException("", "文件名称不能为空！");
		}
		this.filePath = filePath;
		this.fileName = fileName;
		// When StringUtils.isNull reports the download name as absent, the stored file name is
		// reused; ("/data", "a.pdf", null) gives downLoadName "a.pdf".
		if (StringUtils.isNull(downLoadName)) {
			this.downLoadName = fileName;
		} else {
			this.downLoadName = downLoadName;
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDownLoadName() {
		return downLoadName;
	}

	public void setDownLoadName(String downLoadName) {
		this.downLoadName = downLoadName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	/**
	 * @return the inputStream
	 */
	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * @param inputStream the inputStream to set
	 */
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * 文件传输开始
	 */
	public boolean downLoadStart(DownloadRequest downLoadRequest) {
		// The default hook approves every download.
		return true;
	}

	/**
	 * 文件传输完成
	 */
	public void downLoadFinsh(DownloadRequest downLoadRequest,
			HttpServletRequest request, HttpServletResponse resp) {
	}

}
