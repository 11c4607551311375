package com.tallezo.misc;

/**
 * Decodes Base64 text, as the licence check reads its key and code blocks. The decoding is
 * handed to java.util.Base64.
 */
public class Base64 {

	/**
	 * Decodes standard Base64 text.
	 * @param str The Base64 text.
	 * @param flags Decoding options; 0 is standard Base64, the only form the SDK uses.
	 * @return The decoded bytes.
	 */
	public static byte[] decode(String str, int flags) {
		return java.util.Base64.getDecoder().decode(str);
	}
}
