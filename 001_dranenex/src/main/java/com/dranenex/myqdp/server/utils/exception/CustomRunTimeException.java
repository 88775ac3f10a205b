/*
 * Unchecked counterpart of CustomException with the same key and detail fields, both settable
 * here.
 */
package com.dranenex.myqdp.server.utils.exception;

@SuppressWarnings("serial")
public class CustomRunTimeException extends RuntimeException {

	private String key;

	private Object detailMessage;

	public CustomRunTimeException(Exception e) {
		// Takes the cause's message as key and its localized message as detail; a null argument
		// throws NullPointerException before anything is stored.
		this(e, e.getMessage(), e.getLocalizedMessage());
	}
	
	public CustomRunTimeException(Exception e,String key,Object detailMessage){
		super(e);
		this.key = key;
		this.detailMessage = detailMessage;
	}

	public CustomRunTimeException(String key, String message) {
		super(message);
		this.key = key;
	}

	public CustomRunTimeException(String key, String message,Object detailMessage) {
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

	/**
	 * Builds and prints a CustomException rather than this class, joining key and message with
	 * ===.
	 */
	public static void main(String[] args) {
		CustomException c = new CustomException("1000", "消息1000");
		System.out.println(c.getKey() + "===" + c.getMessage());
	}
}
