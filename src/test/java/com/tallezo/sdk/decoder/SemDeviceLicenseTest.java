/*
 * Tests that SemDevice's constructor refuses both the default licence and a made-up developer with
 * a well-formed code. The second test writes into the shared licence object returned by
 * getLicense, and restores both fields in finally so that later tests see the original values.
 */
package com.tallezo.sdk.decoder;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SemDeviceLicenseTest {

	@Test
	public void refusesTheShippedDefaultLicence() {
		assertThrows(BadLicenseException.class, SemDevice::new);
	}

	@Test
	public void refusesAMadeUpDeveloperAndCode() {
		SDKLicense license = SemDevice.getLicense();
		String developerName = license.developerName;
		String licenseCode = license.licenseCode;
		try {
			license.developerName = "Made Up Developer";
			// Two whole 172-character blocks, so the code goes through the decoding and the RSA step.
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 86; i++) code.append("Qk");
			license.licenseCode = code.toString() + code.toString();
			assertThrows(BadLicenseException.class, SemDevice::new);
		} finally {
			license.developerName = developerName;
			license.licenseCode = licenseCode;
		}
	}
}
