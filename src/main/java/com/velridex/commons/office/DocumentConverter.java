package com.velridex.commons.office;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DocumentConverter {

	/*
	 * This singleton instance
	 */
	private static final DocumentConverter instance = new DocumentConverter();
	static Logger logger = LogManager.getLogger(DocumentConverter.class);

	public static DocumentConverter getInstance() {
		return instance;
	}
	
	/**
	 * Defaults to localhost, port 9000.
	 */
	private String stringHost = "localhost";
	private String stringPort = "9000";
	
	/**
	 * Takes the source path, an export filter name and the target file extension.
	 */
	public String convertDocument(String stringDocumentName, String stringConvertType, String stringExtension) {
		return null;
	}

	public static void main(String[] args) {
		String stringSourceFile = "E:/SAMPLE-REPO/TEST/Test.doc";
		getInstance().convertDocument(stringSourceFile, "writer_pdf_Export", "pdf");
	}
}
