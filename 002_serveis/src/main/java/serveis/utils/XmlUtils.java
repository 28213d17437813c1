package serveis.utils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlUtils {

    /** Parses the request string into a DOM; bad XML throws. */
    public Document recuperaDom(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /** The text with its markup characters escaped, to write it as an element's content; null stays null. */
    public static String escapa(String texto) {
        return texto == null ? null : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
