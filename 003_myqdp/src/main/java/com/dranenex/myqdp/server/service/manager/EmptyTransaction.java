package com.dranenex.myqdp.server.service.manager;

/**
 * A transaction with no work in it; LogImp times how long one takes through the Spring proxy.
 */
public interface EmptyTransaction {
	/**
	 * Must do no work, so the timing covers only the proxy's transaction handling.
	 */
	public void run();
}
