package serveis;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="obtenCertsDonoResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "obtenCertsDonoResult"
})
@XmlRootElement(name = "obtenCertsDonoResponse")
public class ObtenCertsDonoResponse {

    // Field access is used, so JAXB reads and writes this field directly; it stays null when the
    // element, declared minOccurs 0, is absent from the reply.
    protected String obtenCertsDonoResult;

    /**
     * Gets the value of the obtenCertsDonoResult property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getObtenCertsDonoResult() {
        return obtenCertsDonoResult;
    }

    /**
     * Sets the value of the obtenCertsDonoResult property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setObtenCertsDonoResult(String value) {
        // Setting null removes the element from the marshalled response instead of sending an
        // empty string.
        this.obtenCertsDonoResult = value;
    }

}
