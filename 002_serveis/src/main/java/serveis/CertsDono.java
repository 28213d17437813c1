/*
 * Answers a SOAP request by returning an XML response document as a string. The request XML is
 * whitespace-normalised, parsed and flattened into nested maps by xmlToMap and nodeToMap. The
 * caller is then logged in, and the person is identified either by nif parts or by per_cod. The
 * person's record is checked through the demand facade. The response starts from a header template
 * from FachadaPica, whose placeholders are filled with accumulated error elements or data, and the
 * request is recorded. Every failure after the facade is created falls back to a code-2 error
 * document, and the facade connection is closed in finally.
 */
package serveis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.jws.WebService;
import javax.xml.ws.BindingType;

import local.seguridad.InterfaceSesionUsuario;
import local.seguridad.SesionUsuario;

import net.intermediacion.clases.DatosException;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.demanda.EJBFachadaDemanda;
import net.intermediacion.demanda.FactoriaDemanda;
import net.obj.InfoDem;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import serveis.datos.FachadaPica;
import serveis.utils.XmlUtils;

@WebService(portName = "CertsDonoSoap", serviceName = "CertsDono",
            targetNamespace = "http://www.openuri.org/",
            wsdlLocation = "/wsdls/CertsDonoContract.wsdl",
            endpointInterface = "serveis.CertsDonoSoap")
@BindingType(value = "http://schemas.xmlsoap.org/wsdl/soap/http")
public class CertsDono implements CertsDonoSoap {
    /**
    * Default serial version UID
    */
    static final long serialVersionUID = 1L;

    private static final Logger myLog = Logger.getLogger(CertsDono.class.getName());

    private static String login_anterior;

