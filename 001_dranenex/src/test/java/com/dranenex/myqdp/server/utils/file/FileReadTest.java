package com.dranenex.myqdp.server.utils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * FileRead and FieldRead hand each line of a stream or a file on, with its index from 0.
 */
public class FileReadTest {

	/**
	 * Tests build their input from UTF-8 bytes so that the result does not depend on the platform
	 * charset.
	 */
	private static ByteArrayInputStream text(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * By default the lines are joined without their line breaks; with false they are listed.
	 */
	@Test
	public void joinsOrListsLines() throws Exception {
		// Each test makes its own temp file, and deleteOnExit removes it when the JVM ends, even
		// if an assertion fails.
		File file = File.createTempFile("fileRead", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "a\nb\n".getBytes(StandardCharsets.UTF_8));
		// "a\nb\n" gives "ab": the breaks are dropped, and the trailing newline adds no empty
		// line.
		assertEquals("ab", new FileRead().execute(file.getPath()).getContent());
		// "\r\n" counts as one break, so no "\r" is left on "a".
		assertEquals(Arrays.asList("a", "b"), new FileRead(false).execute(text("a\r\nb")).getContentList());
		// A path that does not exist throws the CustomException of the exception package, not an
		// IO exception.
		assertThrows(CustomException.class, () -> new FileRead().execute(file.getPath() + ".missing"));
	}

	/**
	 * A subclass's toExecute gets each line with its index; a preExecute that declines reads nothing.
	 */
	@Test
	public void fieldReadHandsOnEachLine() throws Exception {
		List<String> lines = new ArrayList<>();
		FieldRead read = new FieldRead() {
			@Override
			protected void toExecute(int line, String lineString) {
				lines.add(line + ":" + lineString);
			}
		}.execute(text("x\ny\nz"));
		assertEquals(Arrays.asList("0:x", "1:y", "2:z"), lines);
		// After the last line, line is 3: one past the index of "z", which is 2.
		assertEquals(3, read.line);
		// When preExecute returns false, execute returns null instead of the reader.
		assertNull(new FieldRead() {
			@Override
			protected boolean preExecute() {
				return false;
			}
		}.execute(text("x")));
	}

	/**
	 * Text in a charset other than the platform's is read in the charset given, from a stream
	 * and from a file.
	 */
	@Test
	public void readsInGivenCharset() throws Exception {
		// In GBK these characters have other bytes than in UTF-8, so decoding in the wrong charset
		// fails the assertion.
		byte[] gbk = "\u4e2d\u6587".getBytes(Charset.forName("GBK"));
		assertEquals("\u4e2d\u6587", new FileRead().execute(new ByteArrayInputStream(gbk), "GBK").getContent());
		File file = File.createTempFile("fileRead", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), gbk);
		assertEquals("\u4e2d\u6587", new FileRead().execute(file.getPath(), "GBK").getContent());
	}

	/**
	 * A file that cannot be read is an error, and finsh does not run.
	 */
	@Test
	public void fieldReadMissingFile() {
		List<String> done = new ArrayList<>();
		FieldRead read = new FieldRead() {
			@Override
			protected void finsh() {
				done.add("finsh");
			}
		};
		// This is the CustomException of the utils package, not the one of utils.exception
		// imported above.
		assertThrows(com.dranenex.myqdp.server.utils.CustomException.class, () -> read.execute("missing-field-read.txt"));
		// done stays empty because finsh is not called when the file cannot be opened.
		assertEquals(new ArrayList<String>(), done);
	}
}
