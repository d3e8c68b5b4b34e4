package com.velridex.commons.office;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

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

	public boolean convertToImages(String officeFile, String imagesFolderPath, String conversionFileNamePattern) {
		return convertToImages(officeFile, imagesFolderPath, conversionFileNamePattern, FILE_TYPE_PNG);
	}

	public boolean convertToImages(String officeFile, String imagesFolderPath, Integer conversionFileType) {
		return convertToImages(officeFile, imagesFolderPath, "", conversionFileType);
	}

	/**
	 * The office file is first exported to PDF, and each page of that PDF is then written into
	 * imagesFolderPath as conversionFileNamePattern plus the page number, from 1, with the
	 * extension of conversionFileType. A failed export or rendering gives false.
	 */
	public boolean convertToImages(String officeFile, String imagesFolderPath, String conversionFileNamePattern, Integer conversionFileType) {
		logger.debug(".convertToImages start");

		logger.debug(".convertToImages before doc to pdf conversion");
		// The writer_pdf_Export filter paired with the pdf extension selects PDF output.
		String pdfFile = DocumentConverter.getInstance().convertDocument(officeFile, "writer_pdf_Export", "pdf");
		logger.debug(".convertToImages after doc to pdf conversion");
		if (pdfFile == null) {
			return false;
		}

		logger.debug(".convertToImages before pdf to images conversion");
		try (PDDocument pdf = Loader.loadPDF(new File(pdfFile))) {
			PDFRenderer renderer = new PDFRenderer(pdf);
			for (int page = 0; page < pdf.getNumberOfPages(); page++) {
				if (!writeImage(renderer.renderImage(page), imagesFolderPath, conversionFileNamePattern, page + 1, conversionFileType)) {
					return false;
				}
			}
		} catch (IOException e) {
			logger.debug(".convertToImages e=" + e);
			return false;
		}
		logger.debug(".convertToImages after pdf to images conversion");

		logger.debug(".convertToImages end");

		return true;
	}

	/**
	 * Writes one image as imagesFolderPath/pattern + number + ".png", ".jpg" or ".gif" after the
	 * file type code. Gives false when no image writer takes the image.
	 */
	static boolean writeImage(BufferedImage image, String imagesFolderPath, String pattern, int number, Integer fileType) throws IOException {
		String format = FILE_TYPE_JPG.equals(fileType) ? "jpg" : FILE_TYPE_GIF.equals(fileType) ? "gif" : "png";
		return ImageIO.write(image, format, new File(imagesFolderPath, pattern + number + "." + format));
	}

	/**
	 * Manual run against a fixed local document.
	 */
	public static void main(String[] args) {
		getInstance().convertToImages("C:/temp/Struts.doc", "C:/temp/", "", FILE_TYPE_PNG);
	}
}
