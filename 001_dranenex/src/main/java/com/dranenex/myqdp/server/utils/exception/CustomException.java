/*
 * Checked exception carrying a string key beside the message, plus an optional detail object that
 * can be replaced later.
 */
package com.dranenex.myqdp.server.utils.exception;

@SuppressWarnings("serial")
public class CustomException extends Exception {
	
	private final String key;
	
	private Object detailMessage;
	
	public CustomException(Throwable e){
		// Wraps a cause, using its message as key and its localized message as detail, so the key
		// may be null.
		this(e,e.getMessage(),e.getLocalizedMessage());
	}
	
	public CustomException(Throwable e,String key,Object detailMessage){
		super(e);
		this.key = key;
		this.detailMessage = detailMessage;
	}

	/**
	 * Leaves detailMessage null; the three-argument form sets it.
	 */
	public CustomException(String key, String message) {
		super(message);
		this.key = key;
	}
	
	public CustomException(String key, Throwable e) {
		super(e);
		this.key = key;
	}

	public CustomException(String key, String message,Object detailMessage) {
		this(key, message);
		this.detailMessage = detailMessage;
	}

	
	public String getKey() {
		return key;
	}
	
	public Object getDetailMessage() {
		return detailMessage;
	}

	public void setDetailMessage(Object detailMessage) {
		this.detailMessage = detailMessage;
	}

	public static void main(String[] args) {
		CustomException c = new CustomException("1000", "消息1000");
		System.out.println(c.getKey() + "===" + c.getMessage());
	}

}
