/*
 * Exercises document conversion through LibreOffice. A .doc copied from test resources is
 * converted to a PDF and to one image per page, and a .ppt built with POI is rendered to one GIF
 * per slide. A missing input must yield false and write nothing. Every test works in a fresh JUnit
 * temporary folder, so assertImages can count all image files there.
 */
package com.velridex.commons.office;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against LibreOffice listening on localhost:9000.
 */
class OfficeConversionTest {

	@TempDir
	Path dir;

	Path twoPageDoc() throws IOException {
		Path doc = dir.resolve("two-pages.doc");
		Files.copy(getClass().getResourceAsStream("/office/two-pages.doc"), doc);
		return doc;
	}

	void assertImages(String... names) throws IOException {
		for (String name : names) {
			assertNotNull(ImageIO.read(dir.resolve(name).toFile()), name);
		}
		// Exactly the named images may exist. Any extra page image or leftover file fails here;
		// for example, writesOneImageEachDocPage expects exactly four.
		String[] images = dir.toFile().list((folder, name) -> name.matches(".*\\.(png|jpg|gif)"));
		assertEquals(names.length, images.length, String.join(",", images));
	}

	@Test
	void convertsRelativePathToPdf() throws Exception {
		// The path is made relative to the working directory. The PDF must still land beside the
		// source, and isSameFile tolerates a different spelling of that path.
		String relative = Paths.get("").toAbsolutePath().relativize(twoPageDoc()).toString();
		String pdf = DocumentConverter.getInstance().convertDocument(relative, "writer_pdf_Export", "pdf");
		assertTrue(Files.isSameFile(dir.resolve("two-pages.pdf"), Paths.get(pdf)), pdf);
		try (PDDocument document = Loader.loadPDF(new File(pdf))) {
			assertEquals(2, document.getNumberOfPages());
		}
	}

	@Test
	void writesOneImageEachDocPage() throws Exception {
		String doc = twoPageDoc().toString();
		DOCConversionUtil util = DOCConversionUtil.getInstance();
		assertTrue(util.convertToImages(doc, dir.toString()));
		assertTrue(util.convertToImages(doc, dir.toString(), "page-", DOCConversionUtil.FILE_TYPE_JPG));
		assertImages("1.png", "2.png", "page-1.jpg", "page-2.jpg");
	}

	@Test
	void writesOneImageEachSlide() throws Exception {
		Path ppt = dir.resolve("slides.ppt");
		try (HSLFSlideShow slideShow = new HSLFSlideShow(); OutputStream out = Files.newOutputStream(ppt)) {
			slideShow.createSlide().addTitle().setText("First slide");
			slideShow.createSlide().addTitle().setText("Second slide");
			slideShow.write(out);
		}
		assertTrue(PPTConversionUtil.getInstance().convertToImages(ppt.toString(), dir.toString(), "slide-", PPTConversionUtil.FILE_TYPE_GIF));
		BufferedImage first = ImageIO.read(dir.resolve("slide-1.gif").toFile());
		assertEquals(720, first.getWidth());
		assertEquals(0xFFFFFF, first.getRGB(0, 0) & 0xFFFFFF);
		// Scans the top 100 rows of the 720-pixel-wide image, 72,000 pixels, with column i % 720
		// and row i / 720. Finding any non-white pixel shows the title was drawn, while the corner
		// pixel stays white.
		assertTrue(IntStream.range(0, 720 * 100).anyMatch(i -> (first.getRGB(i % 720, i / 720) & 0xFFFFFF) != 0xFFFFFF), "title drawn");
		assertImages("slide-1.gif", "slide-2.gif");
	}

	@Test
	void missingFileGivesFalse() {
		String missing = dir.resolve("missing.doc").toString();
		assertFalse(DOCConversionUtil.getInstance().convertToImages(missing, dir.toString()));
		assertFalse(PPTConversionUtil.getInstance().convertToImages(missing, dir.toString()));
		// Neither failed call left any file behind in the temporary folder.
		assertEquals(0, dir.toFile().list().length);
	}
}
