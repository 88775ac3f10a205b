package com.dranenex.myqdp.server.service.manager;

/**
 * Single-method contract used by LogImp.
 */
public interface AAA {
	/**
	 * Takes no arguments and returns nothing.
	 */
	public void aa();
}
