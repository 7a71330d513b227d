/*
 * Checks ChachaEncriptor.testchacha by decoding its output separately from the encoder. The two
 * appended = signs are stripped before Base64 decoding, the first 8 bytes are read as the nonce,
 * and the rest are XORed with keystream blocks made by chachaCoreRev. The message is longer than
 * 64 bytes, so a second keystream block with counter 1 is needed.
 */
package cz.caltafen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChachaEncriptorTest {
	/**
	 * Reads what testchacha wrote, as the device does: Base64 with "==" appended, 8 nonce bytes
	 * (yyyyMMddkkmmss and FF, as hex digits), then the text XORed with the keystream of the
	 * class's own ChaCha block, keyed by a zero key and the date and time in the nonce.
	 */
	public static String decode(String encoded) {
		assertTrue(encoded.endsWith("=="));
		byte[] bytes = Base64.decode(encoded.substring(0, encoded.length() - 2), Base64.DEFAULT);
		String nonce = "";
		for (int i = 0; i < 8; i++) {
			nonce += String.format("%02X", bytes[i]);
		}
		assertTrue(nonce.endsWith("FF"));
		// ddMMyy20 and FFssmmkk
		int word14 = (int) Long.parseLong(nonce.substring(6, 8) + nonce.substring(4, 6) + nonce.substring(2, 4) + "20", 16);
		int word15 = (int) Long.parseLong("FF" + nonce.substring(12, 14) + nonce.substring(10, 12) + nonce.substring(8, 10), 16);
		ChachaEncriptor block = new ChachaEncriptor();
		byte[] text = new byte[bytes.length - 8];
		for (int i = 0; i < text.length; i++) {
			// A new 64-byte block is computed at each multiple of 64 with i / 64 as the counter in
			// word 12, and block.output holds it until the next one.
			if (i % 64 == 0) {
				int[] state = { 0x61707865, 0x3320646e, 0x79622d32, 0x6b206574, 0, 0, 0, 0, 0, 0, 0, 0,
					i / 64, 0, word14, word15 };
				block.chachaCoreRev(state);
			}
			text[i] = (byte) (bytes[i + 8] ^ block.output[i % 64]);
		}
		return new String(text);
	}

	@Test
	public void encodesNonceThenKeystreamXoredTextAcrossBlocks() {
		String message = "1234;Y0 on;Y2 reg 21.5;Y3 reset 30;Y4 pulse 10;Y5 off;Y6 on;Y7 off;Y8 pulse 600;";
		assertTrue(message.length() > 64);
		long before = System.currentTimeMillis();
		String encoded = new ChachaEncriptor().testchacha(message);

		byte[] bytes = Base64.decode(encoded.substring(0, encoded.length() - 2), Base64.DEFAULT);
		assertEquals(message.length() + 8, bytes.length);
		String nonce = String.format("%02X%02X%02X%02X%02X%02X%02X", bytes[0], bytes[1], bytes[2],
			bytes[3], bytes[4], bytes[5], bytes[6]);
		// The first four nonce bytes hold the date as hex digits, so they match the day formatted
		// before encoding.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(before)), nonce.substring(0, 8));
		// The bytes after the nonce must differ from the plain text, and decode must then give the
		// text back.
		assertNotEquals(message, new String(bytes, 8, message.length()));
		assertEquals(message, decode(encoded));
	}
}
