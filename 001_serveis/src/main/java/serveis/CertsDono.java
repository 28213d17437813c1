package serveis;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * Client entry point for the CertsDono service; one service exposes three port types over the same
 * namespace.
 */
@WebServiceClient(name = "CertsDono",
                  wsdlLocation = "/wsdls/CertsDonoContract.wsdl",
                  targetNamespace = "http://www.openuri.org/")
public class CertsDono extends Service {

    private final static URL CERTSDONO_WSDL_LOCATION;
    private final static WebServiceException CERTSDONO_EXCEPTION;
    /**
     * Service name passed by every constructor that takes no QName; it must match the service
     * element in the WSDL.
     */
    private final static QName CERTSDONO_QNAME = new QName("http://www.openuri.org/", "CertsDono");

    static {
        // The WSDL is read from the classpath, not the file system; a missing resource yields null
        // here rather than an exception.
        CERTSDONO_WSDL_LOCATION = CertsDono.class.getResource("/wsdls/CertsDonoContract.wsdl");
        WebServiceException e = null;
        if (CERTSDONO_WSDL_LOCATION == null) {
            // The failure is only stored, so loading the class never fails; it is thrown later,
            // and only by constructors that rely on the bundled WSDL.
            e = new WebServiceException("Cannot find '/wsdls/CertsDonoContract.wsdl' wsdl. Place the resource correctly in the classpath.");
        }
        CERTSDONO_EXCEPTION = e;
    }

    /**
     * Constructors taking a URL bypass the bundled resource entirely and never consult the stored
     * exception.
     */
    public CertsDono(URL wsdlLocation) {
        super(wsdlLocation, CERTSDONO_QNAME);
    }

    public CertsDono(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public CertsDono() {
        super(__getWsdlLocation(), CERTSDONO_QNAME);
    }

    public CertsDono(WebServiceFeature ... features) {
        super(__getWsdlLocation(), CERTSDONO_QNAME, features);
    }

    public CertsDono(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, CERTSDONO_QNAME, features);
    }

    public CertsDono(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns CertsDonoSoap
     */
    @WebEndpoint(name = "CertsDonoSoap")
    public CertsDonoSoap getCertsDonoSoap() {
        // Each call builds a new proxy; the port QName must match a port in the WSDL or getPort
        // fails.
        return super.getPort(new QName("http://www.openuri.org/", "CertsDonoSoap"), CertsDonoSoap.class);
    }

    /**
     *
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CertsDonoSoap
     */
    @WebEndpoint(name = "CertsDonoSoap")
    public CertsDonoSoap getCertsDonoSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.openuri.org/", "CertsDonoSoap"), CertsDonoSoap.class, features);
    }


    /**
     *
     * @return
     *     returns CertsDonoHttpGet
     */
    @WebEndpoint(name = "CertsDonoHttpGet")
    public CertsDonoHttpGet getCertsDonoHttpGet() {
        return super.getPort(new QName("http://www.openuri.org/", "CertsDonoHttpGet"), CertsDonoHttpGet.class);
    }

    /**
     *
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CertsDonoHttpGet
     */
    @WebEndpoint(name = "CertsDonoHttpGet")
    public CertsDonoHttpGet getCertsDonoHttpGet(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.openuri.org/", "CertsDonoHttpGet"), CertsDonoHttpGet.class, features);
    }


    /**
     *
     * @return
     *     returns CertsDonoHttpPost
     */
    @WebEndpoint(name = "CertsDonoHttpPost")
    public CertsDonoHttpPost getCertsDonoHttpPost() {
        return super.getPort(new QName("http://www.openuri.org/", "CertsDonoHttpPost"), CertsDonoHttpPost.class);
    }

    /**
     *
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CertsDonoHttpPost
     */
    @WebEndpoint(name = "CertsDonoHttpPost")
    public CertsDonoHttpPost getCertsDonoHttpPost(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.openuri.org/", "CertsDonoHttpPost"), CertsDonoHttpPost.class, features);
    }

    /**
     * Returns the bundled WSDL location, or throws if it is not on the classpath.
     */
    private static URL __getWsdlLocation() {
        // Throws the same stored exception instance on every call, so each no-argument or
        // features-only construction fails the same way while the resource is missing.
        if (CERTSDONO_EXCEPTION != null) {
            throw CERTSDONO_EXCEPTION;
        }
        return CERTSDONO_WSDL_LOCATION;
    }

}
