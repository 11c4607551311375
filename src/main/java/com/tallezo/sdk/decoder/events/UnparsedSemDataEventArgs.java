/*
 * Copies an inclusive slice of a byte buffer into its own array to report input that was not
 * decoded.
 */
package com.tallezo.sdk.decoder.events;

public class UnparsedSemDataEventArgs {

	public byte[] getUnparsedDataBuffer() {
		return unparsedDataBuffer;
	}

	private byte[] unparsedDataBuffer;

	public UnparsedSemDataEventArgs(byte[] buffer, int startIndex, int endIndex){
        // The end index is inclusive, so start 4 and end 7 copy four bytes. An end of start - 1
        // gives an empty array, and anything lower throws NegativeArraySizeException.
        int dataLength = endIndex - startIndex + 1;
        unparsedDataBuffer = new byte[dataLength];
        System.arraycopy( buffer, startIndex, unparsedDataBuffer, 0, dataLength );
	
	}
	

	@Override
	public String toString() {
		return "UNPARSED=" + ((unparsedDataBuffer != null)?new String(unparsedDataBuffer):"");
	}
}
