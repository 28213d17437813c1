/**
 * Puts these JAXB classes' elements, local ones too, in the openuri.org namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.openuri.org/", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package serveis;
