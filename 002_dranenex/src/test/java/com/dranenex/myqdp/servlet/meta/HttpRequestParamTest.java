package com.dranenex.myqdp.servlet.meta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * How DMIServlet picks the request class from the raw JSON text before parsing it.
 */
public class HttpRequestParamTest {

	/**
	 * Double- and single-quoted keys are matched; a match at index 0, an unquoted key or a space
	 * after the colon is not.
	 */
	@Test
	public void fetchDetectedByQuotedText() {
		assertTrue(HttpRequestParam.isFetchOpertype("{\"ds\":\"book\",\"operType\":\"fetch\"}"));
		assertTrue(HttpRequestParam.isFetchOpertype("{'operType':'fetch'}"));
		// Without the leading "{", the key starts at index 0 and is not matched.
		assertFalse(HttpRequestParam.isFetchOpertype("'operType':'fetch'"));
		// The match is on quoted text, so a bare key is missed.
		assertFalse(HttpRequestParam.isFetchOpertype("{operType:'fetch'}"));
		// A space after the colon breaks the exact text match.
		assertFalse(HttpRequestParam.isFetchOpertype("{'operType': 'fetch'}"));
	}

	/**
	 * download is told apart from fetch and from other operations.
	 */
	@Test
	public void downloadDetectedApartFromFetch() {
		assertTrue(HttpRequestParam.isDownloadOpertype("{\"operType\":\"download\"}"));
		assertTrue(HttpRequestParam.isDownloadOpertype("{'ds':'book','operType':'download'}"));
		assertFalse(HttpRequestParam.isDownloadOpertype("{'operType':'fetch'}"));
		// A download request must not be taken for a fetch.
		assertFalse(HttpRequestParam.isFetchOpertype("{'operType':'download'}"));
		assertFalse(HttpRequestParam.isFetchOpertype("{'operType':'update'}"));
	}
}
