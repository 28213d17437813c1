package serveis;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the serveis package.
 * <p>An ObjectFactory allows you to programmatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified name of the global string element in the service namespace, used for results
     * returned as a bare string.
     */
    private final static QName _String_QNAME = new QName("http://www.openuri.org/", "string");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: serveis
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ObtenCertsDonoResponse }
     *
     */
    public ObtenCertsDonoResponse createObtenCertsDonoResponse() {
        // The JAXB runtime uses these factory methods through the XmlSeeAlso reference on
        // CertsDonoSoap to bind the request and response wrappers.
        return new ObtenCertsDonoResponse();
    }

    /**
     * Create an instance of {@link ObtenCertsDono }
     *
     */
    public ObtenCertsDono createObtenCertsDono() {
        return new ObtenCertsDono();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://www.openuri.org/", name = "string")
    public JAXBElement<String> createString(String value) {
        // The null scope makes this a global element rather than one local to a containing type; a
        // null value still yields an element whose content is null.
        return new JAXBElement<String>(_String_QNAME, String.class, null, value);
    }

}
