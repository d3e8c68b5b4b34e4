/*
 * Swaps colon, semicolon, single quote, double quote and percent for fixed word tokens and back,
 * so text holding them can sit inside SQL or HQL field content. Both methods walk the map's key
 * and value views in step, taking one character and its token on each pass. decode returns null
 * for null input.
 */
package com.velridex.commons.persistance;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is a simple encoder/decoder that is used to encode some SQL and HQl characters
 * so they can be handled as a part of fields content.
 */
public class SqlEncoderDecoder {

	/*
	 * This singleton instance
	 */
	private static final SqlEncoderDecoder instance = new SqlEncoderDecoder();
	static Logger logger = LogManager.getLogger(SqlEncoderDecoder.class);

	public static SqlEncoderDecoder getInstance() {
		return instance;
	}
	
	private final Map<String, String> encoderMap = new HashMap<String, String>();

	private SqlEncoderDecoder() {
		// Keys go to replaceAll as regular expressions. None of these five characters is special
		// in a regex, so each matches literally: encode("a:b") gives
		// "asome_sql_encoded_char_colonb", and decode turns it back.
		encoderMap.put(":", "some_sql_encoded_char_colon");
		encoderMap.put(";", "some_sql_encoded_char_semicolon");
		encoderMap.put("'", "some_sql_encoded_char_singlequote");
		encoderMap.put("\"", "some_sql_encoded_char_doublequote");
		encoderMap.put("%", "some_sql_encoded_char_percent");
	}

	public String encode(String hqlPart) {
		// replace some special chars
		String encoded = hqlPart;

		Set<String> set = encoderMap.keySet();
		Collection<String> collection = encoderMap.values();

		Iterator<String> iterK = set.iterator();
		Iterator<String> iterV = collection.iterator();

		while (iterK.hasNext()) {
			String nextKey = iterK.next();
			String nextValue = iterV.next();

			encoded = encoded.replaceAll(nextKey, nextValue);
		}
		return encoded;
	}

	public String decode(String hqlPart) {
		if (hqlPart == null) {
			return null;
		}

		// replace some special chars
		String decoded = hqlPart;

		Set<String> set = encoderMap.keySet();
		Collection<String> collection = encoderMap.values();

		Iterator<String> iterK = set.iterator();
		Iterator<String> iterV = collection.iterator();

		while (iterK.hasNext()) {
			String nextKey = iterK.next();
			String nextValue = iterV.next();

			decoded = decoded.replaceAll(nextValue, nextKey);
		}
		return decoded;
	}
}
