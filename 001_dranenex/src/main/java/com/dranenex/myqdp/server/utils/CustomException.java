/*
 * Checked exception that carries a string key and an arbitrary detail object alongside the usual
 * message and cause. The wrapping constructors copy the wrapped exception's message into key and
 * its localized message into detail. The key/message constructors set no cause, and the
 * two-argument form leaves detail null.
 */
package com.dranenex.myqdp.server.utils;

/**
 * 自定义的通用异常
 * 
 */
public class CustomException extends Exception {
	private String key;
	private Object detailMessage;

	/**
	 * 封装常见异常
	 */
	public CustomException(Exception e) {
		// Throws NullPointerException when e is null, because e.getMessage() is evaluated before
		// the constructor chain runs.
		this(e, e.getMessage(), e.getLocalizedMessage());
	}

	/**
	 * 封装常见异常，自定义消息
	 */
	public CustomException(Exception e, String key, Object detailMessage) {
		super(e);
		this.key = key;
		this.detailMessage = detailMessage;
	}

	public CustomException(String key, String message) {
		super(message);
		this.key = key;
	}

	public CustomException(String key, String message, Object detailMessage) {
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
		CustomException c = new CustomException("1000", "消息1000");
		// Prints 1000===消息1000.
		System.out.println(c.getKey() + "===" + c.getMessage());
	}
}