    /**
     * Always returns an XML string rather than throwing. Errors found along the way are appended
     * to xmlError and do not stop processing, while exceptions end in the outer catch.
     */
    public java.lang.String obtenCertsDono(java.lang.String peticio, java.lang.String login, java.lang.String psswd) {
        // Defaults that the early error responses use until the real values are read from the
        // request map.
        String idSolicitud = "0";
        String fechaSolicitud = "2001-01-01T12:00:00";
        FachadaPica fpica = null;
        try {
            XmlUtils xmlUt = new XmlUtils();
            String xmlDatosDono = "";
            StringBuffer xmlError = new StringBuffer();
            Fecha ara = new Fecha();
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");

            // Becomes "1" only when a CodigoCertificado value equals "Don"; it is passed to
            // altaSolicitudPica.
            String idon = "0";


            try {
                // Without a facade no error statistics can be written, so this failure returns
                // code 4 directly. The request has not been parsed yet, so the default identifier
                // and date appear in the reply.
                fpica = new FachadaPica();
            } catch (Exception e) {
                StringBuffer ret = new StringBuffer();
                ret.append("<CertsDonoOut xmlns=\"").append("http://service.example/pica")
                    .append("\" xmlns:xsi=\"")
                    .append("http://www.w3.org/2001/XMLSchema-instance")
                    .append("\" xsi:schemaLocation=\"")
                    .append("http://service.example/pica http://service.example/pica/CertsDmdOut_1_0.xsd")
                    .append("\"><IdSolicitud>").append(idSolicitud)
                    .append("</IdSolicitud><FechaProceso>")
                    .append(fechaSolicitud).append("</FechaProceso>")
                    .append(mountXMLError("4", "El servidor de base de dades no accepta temporalment més peticions."))
                    .append("</CertsDonoOut>");
                return ret.toString();
            }

            // Recuperar Dom, si peta, entonces error 2
            // ZAPEAMOS CARACTERES DE CONTROL (\n y \t)
            Document d;
            try {
                // Tabs and newlines become spaces, then the loop collapses runs of spaces until
                // the length stops changing. For example, four spaces become two on the first
                // pass, one on the second, and the third pass ends the loop. The normalised text
                // is also what altaSolicitudPica stores.
                peticio = peticio.replace('\n', ' ');
                peticio = peticio.replace('\t', ' ');
                String replaceAmb2Espais = "  ";
                String replaceAmb1Espai = " ";
                int l;

                do {
                    l = peticio.length();
                    peticio = peticio.replaceAll(replaceAmb2Espais, replaceAmb1Espai);
                } while (l != peticio.length());

                // para cuando llegan peticiones del tipo ">  <"
                peticio = peticio.replaceAll("> <", "><");

                // parseamos el xml String a Dom document
                d = xmlUt.recuperaDom(peticio);
            } catch (Exception e) {
                // Counts a code-2 error and rethrows, so the outer catch returns the generic
                // code-2 document.
                fpica.increment_esta_errors(ara.fecha2Timestamp(), "2");
                throw e;
            }
            // Parsear dom a HashMap
            HashMap hmMissatge = xmlToMap(d);

            SesionUsuario usuario = null;
            InterfaceSesionUsuario isu = null;
            try {
                usuario = new SesionUsuario(login);
            } catch (Exception e) {
                xmlError.append(mountXMLError("1", "Usuari invàlid."));
                fpica.increment_esta_errors(ara.fecha2Timestamp(), "1");
                myLog.debug("login: " + login + " login_anterior: " + login_anterior + " Exception --> " + e);
            }

            if (usuario != null) {
                // controlar el acceso
                Map<String, Object> dades = new HashMap<String, Object>();
                dades.put("PASS", psswd);
                dades.put("TIPUS_LOGIN", "pas");
                dades.put("LOGIN_EXTERN", "true");
                // ORIGEN_LOGIN
                dades.put("ORIGEN_LOGIN", "02");
                int valor = usuario.loginUsuario(dades);

                // Only these three return values of loginUsuario count as a successful login.
                if (valor == 1 || valor == -9 || valor == -7) {
                    // todo bien
                    login_anterior = login;
                    isu = usuario;
                } else {
                    xmlError.append(mountXMLError("1", "Usuari invàlid."));
                    fpica.increment_esta_errors(ara.fecha2Timestamp(), "1");
                    myLog.debug("login: " + login + " login_anterior: " + login_anterior);
                }
            }

            // A value read from the map is a String only for a leaf element; an element with
            // children is a map, and the cast fails into the outer catch.
            idSolicitud = (String) hmMissatge.get("IdSolicitud");
            Fecha fechaInicioSolicitud;
            String inicioSolicitud = (String) hmMissatge.get("FechaInicioSolicitud");
            try {
                if (inicioSolicitud == null || "".equals(inicioSolicitud.trim())) {
                    fechaInicioSolicitud = new Fecha();
                } else {
                    //esto sirve para todas las posibilidades
                    //2003-12-02T00:00:00
                    //2003-12-02T00:00:00+01:00
                    //2003-12-02
                    fechaInicioSolicitud = new Fecha(inicioSolicitud.substring(8,10) + '-' + inicioSolicitud.substring(5,7) + '-' + inicioSolicitud.substring(0,4));
                }
            } catch (Exception e) {
                myLog.error(e);
                fechaInicioSolicitud = new Fecha();
            }
            fechaSolicitud = (String) hmMissatge.get("FechaSolicitud");
            String per_tip_doc=null;
            String per_num_doc=null;
            String per_let_doc=null;
            // IdentificadorPF must be present and have child elements, otherwise the lookup or the
            // cast throws and the outer catch answers with code 2.
            if (((HashMap) hmMissatge.get("IdentificadorPF")).get("nif")!=null) {
              HashMap m = (HashMap) ((HashMap) hmMissatge.get("IdentificadorPF")).get("nif");
              per_tip_doc = (String) m.get("tipo");
              per_num_doc = (String) m.get("numero");
              per_let_doc = (String) m.get("letra");
            }
            String per_cod = (String) ((HashMap) hmMissatge.get("IdentificadorPF")).get("per_cod");
            // solo es correcto si llega el nif o el per_cod, pero no ambos ni ninguno
            if ((per_tip_doc==null && per_num_doc==null && per_let_doc==null && per_cod==null) ||
                (per_tip_doc!=null && per_num_doc!=null && per_let_doc!=null && per_cod!=null)) {
                xmlError.append(mountXMLError("2",
                        "El document de la petició no és vàlid, no s'ajusta al seu schema."));
                fpica.increment_esta_errors(ara.fecha2Timestamp(), "2");
            } else if (per_cod==null && (per_tip_doc==null || per_num_doc==null || per_let_doc==null)) {
                // error, no hay informados per_tip_doc, per_num_doc o per_let_doc
                // y no hay informado per_cod
                xmlError.append(mountXMLError("2",
                        "El document de la petició no és vàlid, no s'ajusta al seu schema."));
                fpica.increment_esta_errors(ara.fecha2Timestamp(), "2");
            }

            // Runs whenever per_cod was sent, even after a login or validation error, and replaces
            // the document fields with those stored for that code.
            if (per_cod != null) {
                //Recuperamos el tipo y numero de documento porque lo estan pasando con per_cod
                EJBFachadaDemanda ejbFachadaDem = FactoriaDemanda.getFachadaDemanda();
                InfoDem iDem = ejbFachadaDem.consultarDemBasica( per_cod, isu, false, null, null);
                per_tip_doc = (String)iDem.get("CAM_PFS_TIP_DOC");
                per_num_doc = (String)iDem.get("CAM_PFS_NUM_DOC");
                per_let_doc = (String)iDem.get("CAM_PFS_LET_DOC");
            }

            // GENERAR CABECERA
            String resposta = fpica.getCabeceraDono(idSolicitud, fechaSolicitud);

            // consultar BBDD
            String error = null;
            // A <CodErr> already present in the header blocks the database check, and a code of
            // 104 also stops the request from being recorded.
            if (resposta.indexOf("<CodErr>") != -1) {
                error = resposta.substring(resposta.indexOf("<CodErr>") + "<CodErr>".length(),
                         resposta.indexOf("</CodErr>"));
            }
            // The database is queried only when no error has been collected and the header carries
            // none.
            if (xmlError.length() == 0 && error == null) {
                //Comprobar en BBDD
                EJBFachadaDemanda ejbFachadaDem = FactoriaDemanda.getFachadaDemanda();
                // obtener todos los datos necesarios en una sola llamada
                InfoDem oInfoDemDatos = null;
                if (per_cod != null) {
                    oInfoDemDatos = ejbFachadaDem.consultarDemBasica(per_cod, isu, false, null, null);
                    per_tip_doc = (String)oInfoDemDatos.get("CAM_PFS_TIP_DOC");
                    per_num_doc = (String)oInfoDemDatos.get("CAM_PFS_NUM_DOC");
                    per_let_doc = (String)oInfoDemDatos.get("CAM_PFS_LET_DOC");
                } else {
                    oInfoDemDatos = ejbFachadaDem.consultarDemBasica(per_tip_doc, per_num_doc, per_let_doc, isu, null, null);
                }

                // A missing record, or one whose getExiste is false, yields code 100.
                if (oInfoDemDatos != null && oInfoDemDatos.getExiste() ) {
                    // demanda en estado N, O, T o H, o con errores: no esta en gestion
                    if (oInfoDemDatos.get("CAM_DEM_EST_DEM") != null &&
                        (oInfoDemDatos.get("CAM_DEM_EST_DEM").equals("N") || 
                         oInfoDemDatos.get("CAM_DEM_EST_DEM").equals("O") || 
                         oInfoDemDatos.get("CAM_DEM_EST_DEM").equals("T") || 
                         oInfoDemDatos.get("CAM_DEM_EST_DEM").equals("H") || 
                         !oInfoDemDatos.getErrores().isEmpty())
                        ) {
                        xmlError.append(mountXMLError("102",
                                "El demandant no està en gestio en la comunitat. Cal que s'inscrigui per tal de disposar de més informació."));
                        fpica.increment_esta_errors(ara.fecha2Timestamp(), "102");
                    } else if ("B".equals(oInfoDemDatos.get("CAM_DEM_COD_SIT_ACT"))) {
                        xmlError.append(mountXMLError("103",
                                "El demandant està en situació administrativa de baixa. Cal que s'inscrigui per tal de disposar de més informació."));
                        fpica.increment_esta_errors(ara.fecha2Timestamp(), "103");
                    } else {
                        // GENERAR DATOS DONANTE
                        xmlDatosDono = fpica.getDatosDono(per_tip_doc, per_num_doc, per_let_doc);

                        boolean bDemDeno = false;
                        myLog.debug("fechaInicioSolicitud: " + fechaInicioSolicitud);
                        myLog.debug("fechaInicioSolicitud.getFechaCorta(): " + fechaInicioSolicitud.getFechaCorta());
                        try {
                            // Only a DatosException whose message is ERDEM0406 becomes error 105,
                            // which also clears the data fragment. Any other exception reaches the
                            // outer catch.
                            bDemDeno = ejbFachadaDem.isDemandanteDeno(isu, per_tip_doc, per_num_doc, per_let_doc, fechaInicioSolicitud.getFechaCorta());
                        } catch (DatosException de) {
                            if (!de.getMessage().equalsIgnoreCase("ERDEM0406")) {
                                throw de;
                            } else {
                                xmlError.append(mountXMLError("105",
                                        "El demandant no estava inscrit en la data introduïda o estava de baixa."));
                                fpica.increment_esta_errors(ara.fecha2Timestamp(), "105");
                                xmlDatosDono = "";
                            }
                        }
                        // Here xmlError is non-empty only when error 105 was added just above.
                        if (xmlError.length() == 0 && error == null) {
                            // reemplazar IndDono
                            xmlDatosDono = xmlDatosDono.replaceFirst("<IndDono>x</IndDono>",
                                    "<IndDono>" + (bDemDeno ? "S" : "N") + "</IndDono>");

                            // reemplazar DataDono
                            xmlDatosDono = xmlDatosDono.replaceFirst("<DataDono>x</DataDono>",
                                    "<DataDono>" + s.format(fechaInicioSolicitud.fecha2Date()) + "</DataDono>");
                        }
                    }
                } else {
                    xmlError.append(mountXMLError("100",
                            "El demandant no existeix o persona no autoritzada a accedir a les dades sol·licitades"));
                    fpica.increment_esta_errors(ara.fecha2Timestamp(), "100");
                }
            }

            // INSERTAMOS ERROR O DATOS DONO
            resposta = resposta.replaceFirst("<Error>x</Error>",
                                                 xmlError.toString());
            // quoteReplacement is used because the fragment comes from stored data, and a $ or a
            // backslash in it would otherwise be read as a group reference.
            resposta = resposta.replaceFirst("<DatosDono>x</DatosDono>",
                                                 Matcher.quoteReplacement(xmlDatosDono));
            // nodeToMap gives a single String for one CodigoCertificado child and an ArrayList
            // when the element repeats, so both shapes are checked.
            Object tipus = hmMissatge.get("CodigosCertificado");
            if (tipus != null && tipus instanceof HashMap) {
                tipus = ((HashMap) tipus).get("CodigoCertificado");

                if (tipus instanceof String) {
                   if ("Don".equals(tipus)) {
                       idon = "1";
                   }
                } else if (tipus instanceof ArrayList) {
                   ArrayList tl = (ArrayList) tipus;
                   for (int i = 0; i < tl.size() ; i++) {
                       String tc = (String) tl.get(i);
                       if ("Don".equals(tc)) {
                           idon = "1";
                       }
                   }
                   
                }
            }

            // A null error makes equalsIgnoreCase false, so the request is recorded; only a header
            // error of 104 skips recording. The last argument is true when any error was added.
            if (!"104".equalsIgnoreCase(error)) {
                // ALTA SOLICITUD
                fpica.altaSolicitudPica(idSolicitud, peticio, resposta, xmlDatosDono.length(),
                                        0, 0, "0", "0", "0", "0", idon, ara.fecha2Timestamp(),
                                        (String) hmMissatge.get("CodigoProducto"),
                                        fechaInicioSolicitud.fecha2Timestamp(),
                                        (String) hmMissatge.get("IdSolicitanteOriginal"),
                                        (String) hmMissatge.get("TipoSolicitud"),
                                        (xmlError.length()>0));

            }

            return resposta;
        } catch (Exception e) {
            // Any exception, including cast failures on a malformed map, ends here. The identifier
            // and date are escaped because they may come straight from the request.
            myLog.error(e);
            e.printStackTrace();
            StringBuffer ret = new StringBuffer();
                    ret.append("<CertsDonoOut xmlns=\"").append("http://service.example/pica")
                    .append("\" xmlns:xsi=\"")
                    .append("http://www.w3.org/2001/XMLSchema-instance")
                    .append("\" xsi:schemaLocation=\"")
                    .append("http://service.example/pica http://service.example/pica/CertsDmdOut_1_0.xsd")
                    .append("\"><IdSolicitud>").append(XmlUtils.escapa(idSolicitud))
                    .append("</IdSolicitud><FechaProceso>")
                    .append(XmlUtils.escapa(fechaSolicitud)).append("</FechaProceso>")
                    .append(mountXMLError("2", "El document de la petició no és vàlid, no s'ajusta al seu schema."))
                    .append("</CertsDonoOut>");
            return ret.toString();
        } finally {
            if (fpica!=null) {
                fpica.closeConnection();
            }
        }
    }

