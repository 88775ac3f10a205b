/*
 * Parses multipart requests with Apache Commons FileUpload and writes the uploaded parts to disk.
 * paraseRequest splits the parts into a map of form fields and a list of file items, then builds
 * an UploadRequest from the JSON in the "params" field. saveFile takes the FileUploadMeta produced
 * by a handler and runs its start hook. It then writes each file part to the directory and name
 * the meta supplies, deletes the temporary item and returns the result of the meta's finish hook.
 */
package com.dranenex.myqdp.servlet.file;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.server.utils.file.FileUtils;
import com.dranenex.myqdp.servlet.meta.UploadRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public final class FileUploadUtils {

	/**
	 * 是否为文件上传
	 */
	public static boolean isFileUpload(HttpServletRequest request,
			HttpServletResponse response) {
		// The response argument is not used; the check looks only at the request's content type.
		return ServletFileUpload.isMultipartContent(request);
	}

	public static UploadRequest paraseRequest(String paramsKey, String path,
			HttpServletRequest request, HttpServletResponse resp)
			throws CustomException {

		DiskFileItemFactory factory = new DiskFileItemFactory();
		// The directory must exist before it serves as the repository; parts larger than 1024 *
		// 1024 = 1,048,576 bytes are spooled to temporary files there.
		FileUtils.createDirectory(path);
		factory.setRepository(new File(path));// 设定存放临时文件的目录
		factory.setSizeThreshold(1024 * 1024);// 设定在内存中存放文件的上限，当超过这个大小后，文件将自动存放于硬盘中
		// 用以上工厂实例化上传组件
		ServletFileUpload upload = new ServletFileUpload(factory);
		UploadRequest uploadRequest = null;
		try {
			Map<String, String> data = new HashMap<String, String>();
			List<FileItem> list = upload.parseRequest(request);
			List<FileItem> fileItems = new ArrayList<FileItem>();
			for (final FileItem item : list) {
				// 获取表单的属性名字
				String name = new String(item.getFieldName()
						.getBytes("ISO-8859-1"), "utf-8");
				if (item.isFormField()) {
					// 表单字段存入data
					String value = item.getString("utf-8");
					// A repeated field name keeps only its last value.
					data.put(name, value);
				} else {
					fileItems.add(item);
				}
			}// 全部入参处理完成

			// The "params" form field must hold JSON for UploadRequest; any failure here is
			// wrapped into CustomException by the catch blocks below.
			uploadRequest = (UploadRequest) JsonUtil.jsonString2Object(data.get("params"),
					UploadRequest.class);
			uploadRequest.setFileItems(fileItems);
			System.out.println("==??处理完成"+data);
			System.out.println("==??fileItems"+fileItems.size());
			return uploadRequest;
		} catch (FileUploadException e) {
			e.printStackTrace();
			throw new CustomException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CustomException(e);
		}
	}

	public static Object saveFile(UploadRequest uploadRequest, Object result,
			List<FileItem> fileItems, Map<String, String> data,
			HttpServletRequest request, HttpServletResponse resp)
			throws CustomException {
		// A null result also fails the instanceof test, so it ends in the exception saying the DMI
		// method must return FileUploadMeta.
		if (result != null && result instanceof FileUploadMeta) {
			FileUploadMeta uploadMeta = (FileUploadMeta) result;
			boolean isUpload = uploadMeta.uploadStart(uploadRequest);
			System.out.println("==isUpload========="+isUpload);
			if (!isUpload) {
				return uploadMeta.uploadFinsh(uploadRequest, null, request,
						resp);
			}
			// Read once before the loop; when it is empty, each part is named after its own client
			// file name.
			String orgfileName = uploadMeta.getFileName();
			// 获取上传的文件集合
			for (int i = 0; i < fileItems.size(); i++) {
				// 文件项
				FileItem item = fileItems.get(i);
				// A file input left empty sends a part without a name, which is skipped.
				if ("".equals(item.getName())) {
					continue;
				}
				OutputStream out = null;
				InputStream in = null;
				String path = uploadMeta.getPath(i, data);
				String fileName = orgfileName;
				if (StringUtils.isNull(fileName)) {
					// Strips any directory part from the name: "C:\docs\a.txt" has its last
					// backslash at index 7 and no slash, so the name starts at index 8, giving
					// "a.txt".
					fileName = item.getName();
					// 兼容不同的浏览器,获取文件名
					fileName = fileName.substring(Math.max(fileName.lastIndexOf("\\"),
							fileName.lastIndexOf("/")) + 1);
					// Stored on the meta so that the default getFileName(i, data) returns this
					// client name.
					uploadMeta.setFileName(fileName);
				}
				
				
				// The meta has the final say on the name, so an override can replace the name set
				// just above.
				fileName = uploadMeta.getFileName(i,data);
				// Records the directory used for this part, leaving the last one on the meta for
				// uploadFinsh.
				uploadMeta.setPath(path);
				System.err.println("文件名11：" + fileName);
				try {
					// FileOutputStream replaces an existing file with the same name.
					out = new FileOutputStream(new File(path, fileName));
					in = item.getInputStream();
					int length = 0;
					byte[] buf = new byte[1024];
					System.out.println("获取上传文件的大小：" + item.getSize());
					while ((length = in.read(buf)) != -1) {
						out.write(buf, 0, length);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw new CustomException("", "文件发现异常！");
				} catch (IOException e) {
					e.printStackTrace();
					throw new CustomException("", "IO异常！");
				} finally {
					// Runs on success and failure alike, so the streams are closed and the
					// temporary item is removed even when copying fails.
					try {
						if (in != null)
							in.close();
						if (out != null)
							out.close();
						item.delete();
					} catch (IOException e) {
						e.printStackTrace();
						throw new CustomException("", "流关闭异常！");
					}
				}
			}
			// The finish hook receives the collected form fields, and its return value becomes the
			// upload result.
			return uploadMeta.uploadFinsh(uploadRequest, data, request, resp);
		}else{
			throw new CustomException("", "上传DMI的方法一定要返回FileUploadMeta类型！");
		}
	}
}
