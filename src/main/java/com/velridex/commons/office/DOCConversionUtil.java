package com.velridex.commons.office;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DOCConversionUtil {

	/*
	 * This singleton instance
	 */
	private static final DOCConversionUtil instance = new DOCConversionUtil();
	static Logger logger = LogManager.getLogger(DOCConversionUtil.class);

	public static DOCConversionUtil getInstance() {
		return instance;
	}

	/**
	 * Output image type codes for convertToImages. The shorter overloads default to FILE_TYPE_PNG
	 * and an empty file name pattern.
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
	 * The office file is first exported to PDF, and image output is meant to be produced from that
	 * PDF. The result of the export call is not inspected.
	 */
	public boolean convertToImages(String officeFile, String imagesFolderPath, String conversionFileFileNamePattern, Integer conversionFileType) {
		logger.debug(".convertToImages start");

		logger.debug(".convertToImages before doc to pdf conversion");
		// The writer_pdf_Export filter paired with the pdf extension selects PDF output.
		DocumentConverter.getInstance().convertDocument(officeFile, "writer_pdf_Export", "pdf");
		logger.debug(".convertToImages after doc to pdf conversion");

		logger.debug(".convertToImages before pdf to images conversion");
		
		
		
		
		logger.debug(".convertToImages after pdf to images conversion");

		logger.debug(".convertToImages end");

		return false;
	}

	/**
	 * Manual run against a fixed local document.
	 */
	public static void main(String[] args) {
		getInstance().convertToImages("C:/temp/Struts.doc", "C:/temp/", "", FILE_TYPE_PNG);
	}
}
