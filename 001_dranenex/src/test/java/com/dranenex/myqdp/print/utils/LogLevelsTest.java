package com.dranenex.myqdp.print.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * DranenexLog and Print: which messages the level lets through, and printing switched off.
 */
public class LogLevelsTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void captureOut() throws Exception {
		// Saved so that restore can put the real stream back.
		stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void restore() {
		// Levels and switches are static, so every test puts them back to keep the other tests
		// independent.
		DranenexLog.setPrintAsync(false);
		Print.setPrintAsync(false);
		System.setOut(stdout);
		DranenexLog.setLevel(LogLevel.Warn);
		DranenexLog.setPrintLog(true);
		Print.setPrintLevel("warn");
		Print.setPrintLog(true);
	}

	/**
	 * Waits up to two seconds for the asynchronous worker to print the given text.
	 */
	private String printedAsync(String expected) throws Exception {
		// 200 tries of 10 ms make the two seconds. Removing \r makes the text match where println
		// ends lines with \r\n.
		for (int i = 0; i < 200 && !new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\r", "").equals(expected); i++) {
			Thread.sleep(10);
		}
		return printed();
	}

	private String printed() {
		String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
		// Reset so each check sees only what was printed since the previous one.
		out.reset();
		return text;
	}

	@Test
	public void dranenexLogLevels() {
		DranenexLog.setLevel(LogLevel.Error);
		DranenexLog.info("i");
		DranenexLog.warn("w");
		DranenexLog.error("e");
		// At Error level, info and warn are dropped.
		assertEquals("同步：e\n", printed());
		DranenexLog.setLevel(LogLevel.Info);
		DranenexLog.debug("d");
		DranenexLog.info("i");
		DranenexLog.warn("w", 1);
		// Info drops debug. Extra arguments are appended with no separator, so "w" and 1 print as
		// w1.
		assertEquals("同步：i\n同步：w1\n", printed());
		DranenexLog.setPrintLog(false);
		DranenexLog.error("e");
		assertEquals("", printed());
	}

	/**
	 * Print takes only the lower-case level names; another name keeps the level.
	 */
	@Test
	public void printLevels() {
		Print.setPrintLevel("debug");
		// "INFO" is not a lower-case name, so the level stays debug and d is printed.
		Print.setPrintLevel("INFO");
		Print.debug("d");
		Print.setPrintLevel("error");
		Print.info("i");
		Print.warn("w");
		Print.error("e", 2);
		assertEquals("同步：d\n同步：e2\n", printed());
		Print.setPrintLog(false);
		Print.error("e");
		assertEquals("", printed());
	}

	/**
	 * A null element or a primitive array prints without failing, in synchronous and in
	 * asynchronous mode; a message that fails to print does not stop the later ones.
	 */
	@Test
	public void nullAndArrayElements() throws Exception {
		DranenexLog.warn("a", null, new Object[] { 1, 2 });
		Print.warn("b", null);
		assertEquals("同步：anull[1, 2]\n同步：bnull\n", printed());
		DranenexLog.warn("c", new int[0]);
		// A primitive array prints by its default toString ("[I@..."), whereas an Object[] is
		// expanded.
		assertTrue(printed().startsWith("同步：c[I@"));
		DranenexLog.setPrintAsync(true);
		Print.setPrintAsync(true);
		DranenexLog.warn((Object) null);
		DranenexLog.warn("d");
		assertEquals("异步：null\n异步：d\n", printedAsync("异步：null\n异步：d\n"));
		Print.warn("e", null);
		// This toString throws. The message prints nothing, and f is still printed after it.
		Print.warn(new Object() {
			@Override
			public String toString() {
				throw new IllegalStateException();
			}
		});
		Print.warn("f");
		assertEquals("异步：enull\n异步：f\n", printedAsync("异步：enull\n异步：f\n"));
	}
}
