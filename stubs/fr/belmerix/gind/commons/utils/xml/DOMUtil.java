// Stand-in for the platform's commons module (not served anywhere): parses XML into DOM.
package fr.belmerix.gind.commons.utils.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DOMUtil {
	private static final DOMUtil INSTANCE = new DOMUtil();

	public static DOMUtil getInstance() {
		return INSTANCE;
	}

	public Document parse(InputStream input) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(input);
	}
}
