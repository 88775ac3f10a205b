/*
 * Unchecked exception with the same key and detail object as the checked variant, so callers need
 * not declare it in throws clauses. The wrapping constructors fill key from the cause's message
 * and detail from its localized message. The key/message constructors set no cause.
 */
package com.dranenex.myqdp.server.utils;

/**
 * 自定义的通用异常
 * 
 */
public class CustomRunTimeException extends RuntimeException {
	private String key;
	private Object detailMessage;

	/**
	 * 封装常见异常
	 */
	public CustomRunTimeException(Exception e) {
		// A null e fails with NullPointerException here, before super(e) runs.
		this(e, e.getMessage(), e.getLocalizedMessage());
	}

	/**
	 * 封装常见异常，自定义消息
	 */
	public CustomRunTimeException(Exception e, String key, Object detailMessage) {
		super(e);
		this.key = key;
		this.detailMessage = detailMessage;
	}

	public CustomRunTimeException(String key, String message) {
		super(message);
		this.key = key;
	}

	public CustomRunTimeException(String key, String message, Object detailMessage) {
		this(key, message);
		this.detailMessage = detailMessage;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getDetailMessage() {
		return detailMessage;
	}

	public void setDetailMessage(Object detailMessage) {
		this.detailMessage = detailMessage;
	}

	public static void main(String[] args) {
		// Builds the checked CustomException and prints 1000===消息1000.
		CustomException c = new CustomException("1000", "消息1000");
		System.out.println(c.getKey() + "===" + c.getMessage());
	}
}
