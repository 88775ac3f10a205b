/*
 * Reads text line by line from a stream or a named file and passes each line to overridable hooks.
 * Each execute run calls preExecute first and returns null without reading if it answers false. It
 * then calls toExecute once per line with a zero-based index, then finsh, and returns this. Read
 * failures are printed and rethrown as CustomException with an empty key, while toExecute's own
 * CustomException passes through uncaught.
 */
package com.dranenex.myqdp.server.utils.file;

import com.dranenex.myqdp.server.utils.CustomException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件内容逐行读取器
 * 
 */
public class FieldRead {
	/**
	 * 处理过的行数
	 */
	public int line = -1;

	/**
	 * 解析输入流
	 */
	public FieldRead execute(InputStream input) throws CustomException {

		if (!preExecute()) {
			return null;
		}

		String lineString = null;
		BufferedReader buf = null;
		try {
			// Decodes with the platform default charset, and closing buf also closes the given
			// stream.
			buf = new BufferedReader(new InputStreamReader(input));
			// Reset on every run, so after a three-line input it holds 3 while toExecute saw 0, 1
			// and 2.
			line = 0;
			while ((lineString = buf.readLine()) != null) {
				toExecute(line++, lineString);
			}
			// If reading throws, the reader is closed below and the error is thrown on, so finsh
			// does not run.
			buf.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw new CustomException("", e1.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new CustomException("", e.getMessage());
		} finally {
			// A second close on an already closed BufferedReader has no effect; this one matters
			// when the loop exits by exception.
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		finsh();
		return this;
	}

	/**
	 * 解析指定文件
	 */
	public FieldRead execute(String file) throws CustomException {

		if (!preExecute()) {
			return null;
		}

		String lineString = null;
		BufferedReader buf = null;
		try {
			// A missing path fails here with FileNotFoundException, which becomes a
			// CustomException carrying its message.
			buf = new BufferedReader(new FileReader(file));
			line = 0;
			while ((lineString = buf.readLine()) != null) {
				toExecute(line++, lineString);
			}
			buf.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw new CustomException("", e1.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new CustomException("", e.getMessage());
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		finsh();
		return this;
	}

	/**
	 * 预处理，如初始化
	 */
	protected boolean preExecute() throws CustomException {
		// Subclasses return false to skip the run, which makes execute return null.
		return true;
	}

	/**
	 * 完成处理，如提交数据等
	 */
	protected void finsh() throws CustomException {
	}

	/**
	 * 处理每行数据
	 */
	protected void toExecute(int line, String lineString) throws CustomException {
	}
}
