/*
 * Checks CBase64 round trips for inputs of different lengths, skipping of line breaks, the byte
 * and int conversion helpers, and the errors for bad padding and bad truncation.
 */
package com.renrevex.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CBase64Test {

	@Test
	void codificaDescodificaYRechazaElRellenoMalPuesto() throws Exception {
		assertEquals("SG9sYSBtdW5kbw==", CBase64.Base64Encode("Hola mundo".getBytes()));
		// Every 3 bytes become 4 characters, so inputs of 1, 2, 3 and 4 bytes end with two, one,
		// zero and two '=' signs; values of 0x80 and above check sign handling.
		byte[][] datos = { { (byte) 0xff }, { 1, (byte) 0x80 }, { (byte) 0xc8, 2, 3 }, { 4, 5, 6, 7 } };
		String[] esperados = { "/w==", "AYA=", "yAID", "BAUGBw==" };
		for (int i = 0; i < datos.length; i++) {
			assertEquals(esperados[i], CBase64.Base64Encode(datos[i]));
			assertArrayEquals(datos[i], CBase64.Base64Decode(esperados[i]));
		}
		// The CRLF inside the text is expected to be skipped while decoding.
		assertArrayEquals(new byte[] { 4, 5, 6, 7 }, CBase64.Base64Decode("BAUG\r\nBw=="));
		// toInt reads a byte as unsigned, so -1 gives 255; toByte wraps, so 200 gives 200 - 256 =
		// -56.
		assertEquals(255, CBase64.toInt((byte) -1));
		assertEquals(-56, CBase64.toByte(200));
		assertArrayEquals(new int[] { 255, 1 }, CBase64.toInt(new byte[] { -1, 1 }));
		assertArrayEquals(new byte[] { -56, 1 }, CBase64.toByte(new int[] { 200, 1 }));
		// fromString gives one byte per character, so U+00E9 (233) becomes 233 - 256 = -23.
		assertArrayEquals(new byte[] { 65, -23 }, CBase64.fromString("A\u00e9"));
		// Asking for 3 bytes from a 2-byte array is rejected.
		assertThrows(IllegalArgumentException.class, () -> CBase64.truncate(new byte[2], 3));

		// Padding followed by data is rejected with this message; the next decode shows the class
		// still works afterwards.
		Exception e = assertThrows(Exception.class, () -> CBase64.Base64Decode("Q=Q="));
		assertEquals("Base64 Padding Failure!", e.getMessage());
		assertArrayEquals("Hola mundo".getBytes(), CBase64.Base64Decode("SG9sYSBtdW5kbw=="));
	}
}
