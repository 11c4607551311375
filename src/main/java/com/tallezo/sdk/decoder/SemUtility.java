package com.tallezo.sdk.decoder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Static helpers for the byte framing. Message-type bytes are 96..127, data bytes are 32..95, and
 * each data byte carries 6 bits (value - 32).
 */
public class SemUtility
{
	/**
	 * Checks if the byte is a 'message' type byte (range 96 - 127)
	 * @param messageByte
	 * @return
	 */
	public static boolean isMessageType(byte messageByte)
	{
		// Java bytes are signed, so any value of 128 or more reads as negative and is rejected
		// here.
		return (messageByte >= 96 && messageByte <=127);
	}
	
	/**
	 * Checks if the byte can be part of a data stream
	 * @param byteToCheck
	 * @return
	 */
	public static boolean isDataType(byte byteToCheck)
	{
		// 64 values, exactly one 6-bit group per byte.
		return (byteToCheck >= 32) && (byteToCheck <= 95);
	}
	
	/**
     * transform 2 bytes into one integer
     * @param inputBuffer should be long enough
     * @param startIndex
     * @return
     */
    public static int readMessageData(byte[] inputBuffer, int startIndex)
    {
    	// Skips the type byte at startIndex, so the buffer needs at least startIndex + 3 bytes.
    	// Example: bytes 65 and 34 give (65-32) + 64*(34-32) = 33 + 128 = 161.
    	int messagedataLSB = inputBuffer[startIndex + 1];
    	int messagedataMSB = inputBuffer[startIndex + 2];
    	messagedataLSB -= 32;
    	messagedataMSB -= 32;
    	// The largest result is 63 + 64*63 = 4095, a 12-bit value.
    	int messagedata = messagedataLSB + 64 * messagedataMSB;
    	return messagedata;
    }
    
	/**
	 * Round a double value to the specified decimal places
	 * @param valueToRound
	 * @param decimalPlaces
	 * @return
	 */
	public static double round(double valueToRound, int decimalPlaces)
	{
		// DecimalFormat rounds HALF_EVEN, so round(1.25, 1) gives 1.2, not 1.3.
		StringBuilder pattern = new StringBuilder("#.");
		for (int i = 0; i < decimalPlaces; i++)
			pattern.append("#");
		// Locale.ROOT keeps the '.' separator that parseDouble reads back.
		DecimalFormat df = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
		return Double.parseDouble(df.format(valueToRound));
	}
	
	public static byte[] encodeMessageData(char messageTypeChar, int messageData)
	{
		if (messageTypeChar < 96 || messageTypeChar > 127)
			throw new IllegalArgumentException("Invalid message type!");
		
		byte[] result = new byte[3];
		
		result[0] = (byte)messageTypeChar;
		
		// Low 6 bits, shifted into the data range. Example: 161 gives 161 & 63 = 33, so the byte
		// is 65. The next byte is (161 >> 6) & 63 = 2, so it is 34. Bits above the 12th are
		// dropped.
		result[1] = (byte) ((messageData & 0x3f) + 32);
		
		result[2] = (byte) (((messageData >> 6) & 0x3f) + 32);
		
		return result;
	}
	
	public static byte[] encodeExtendedMessageData(char messageTypeChar, int messageData)
	{
		if (messageTypeChar > 95)
			throw new IllegalArgumentException("Invalid extended message type!");
		
		byte[] result = new byte[4];
		
		// The 'b' prefix makes this a 4-byte message. isValidMessage and getMessageLength key on
		// the same byte.
		result[0] = (byte)'b';
		
		result[1] = (byte)messageTypeChar;
		
		result[2] = (byte) ((messageData & 0x3f) + 32);
		
		result[3] = (byte) (((messageData >> 6) & 0x3f) + 32);
		
		return result;
	}
	
	/**
	 * Interprets a 12-bit value as signed. 4095 becomes -1, 2048 becomes -2048, and 2047 stays
	 * 2047.
	 */
	public static int twosComplement(int nonCompliantValue)
    {
    	if ( nonCompliantValue > 2047 )
    		return ( nonCompliantValue - 4096 );
    	
    	return nonCompliantValue;
    }
	
