/*
 * Declares the hook a subclass implements to do its own work with an already opened
 * FileOutputStream.
 */
package com.dranenex.myqdp.server.utils.file;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.FileOutputStream;

public abstract class FileOutputStreamExecute {

	/**
	 * @描述 : 预留读取文件替换信息业务方法
	 * 
	 * @param fops
	 * @throws CustomException
	 */
	protected abstract void execute(FileOutputStream fops) throws CustomException;

}
