package com.dranenex.myqdp.print.utils;

import static org.junit.Assert.assertEquals;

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
		stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void restore() {
		System.setOut(stdout);
		DranenexLog.setLevel(LogLevel.Warn);
		DranenexLog.setPrintLog(true);
		Print.setPrintLevel("warn");
		Print.setPrintLog(true);
	}

	private String printed() {
		String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
		out.reset();
		return text;
	}

	@Test
	public void dranenexLogLevels() {
		DranenexLog.setLevel(LogLevel.Error);
		DranenexLog.info("i");
		DranenexLog.warn("w");
		DranenexLog.error("e");
		assertEquals("同步：e\n", printed());
		DranenexLog.setLevel(LogLevel.Info);
		DranenexLog.debug("d");
		DranenexLog.info("i");
		DranenexLog.warn("w", 1);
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
}
