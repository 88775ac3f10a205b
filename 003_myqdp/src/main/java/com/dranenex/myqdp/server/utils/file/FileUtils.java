/*
 * A stateless static directory helper built on java.io.File.
 */
package com.dranenex.myqdp.server.utils.file;

import java.io.File;

public class FileUtils {

	/**
	 * 创建目录，上级目录不存在时一并创建，已存在则不处理
	 */
	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}
}
