package serveis;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * HTTP Post port type: the three request values travel as plain string parts and the answer
 * is the global string element.
 */
@WebService(targetNamespace = "http://www.openuri.org/", name = "CertsDonoHttpPost")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface CertsDonoHttpPost {

    @WebResult(name = "string", targetNamespace = "http://www.openuri.org/", partName = "Body")
    @WebMethod
    public java.lang.String obtenCertsDono(
        @WebParam(partName = "peticio", name = "peticio", targetNamespace = "")
        java.lang.String peticio,
        @WebParam(partName = "login", name = "login", targetNamespace = "")
        java.lang.String login,
        @WebParam(partName = "psswd", name = "psswd", targetNamespace = "")
        java.lang.String psswd
    );
}
