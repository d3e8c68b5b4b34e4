package com.velridex.commons.dev;

import java.util.List;

/**
 * Development output to standard out.
 */
public class SysOut {

	/**
	 * Prints the values as one line, after the label of the caller.
	 * 
	 * @param values	Values to print
	 * @param label		Names the caller, for example "DBUtil.getColumnNames"
	 */
	public static void print(List<String> values, String label) {
		System.out.println(label + ": " + values);
	}
}
