/*
 * Feeds malformed, wrongly checked and expired inputs to AppSupport, the three validators and
 * LicenseFiles. Logger.lastMessage shows whether the user was told.
 */
package com.brabeza.format;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Made-up keys and missing, expired or restricted data files never pass, and the user is told.
 * No content here carries a right check value.
 */
public class LicenseTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void madeUpKeyIsRefusedAndTheUserAlerted() {
		// A marker message is logged first, so any message the check logs shows up as a change.
		Logger.message(Logger.INFO, "before");
		assertFalse(AppSupport.verifyLicenseKey("not-a-key"));
		assertNotEquals("before", Logger.lastMessage());
	}

	@Test
	public void missingDataFileIsReported() {
		Logger.message(Logger.INFO, "before");
		assertFalse(AppSupport.checkStatus(false, 0, true));
		assertTrue(Logger.lastMessage().contains("missing"));
	}

	@Test
	public void malformedKeysAreRefused() {
		assertFalse(new KeyValidator().validate("ABCD-EFGH", "Someone"));
		assertFalse(new SerialValidator().validate("12-34"));
		assertFalse(new TrialValidator().validate("tomorrow"));
	}

	@Test
	public void keysWithAWrongCheckValueAreRefused() {
		// The serial and trial keys have the right shape, so they are refused at the check value;
		// for the serial, the first ten digits weigh to 285, and 285 % 97 is 91.
		assertFalse(new KeyValidator().validate("0123-4567-89AB-0000", "Someone"));
		// 99 is no remainder modulo 97
		assertFalse(new SerialValidator().validate("1234-5678-9099"));
		assertFalse(new TrialValidator().validate("29991231-00000000"));
	}

	@Test
	public void expiredDataFileIsExpiredAndDoesNotMatch() throws Exception {
		File file = temp.newFile("data");
		// The end date lies in the past; the test expects the file to count as expired, and
		// expects matches(content, 0) to be false.
		Files.writeString(file.toPath(), "status=0\nend=2000-01-01\nrestricted=false\ncheck=00000000\n");
		assertTrue(LicenseFiles.exists(file.getPath()));
		String content = LicenseFiles.read(file.getPath());
		assertTrue(LicenseFiles.isExpired(content));
		assertFalse(LicenseFiles.matches(content, 0));
	}

	@Test
	public void restrictedDataFileIsRestricted() {
		assertTrue(LicenseFiles.isRestricted("status=0\nend=2999-12-31\nrestricted=true\ncheck=00000000\n"));
	}
}
