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
 *         &lt;element name="peticio" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="login" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="psswd" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "peticio",
    "login",
    "psswd"
})
@XmlRootElement(name = "obtenCertsDono")
public class ObtenCertsDono {

    protected String peticio;
    protected String login;
    protected String psswd;

    /**
     * Gets the value of the peticio property.
     */
    public String getPeticio() {
        return peticio;
    }

    /**
     * Sets the value of the peticio property.
     */
    public void setPeticio(String value) {
        this.peticio = value;
    }

    /**
     * Gets the value of the login property.
     */
    public String getLogin() {
        return login;
    }

    /**
     * Sets the value of the login property.
     */
    public void setLogin(String value) {
        this.login = value;
    }

    /**
     * Gets the value of the psswd property.
     */
    public String getPsswd() {
        return psswd;
    }

    /**
     * Sets the value of the psswd property.
     */
    public void setPsswd(String value) {
        this.psswd = value;
    }

}
