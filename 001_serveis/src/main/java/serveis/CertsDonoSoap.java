/*
 * Declares the SOAP port that CertsDono hands out, with a single remote operation that sends three
 * strings wrapped in an obtenCertsDono element and gets one string back.
 */
package serveis;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Listing ObjectFactory lets JAXB find the request and response wrapper classes it creates, so the
 * runtime can bind them for this port.
 */
@WebService(targetNamespace = "http://www.openuri.org/", name = "CertsDonoSoap")
@XmlSeeAlso({ObjectFactory.class})
public interface CertsDonoSoap {

    // The three arguments travel as the peticio, login and psswd elements, and the return value is
    // read from the obtenCertsDonoResult element of the response wrapper.
    @WebResult(name = "obtenCertsDonoResult", targetNamespace = "http://www.openuri.org/")
    @RequestWrapper(localName = "obtenCertsDono", targetNamespace = "http://www.openuri.org/", className = "serveis.ObtenCertsDono")
    @WebMethod(action = "http://www.openuri.org/obtenCertsDono")
    @ResponseWrapper(localName = "obtenCertsDonoResponse", targetNamespace = "http://www.openuri.org/", className = "serveis.ObtenCertsDonoResponse")
    public java.lang.String obtenCertsDono(
        @WebParam(name = "peticio", targetNamespace = "http://www.openuri.org/")
        java.lang.String peticio,
        @WebParam(name = "login", targetNamespace = "http://www.openuri.org/")
        java.lang.String login,
        @WebParam(name = "psswd", targetNamespace = "http://www.openuri.org/")
        java.lang.String psswd
    );
}