	/**
	 * Returns a META message (DT, SY, VI, EV) from a given byte array starting at the specified index. 
	 * @param inputBuffer
	 * @param startIndex
	 * @return
	 */
	public static String getMetaMessage(byte[] inputBuffer, int startIndex)
	{
		// Returns null for a null buffer, an unknown prefix, or too few remaining bytes. DT and SY
		// take 26 bytes; VI and EV take 10. Each length test comes before the indexing, so a short
		// buffer is never read past its end.
		String result = null;
		if (inputBuffer == null)
			return result;
		
		// DT and SY meta messages are 26 bytes long
		int lengthDateTime = 26;
		
		int remainingSize = inputBuffer.length - startIndex;
		
		
		if (remainingSize >= lengthDateTime && inputBuffer[startIndex] == 'D' && inputBuffer[startIndex + 1] == 'T' && inputBuffer[startIndex + 2] == ':')
		{
			result = new String(inputBuffer, startIndex, lengthDateTime);
		}
		else if (remainingSize >= lengthDateTime && inputBuffer[startIndex] == 'S' && inputBuffer[startIndex + 1] == 'Y' && inputBuffer[startIndex + 2] == ':')
		{
			result = new String(inputBuffer, startIndex, lengthDateTime);
		}
		else if (remainingSize >= 10 && inputBuffer[startIndex] == 'V' && inputBuffer[startIndex + 1] == 'I' && inputBuffer[startIndex + 2] == ':')
		{
			result = new String(inputBuffer, startIndex, 10);
		}
		else if (remainingSize >= 10 && inputBuffer[startIndex] == 'E' && inputBuffer[startIndex + 1] == 'V' && inputBuffer[startIndex + 2] == ':')
		{
			result = new String(inputBuffer, startIndex, 10);
		}
		else
		{
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Determine if the given index in the inputBufer starts a valid message
	 * @param inputBuffer
	 * @param startIndex
	 * @return
	 */
	public static boolean isValidMessage(byte[] inputBuffer, int startIndex)
	{
		if (inputBuffer == null)
			return false;
		
		int remainingCount = inputBuffer.length - startIndex;
		
		// Also covers a startIndex at or past the end of the buffer.
		if (remainingCount < 3)
		{
			// not a valid message type by definition
			return false;
		}

		// check for valid message type
		boolean validMessageType = SemUtility.isMessageType(inputBuffer[startIndex]);

		if (!validMessageType)
			return false;

		// check for valid extended message type
		if (inputBuffer[startIndex] == 'b') // extended message type
		{
			// Cannot validate as requires another byte
			if (remainingCount < 4)
			{
				return false;
			}
			
			// The extended type sits after the two 6-bit data bytes and must itself be a data
			// byte.
			boolean validExtendedMessageType = SemUtility.isDataType(inputBuffer[startIndex + 3]);
			
			if (!validExtendedMessageType)
				return false;
		}
		
		if (!SemUtility.isDataType(inputBuffer[startIndex + 1]) || 
				!SemUtility.isDataType(inputBuffer[startIndex + 2]))
			return false;
		
		return true;
	}
	
	/**
	 * Returns length of the message starting a given index
	 * @param inputBuffer
	 * @param startIndex
	 * @return
	 */
	public static int getMessageLength(byte[] inputBuffer, int startIndex)
	{
		// A result of 0 means no message starts here, so callers can use it to skip a byte.
		if (!SemUtility.isValidMessage(inputBuffer, startIndex))
			return 0;
		
		if (inputBuffer[startIndex] == 'b') 
			return 4;
		
		return 3;
	}

	/**
	 * Returns the provided value encoded with the <b>bits</b> provided.
	 * @see decodeTwosComplement
	 * @param toEncode Value to encode
	 * @param bits Number of bits to encode the <b>value</b>
	 * @return encoded integer
	 * @throws IllegalArgumentException
	 */
	public static int encodeTwosComplement(int toEncode,
			int bits)throws IllegalArgumentException {
		if (bits > 32 || bits < 2){
			throw new IllegalArgumentException("Can only encode in to storage of between 2 - 32 bits");
		}
		
		long maxValue = (long)Math.pow(2, bits - 1) - 1; 
		long minValue = -1 * (long)Math.pow(2, bits - 1); 
		
		if (toEncode < minValue || toEncode > maxValue)
			throw new IllegalArgumentException("The value "+toEncode+" cannot be encoded in "+bits+" bits.");
		
		// All ones across the low `bits` bits. Example: bits 4 gives 15.
		int mask = (int)(long)(Math.pow(2, bits)-1);
		
		if (toEncode >= 0)
			return toEncode & mask;
		
		// Negation by invert-plus-one. Example: encode(-1, 4): 1, then ~1 & 15 = 14, then 15.
		int withoutSign = Math.abs(toEncode) & mask;
		
		int normal = ~withoutSign & mask;
		
		normal += 1;
		
		normal = normal & mask;
		
		return normal;
	}

	/**
	 * Returns a signed integer from an encoded unsigned integer using the bits provided
	 * @see encodeTwosComplement
	 * @param encoded Value to encode
	 * @param bits Number of bits to encode the <b>value</b>
	 * @return returns the signed value
	 * @throws IllegalArgumentException
	 */
	public static int decodeTwosComplement(int encoded,
			int bits)throws IllegalArgumentException {
		if (bits < 2 || bits > 32){
			throw new IllegalArgumentException("Can only decode data encoded in storage between 2 - 32 bits");
		}
		int overflow = (int)(long)Math.pow(2, bits);

		// Bits above `bits` are ignored. Example: decode(15, 4): 15 > 7, so the result is -16 + 15
		// = -1.
		int result = encoded & (overflow-1);
		
		int maxValue = (int)(Math.pow(2, bits-1) - 1);
		
		// test for negative
		if (result > maxValue){
			return -overflow+result;
		}
		return result;
	}

}
