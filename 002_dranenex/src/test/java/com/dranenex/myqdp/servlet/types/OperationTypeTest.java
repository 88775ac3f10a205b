package com.dranenex.myqdp.servlet.types;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * getOperationType: the request's operType text to the enum.
 */
public class OperationTypeTest {

	/**
	 * Matching ignores case (clientExport included); null, blank, "null" and unknown text give CUSTOM.
	 */
	@Test
	public void getOperationType() {
		assertEquals(OperationType.FETCH, OperationType.getOperationType("Fetch"));
		assertEquals(OperationType.CLIENTEXPORT, OperationType.getOperationType("clientExport"));
		assertEquals(OperationType.CUSTOM, OperationType.getOperationType(null));
		// The text "null", padded with spaces, counts the same as a null value.
		assertEquals(OperationType.CUSTOM, OperationType.getOperationType(" null "));
		// An operation the enum does not know gives CUSTOM instead of throwing.
		assertEquals(OperationType.CUSTOM, OperationType.getOperationType("approve"));
	}
}
