package com.velridex.commons.office;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PPTConversionUtil {

	/*
	 * This singleton instance
	 */
	private static final PPTConversionUtil instance = new PPTConversionUtil();
	static Logger logger = LogManager.getLogger(PPTConversionUtil.class);

	public static PPTConversionUtil getInstance() {
		return instance;
	}

	/**
	 * Output image type codes. The shorter overloads default to FILE_TYPE_PNG and an empty
	 * pattern.
	 */
	public static final Integer FILE_TYPE_PNG = 1;
	public static final Integer FILE_TYPE_JPG = 2;
	public static final Integer FILE_TYPE_GIF = 3;

	public boolean convertToImages(String officeFile, String imagesFolderPath) {
		return convertToImages(officeFile, imagesFolderPath, "", FILE_TYPE_PNG);
	}

	public boolean convertToImages(String officeFile, String imagesFolderPath, String conversionFileFileNamePattern) {
		return convertToImages(officeFile, imagesFolderPath, conversionFileFileNamePattern, FILE_TYPE_PNG);
	}

	public boolean convertToImages(String officeFile, String imagesFolderPath, Integer conversionFileType) {
		return convertToImages(officeFile, imagesFolderPath, "", conversionFileType);
	}

	/**
	 * Returns true when the office file can be opened for reading. A missing or unreadable file is
	 * logged at debug level and gives false.
	 */
	public boolean convertToImages(String officeFile, String imagesFolderPath, String conversionFileFileNamePattern, Integer conversionFileType) {
		logger.debug(".convertToImages start");

		try {
			
			new FileInputStream(officeFile);

			  return true;
		} catch(FileNotFoundException e1) {
			  logger.debug(".convertToImages e1="+e1);
		} catch(IOException e) {
		   logger.debug(".convertToImages e="+e);
		}
		logger.debug(".convertToImages end");

		return false;
	}

	public static void main(String[] args) {
		getInstance().convertToImages("C:/temp/JavaScript_AJAX.ppt", "C:/temp/", "", FILE_TYPE_PNG);
	}
}
