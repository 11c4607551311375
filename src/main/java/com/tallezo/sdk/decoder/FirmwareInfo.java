/*
 * Holds an optional firmware major release and minor build; isAvailable returns true only when
 * both are set.
 */
package com.tallezo.sdk.decoder;

public class FirmwareInfo {

	Integer majorRelease = null;
	Integer minorBuild = null;

	public boolean isAvailable() {
		if ((majorRelease == null) || (minorBuild == null)) {
			return false;
		} else {
			return true;
		}
	}

	public Integer getMajorRelease() {
		return majorRelease;
	}

	public Integer getMinorBuild() {
		return minorBuild;
	}

}
