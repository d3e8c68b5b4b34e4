/*
 * Checks that encode replaces colons, semicolons, quotes and percent signs with marker text, that
 * decode restores the exact original, and that decode returns null for null.
 */
package com.velridex.commons.persistance;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlEncoderDecoderTest {

	@Test
	void encodeHidesSpecialCharactersAndDecodeRestoresThem() {
		SqlEncoderDecoder coder = SqlEncoderDecoder.getInstance();
		String text = "a:b; it's \"50%\"";
		String encoded = coder.encode(text);
		assertEquals("asome_sql_encoded_char_colonb", coder.encode("a:b"));
		assertFalse(encoded.matches(".*[:;'\"%].*"), encoded);
		assertEquals(text, coder.decode(encoded));
		assertNull(coder.decode(null));
	}
}