	/**
	 * Maps each direct child of the root element to its flattened value. Non-element children are
	 * stored under their node name, such as "#text", with their raw value. A repeated top-level
	 * element overwrites the earlier one, because no list is built at this level.
	 */
	private HashMap xmlToMap(Document dom) throws Exception {
		HashMap rs = new HashMap();
		Element raiz = dom.getDocumentElement();
		NodeList hijos = raiz.getChildNodes();

		for (int i = 0; i < hijos.getLength(); i++) {
			Node nodo = hijos.item(i);
			String name = nodo.getNodeName();

			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
				rs.put(name, nodeToMap(nodo));
			} else {
				rs.put(name, nodo.getNodeValue());
			}
		}

		return rs;
	}

	/**
	 * Returns the text value for an element without child elements, and a map for any other
	 * element. Sibling elements with the same name are gathered into an ArrayList:
	 * <a><b>1</b><b>2</b></a> first stores "1" under b, then turns it into the list ["1", "2"]. An
	 * empty element gives an empty map, and attributes are ignored.
	 */
	private Object nodeToMap(Node e) throws Exception {
		HashMap rs = new HashMap();
		NodeList hijos = e.getChildNodes();
		String name;

		for (int i = 0; i < hijos.getLength(); i++) {
			Node nodo = hijos.item(i);
			name = nodo.getNodeName();

			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
				ArrayList l;

				// The first repeat wraps the earlier value in a new list, and later repeats append
				// to that list.
				if (rs.containsKey(name)) {
					if (rs.get(name) instanceof ArrayList) {
						l = (ArrayList) rs.get(name);
					} else {
						l = new ArrayList();
						l.add(rs.get(name));
					}

					l.add(nodeToMap(nodo));
					rs.put(name, l);
				} else {
					rs.put(name, nodeToMap(nodo));
				}
			} else if (nodo.getNodeType() != Node.COMMENT_NODE && ((Element) e).getElementsByTagName("*").getLength() == 0) {
				// nodo de texto de un elemento sin hijos: se devuelve su valor en lugar de un mapa
				return nodo.getNodeValue();
			}
		}

		return rs;
	}

    private String mountXMLError(String cod, String desc) {
        StringBuffer ret = new StringBuffer();
        ret.append("<Error>").append("<CodErr>").append(cod)
           .append("</CodErr>").append("<DesErr>").append(desc)
           .append("</DesErr>").append("</Error>");
        return ret.toString();
    }
}
