/*
 * Renders every slide of a binary PowerPoint file to an image file with Apache POI. The short
 * overloads fill in an empty name pattern and PNG. The full overload draws each slide and passes
 * it to DOCConversionUtil.writeImage, which picks the extension and writes the file.
 */
package com.velridex.commons.office;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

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
	 * These codes equal DOCConversionUtil's by value, and writeImage compares them with equals, so
	 * either class's constants work.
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
	 * Draws each slide of the .ppt file at the slide size onto a white image, written into
	 * imagesFolderPath as conversionFileNamePattern plus the slide number, from 1, with the
	 * extension of conversionFileType. Returns true when every image is written. A missing or
	 * unreadable file is logged at debug level and gives false.
	 */
	public boolean convertToImages(String officeFile, String imagesFolderPath, String conversionFileNamePattern, Integer conversionFileType) {
		logger.debug(".convertToImages start");

		try (InputStream stream = new FileInputStream(officeFile); HSLFSlideShow slideShow = new HSLFSlideShow(stream)) {
			// One page size from the presentation is used for every slide.
			Dimension size = slideShow.getPageSize();
			for (HSLFSlide slide : slideShow.getSlides()) {
				// TYPE_INT_RGB has no alpha, so the white fill below gives a white background
				// under whatever the slide draws.
				BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = image.createGraphics();
				graphics.setPaint(Color.WHITE);
				graphics.fillRect(0, 0, size.width, size.height);
				slide.draw(graphics);
				graphics.dispose();
				// Slide numbers start at 1, so with an empty pattern and PNG the third slide
				// becomes 3.png. A rejected write stops at once, and try-with-resources still
				// closes the show and the stream.
				if (!DOCConversionUtil.writeImage(image, imagesFolderPath, conversionFileNamePattern, slide.getSlideNumber(), conversionFileType)) {
					return false;
				}
			}
			  return true;
		} catch(FileNotFoundException e1) {
			  logger.debug(".convertToImages e1="+e1);
		} catch(IOException e) {
		   logger.debug(".convertToImages e="+e);
		}
		// Reached only after a caught exception, since success returns inside the try.
		logger.debug(".convertToImages end");

		return false;
	}

	public static void main(String[] args) {
		getInstance().convertToImages("C:/temp/JavaScript_AJAX.ppt", "C:/temp/", "", FILE_TYPE_PNG);
	}
}
