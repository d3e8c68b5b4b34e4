/*
 * Converts a document by driving a running office process over a UNO socket bridge.
 * convertDocument builds a local component context only to get a connector and a bridge factory.
 * It opens a urp bridge to stringHost:stringPort and gets the remote service manager and its
 * Desktop. It then loads the source hidden, stores it with the named export filter, closes the
 * document and disposes the bridge. toUrl and property shape the paths and the load or store
 * options, and DOCConversionUtil uses this class for its PDF step and checks for the null failure
 * result.
 */
package com.velridex.commons.office;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.XBridge;
import com.sun.star.bridge.XBridgeFactory;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.XConnector;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.XCloseable;

import java.io.File;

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
	 * Address of the office listener used by every conversion; nothing shown changes it.
	 */
	private String stringHost = "localhost";
	private String stringPort = "9000";
	
	/**
	 * Takes the source path, an export filter name and the target file extension. The converter
	 * service on stringHost:stringPort loads the source hidden and stores it with that filter beside
	 * the source, under the given extension in place of its own.
	 * 
	 * @return	The path of the file written, or null when the conversion fails
	 */
	public String convertDocument(String stringDocumentName, String stringConvertType, String stringExtension) {
		try {
			File source = new File(stringDocumentName).getAbsoluteFile();
			String name = source.getName();
			// dot > 0 strips only a real extension: "Test.doc" with "pdf" gives "Test.pdf" in the
			// same folder, while ".profile" or "notes" keep the whole name and give ".profile.pdf"
			// or "notes.pdf".
			int dot = name.lastIndexOf('.');
			File target = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + stringExtension);

			XComponentContext localContext = Bootstrap.createInitialComponentContext(null);
			XMultiComponentFactory localFactory = localContext.getServiceManager();
			XConnector connector = UnoRuntime.queryInterface(XConnector.class,
					localFactory.createInstanceWithContext("com.sun.star.connection.Connector", localContext));
			XBridgeFactory bridgeFactory = UnoRuntime.queryInterface(XBridgeFactory.class,
					localFactory.createInstanceWithContext("com.sun.star.bridge.BridgeFactory", localContext));
			XBridge bridge = bridgeFactory.createBridge("", "urp",
					connector.connect("socket,host=" + stringHost + ",port=" + stringPort), null);
			try {
				XMultiComponentFactory serviceManager = UnoRuntime.queryInterface(XMultiComponentFactory.class,
						bridge.getInstance("StarOffice.ServiceManager"));
				XComponentContext context = UnoRuntime.queryInterface(XComponentContext.class,
						UnoRuntime.queryInterface(XPropertySet.class, serviceManager).getPropertyValue("DefaultContext"));
				XComponentLoader loader = UnoRuntime.queryInterface(XComponentLoader.class,
						serviceManager.createInstanceWithContext("com.sun.star.frame.Desktop", context));

				XComponent document = loader.loadComponentFromURL(toUrl(source), "_blank", 0,
						new PropertyValue[] { property("Hidden", Boolean.TRUE) });
				try {
					UnoRuntime.queryInterface(XStorable.class, document).storeToURL(toUrl(target),
							new PropertyValue[] { property("FilterName", stringConvertType) });
				} finally {
					// Closing in finally releases the loaded document even when storing fails.
					UnoRuntime.queryInterface(XCloseable.class, document).close(true);
				}
				logger.debug(".convertDocument wrote " + target);
				return target.getPath();
			} finally {
				// Once the bridge exists it is disposed on every path, so a failed load or store
				// still drops the socket connection.
				UnoRuntime.queryInterface(XComponent.class, bridge).dispose();
			}
		} catch (Exception ex) {
			logger.error(".convertDocument failed for " + stringDocumentName, ex);
			return null;
		}
	}

	private static String toUrl(File file) {
		return "file://" + file.toURI().getRawPath();
	}

	private static PropertyValue property(String name, Object value) {
		PropertyValue property = new PropertyValue();
		property.Name = name;
		property.Value = value;
		return property;
	}

	public static void main(String[] args) {
		String stringSourceFile = "E:/SAMPLE-REPO/TEST/Test.doc";
		getInstance().convertDocument(stringSourceFile, "writer_pdf_Export", "pdf");
	}
}
