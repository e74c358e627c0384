package com.renrevex.text;

/**
 *  <p>
 *  Codificación y decodificación Base64
 */

public class CBase64 {
static final String pem_chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
static int     m_o0;
static int     m_o1;
static int     m_state;

// métodos para conversión de bytes java
public static final int toInt(final byte b) { return (b < 0 ? 256 + b : b ); }
/**
 * Maps signed bytes to 0..255, e.g. -1 becomes 255.
 */
public static final int[] toInt(final byte[] b) {
	int[] convert = new int[b.length];
	for (int i = 0; i < b.length; i++) {
		convert[i] = (b[i] < 0 ? 256 + b[i] : b[i] );
	}
	return convert;
}
/**
 * Inverse of toInt: 200 becomes -56. Inputs are expected in 0..255.
 */
public static final byte toByte(final int i) { return (i > 127 ? (byte) (i - 256) : (byte) i ); }
public static final byte[] toByte(final int[] i) {
	byte[] convert = new byte[i.length];
	for (int j = 0; j < convert.length; j++) {
		convert[j] = (i[j] > 127 ? (byte) (i[j] - 256) : (byte) i[j] );
	}
	return convert;
}




/**
 * Every 3 input bytes become 4 characters. A 5-byte input gives one full group plus a 2-byte tail,
 * which is 8 characters ending in one "=".
 */
public static final String Base64Encode(final byte[] data) {
	int c = 0, ptr = 0, left = data.length % 3;
	int length = data.length / 3;
	// Padding and extra chars
	StringBuffer output = new StringBuffer((4 * data.length / 3) + 6);

	for (int i = 0; i < length; i++) {
		// First 6 bits, all from bin 1
		output.append(pem_chars.charAt(toInt(data[ptr]) >>> 2));
		// Next 6 bits, 2 from bin 1 and 4 from bin 2
		output.append(pem_chars.charAt(( (toInt(data[ptr]) & 0x03) << 4 ) | (toInt(data[ptr + 1]) >>> 4)));
		// Next 6 bits 4 from bin 2 and 2 from bin 3
		output.append(pem_chars.charAt(( (toInt(data[ptr + 1]) & 0x0f) << 2 ) | (toInt(data[ptr + 2]) >>> 6)));
		// Last 6 bits, all from bin 3
		output.append(pem_chars.charAt((toInt(data[ptr + 2])) & 0x3f));
		ptr += 3;
	}
	switch (left) {
		case 0 :
			// Nothing to do here!
			break;
		case 1 :
			// One char in this group
			output.append(pem_chars.charAt(toInt(data[ptr]) >>> 2));        // 6 from byte 0
			// The two low bits move to the top of a 6-bit index, and the missing lower bits read
			// as zero.
			c = (toInt(data[ptr]) & 0x03) << 4;                      // 2 from byte 0
			output.append(pem_chars.charAt(c));
			output.append("==");                  // Pad the remaining 2 chars.
			break;
		case 2 :
			// Two chars in this group
			output.append(pem_chars.charAt(toInt(data[ptr]) >>> 2));        // 6 from byte 0
			c = (toInt(data[ptr]) & 0x03) << 4;                      // 2 from byte 0
			c |= (toInt(data[ptr + 1]) >>> 4);                  // 4 from byte 1
			output.append(pem_chars.charAt(c));
			output.append(pem_chars.charAt((toInt(data[ptr + 1]) & 0x0f) << 2));              // 4 from byte 1
																  // 2 bits are pushed in as zero
			output.append("=");                    // pad the remaining char
			break;
	}
	return output.toString();
}
// Synchronized because the group state lives in static fields shared by every caller.
public static final synchronized byte[] Base64Decode(final String data) throws Exception {
	// The buffer is sized above the 3-per-4 ratio, e.g. 8 characters get 16 bytes, and is then cut
	// to ptr.
	byte[] output = new byte[ (data.length() * 3 / 4) + 10];
	int ptr = 0;
	int value;
	m_state = 0;
	for (int i = 0; i < data.length(); i++) {
		char c = data.charAt(i);
		// Each of the four states is one character position within a group. Characters outside the
		// alphabet, such as line breaks, are skipped without advancing.
		switch (m_state) {
			case 0 :
				value = pem_chars.indexOf(c);
				if (value != -1) {
					m_o0 = value;
					m_state++;
				}
				break;
			case 1 :
				// '=' cannot be the second character of a group, because one character carries
				// only 6 bits.
				if (c == '=') {
					throw new Exception("Base64 Padding Failure!");
				}
				value = pem_chars.indexOf(c);
				if (value != -1) {
					m_o1 = value;
					output[ptr++] = (byte) ( (m_o0 << 2) | (m_o1 >>> 4));
					m_state++;
				}
				break;
			case 2 :
				if (c == '=') {
					// Padding ends the group and returns to state 0 without writing a byte.
					m_state = 0;                // Reset state machine.
				}
				else {
					value = pem_chars.indexOf(c);
					if (value != -1) {
						m_o0 = value;
						output[ptr++] = (byte) ( (m_o1 << 4) | (m_o0 >>> 2));
						m_state++;
					}
				}
				break;
			case 3 :
				if (c == '=') {
					m_state = 0;                // Reset state machine.
				}
				else {
					value = pem_chars.indexOf(c);
					if (value != -1) {
						m_o1 = value;
						output[ptr++] = (byte) ( (m_o0 << 6) | m_o1);
						m_state = 0;
					}
				}
				break;
		}
	}
	return truncate(output, ptr);
}
public static final byte[] truncate(final byte[] output, final int length) throws IllegalArgumentException {
	byte[] result = new byte[length];
	// A length above the array size is rejected.
	if (output.length < length) {
		throw new IllegalArgumentException("The length must be less than the current array size.");
	}
	else {
		System.arraycopy(output, 0, result, 0, length);
		return result;
	}
}
public static final byte[] fromString(final String s) {
	final char source[] = s.toCharArray();
	final byte facsimile[] = new byte[source.length];
	for (int i = 0; i < source.length; i++) {
		// Keeps the low 8 bits of each char, so only chars up to 255 map one to one.
		facsimile[i] = toByte(source[i]);
	}
	return facsimile;
}
} // fin de la clase
