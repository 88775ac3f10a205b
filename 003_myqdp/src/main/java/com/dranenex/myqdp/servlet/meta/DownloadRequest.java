/*
 * Extends DSRequest with the servlet response; this class offers only a setter for it.
 */
package com.dranenex.myqdp.servlet.meta;

import javax.servlet.http.HttpServletResponse;

/**
 * 文件下载请求，带写出文件的响应
 */
public class DownloadRequest extends DSRequest {
	private HttpServletResponse response;

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
}
