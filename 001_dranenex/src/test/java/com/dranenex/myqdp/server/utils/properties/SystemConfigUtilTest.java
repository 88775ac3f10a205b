/*
 * Checks that SystemConfigUtil reads system-config/system-config.properties under the working
 * directory on every call. With no file the value is null. After the file is written, the trimmed
 * value comes back, and a rewrite is seen by the next call.
 */
package com.dranenex.myqdp.server.utils.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * SystemConfigUtil reads system-config/system-config.properties of the working directory anew on
 * each call; while it cannot be read, a value is null.
 */
public class SystemConfigUtilTest {

	@Test
	public void readsFileOfWorkingDirectory() throws Exception {
		// The directory comes from user.dir, so the test writes where SystemConfigUtil looks. The
		// finally block deletes the file before the directory, which must be empty to be removed.
		Path dir = Paths.get(System.getProperty("user.dir"), "system-config");
		Path file = dir.resolve("system-config.properties");
		// This holds only if no such file exists before the test runs.
		assertNull(SystemConfigUtil.getConInfo("server.port"));
		Files.createDirectories(dir);
		try {
			Files.write(file, "server.port = 9090 \n".getBytes(StandardCharsets.UTF_8));
			assertEquals("9090", SystemConfigUtil.getConInfo("server.port"));
			Files.write(file, "server.port=9091\n".getBytes(StandardCharsets.UTF_8));
			assertEquals("9091", SystemConfigUtil.getConInfo("server.port"));
		} finally {
			Files.deleteIfExists(file);
			Files.deleteIfExists(dir);
		}
	}
}
