/*
 * Streams a file described by a FileDownloadMeta into the HTTP response. The meta can veto the
 * download in downLoadStart, and it runs its finish step afterwards.
 */
package com.dranenex.myqdp.servlet.file;

import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.DownloadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class FileDownloadUtils {

	/**
	 * 把DMI返回的FileDownloadMeta中的文件写到响应中
	 */
	public static void download(DownloadRequest downLoadRequest, Object result,
			HttpServletRequest request, HttpServletResponse resp)
			throws CustomException {
		if (result != null && result instanceof FileDownloadMeta) {
			FileDownloadMeta downloadMeta = (FileDownloadMeta) result;
			// A false start skips the streaming but still calls the finish step.
			if (!downloadMeta.downLoadStart(downLoadRequest)) {
				downloadMeta.downLoadFinsh(downLoadRequest, request, resp);
				return;
			}
			InputStream in = null;
			try {
				in = downloadMeta.getInputStream();
				// An explicit stream takes priority; otherwise the file is opened from filePath
				// and fileName.
				if (in == null) {
					in = new FileInputStream(new File(downloadMeta.getFilePath(), downloadMeta.getFileName()));
				}
				String encode = downloadMeta.getEncode();
				// 文件名编码后放入响应头，兼容不同的浏览器
				String name = URLEncoder.encode(downloadMeta.getDownLoadName(), encode).replace("+", "%20");
				String contentType = request.getServletContext().getMimeType(downloadMeta.getDownLoadName());
				resp.setCharacterEncoding(encode);
				resp.setContentType(contentType == null ? "application/octet-stream" : contentType);
				// The plain filename and the RFC 5987 filename* form carry the same encoded name,
				// the latter tagged with the charset.
				resp.setHeader("Content-Disposition", downloadMeta.getInLine() + ";filename=\"" + name
						+ "\";filename*=" + encode + "''" + name);
				OutputStream out = resp.getOutputStream();
				int length = 0;
				byte[] buf = new byte[1024];
				while ((length = in.read(buf)) != -1) {
					out.write(buf, 0, length);
				}
				out.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new CustomException("", "下载文件不存在！");
			} catch (IOException e) {
				e.printStackTrace();
				throw new CustomException("", "IO异常！");
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw new CustomException("", "流关闭异常！");
				}
			}
			// Reached only when copying succeeded; any CustomException thrown above skips the
			// finish step.
			downloadMeta.downLoadFinsh(downLoadRequest, request, resp);
		} else {
			throw new CustomException("", "下载DMI的方法一定要返回FileDownloadMeta类型！");
		}
	}
}
