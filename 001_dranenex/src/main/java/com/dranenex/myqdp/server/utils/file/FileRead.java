/*
 * Reads text line by line from an InputStream or a file path, using the charset given or utf-8 by
 * default. Each line is either joined onto content or added to contentList, depending on
 * hasContent. Subclasses hook into a read through three methods: preExecute can cancel it,
 * toExecuteLine sees each line with its zero-based index, and finsh runs after a successful read.
 * I/O failures are rethrown as CustomException with an empty code.
 */
package com.dranenex.myqdp.server.utils.file;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileRead {
	/**
	 * Stays -1 until a read starts; after a read it holds the number of lines read.
	 */
	private int line = -1;

	/**
	 * True sends lines to content and false sends them to contentList; it is unboxed for every
	 * line, so it must not be null when a read runs.
	 */
	private Boolean hasContent = true;

	private String content = "";

	private List<String> contentList = new ArrayList<>();

	public FileRead() {
	}

	public FileRead(Boolean hasContent) {
		this.hasContent = hasContent;
	}

	/**
	 * Same as the charset overload with "utf-8".
	 */
	public final FileRead execute(InputStream inputStream) throws CustomException {
		return this.execute(inputStream,"utf-8");
	}
	
	public final FileRead execute(String fileLocation) throws CustomException {
		return this.execute(fileLocation,"utf-8");
	}

	/**
	 * 一行行的读取
	 * 
	 */
	public final FileRead execute(InputStream inputStream, String charset) throws CustomException {
		System.err.println("hasContent====" + hasContent + "--" + !hasContent);
		// When preExecute returns false, the stream is neither read nor closed and null is
		// returned, so callers must check for null.
		if (!this.preExecute())
			return null;
		String lineString = null;

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream, charset));
			// Resets the counter so indexes passed to toExecuteLine start at 0; for three lines
			// they are 0, 1, 2 and line ends at 3.
			line = 0;
			while ((lineString = reader.readLine()) != null) {
				if (hasContent) {
					// Lines are joined with no separator, so lines "a" and "b" give "ab".
					content += lineString;
				} else {
					this.contentList.add(lineString);
				}
				// Runs after the line is stored, so the hook already sees it in content or
				// contentList.
				this.toExecuteLine(line++, lineString);
			}
			// Read state accumulates across calls on the same instance.
			reader.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw new CustomException("", e1.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new CustomException("", e.getMessage());
		} finally {
			// Closing the reader also closes the caller's stream, even when the loop throws.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when reading finished without an exception.
		this.finsh();
		return this;
	}

	/**
	 * 一行行的读取
	 * 
	 */
	public final FileRead execute(String fileLocation, String charset) throws CustomException {
		if (!this.preExecute())
			return null;
		String lineString = null;

		BufferedReader reader = null;
		try {
			// A missing file makes FileInputStream throw FileNotFoundException, which is rethrown
			// below without printing a stack trace.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileLocation), charset));
			line = 0;

			while ((lineString = reader.readLine()) != null) {
				if (hasContent) {
					content += lineString;
				} else {
					this.contentList.add(lineString);
				}
				this.toExecuteLine(line++, lineString);
			}
			reader.close();

		} catch (FileNotFoundException e1) {
			throw new CustomException("", e1.getMessage());
		} catch (IOException e) {
			throw new CustomException("", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		this.finsh();
		return this;
	}

	

	public final boolean isHasContent() {
		return hasContent;
	}

	public final void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final List<String> getContentList() {
		return contentList;
	}

	public final void setContentList(List<String> contentList) {
		// Later reads append to the list given here, not to a copy of it.
		this.contentList = contentList;
	}

	/**
	 * @描述 : [预]读取文件前需要处理的业务
	 * @return
	 * @throws CustomException 
	 * 
	 */
	protected boolean preExecute() throws CustomException {
		// By default every read proceeds.
		return true;
	}

	/**
	 * @param index
	 * @param line
	 * @描述 : 每读取一行后的业务方法
	 * @throws CustomException
	 */
	protected void toExecuteLine(int index, String line) throws CustomException {
	}

	/**
	 * @描述 : 读取文件结束后的业务
	 */
	protected final void finsh() throws CustomException{
	}

}
