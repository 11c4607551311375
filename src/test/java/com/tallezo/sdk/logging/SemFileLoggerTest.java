/*
 * Tests check that SemFileLogger writes exactly the requested slice of bytes and that its open
 * mode decides whether an existing file is replaced or extended. They use files in a JUnit
 * temporary folder that is removed after each test.
 */
package com.tallezo.sdk.logging;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SemFileLoggerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Closing after the single write lets the test read back the finished file.
	 */
	private static void log(File file, SemFileLogger.OpenMode mode, String text, int offset, int length) throws Exception {
		SemFileLogger logger = new SemFileLogger(file.getPath(), mode);
		logger.write(null, text.getBytes("US-ASCII"), offset, length);
		logger.close();
	}

	@Test
	public void overwriteReplacesAndAppendAdds() throws Exception {
		File file = folder.newFile("session.sem");
		Files.write(file.toPath(), "old content".getBytes("US-ASCII"));

		log(file, SemFileLogger.OpenMode.CreateOrOverwrite, "h !", 0, 3);
		assertArrayEquals("h !".getBytes("US-ASCII"), Files.readAllBytes(file.toPath()));

		log(file, SemFileLogger.OpenMode.CreateOrAppend, "t@(", 0, 3);
		assertArrayEquals("h !t@(".getBytes("US-ASCII"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void writeStoresLengthBytesFromOffset() throws Exception {
		// The file is not created beforehand, so CreateOrAppend must create it; bytes 2 through 5
		// of the text are expected.
		File file = new File(folder.getRoot(), "new.sem");
		log(file, SemFileLogger.OpenMode.CreateOrAppend, "xxbE !yy", 2, 4);
		assertArrayEquals("bE !".getBytes("US-ASCII"), Files.readAllBytes(file.toPath()));
	}
}
