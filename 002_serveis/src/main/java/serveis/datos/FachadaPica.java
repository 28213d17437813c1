/*
 * Does the service's database work on one JDBC connection per instance, opened with settings read
 * once from /pica.properties, where a -D system property with the same name takes precedence. The
 * first instance in the JVM runs pica_schema.sql and sets a flag that all instances share, so
 * later instances skip the script. getCabeceraDono builds the answer's outer document and checks
 * PICA_SOLICITUDES for a repeated IdSolicitud, counting error 104 through increment_esta_errors.
 * getDatosDono builds the inner fragment, and altaSolicitudPica writes the request's row. The
 * connection is closed only by closeConnection.
 */
package serveis.datos;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;

import org.apache.log4j.Logger;

import serveis.utils.XmlUtils;

/**
 * Data access of the CertsDono service: the answer's frame, the request log (PICA_SOLICITUDES)
 * and the daily error counts (PICA_ESTA_ERRORS).
 */
public class FachadaPica {

    private static final Logger myLog = Logger.getLogger(FachadaPica.class.getName());

    private static final Properties propietats = new Properties();

    static {
        try (InputStream in = FachadaPica.class.getResourceAsStream("/pica.properties")) {
            propietats.load(in);
        } catch (IOException e) {
            // An IOException is only logged, so the class still initialises and each setting falls
            // back to its system property.
            myLog.error(e);
        }
    }

    /**
     * It is set only after the script succeeds, so if the script fails, the next instance tries it
     * again.
     */
    private static volatile boolean taulesCreades = false;

    private Connection con;

    /** The setting of that name from /pica.properties, or the -D system property that overrides it. */
    public static String getPropietat(String nom) {
        // The system property wins, then the file's value, then null. For example, the tests set
        // pica.jdbc.url to an H2 in-memory URL, which replaces the file's value.
        return System.getProperty(nom, propietats.getProperty(nom));
    }

    /** Opens the connection; the first one also creates the service's tables when they are missing. */
    public FachadaPica() throws SQLException {
        // If the connection fails, the constructor throws, no instance exists, and there is
        // nothing to close.
        con = DriverManager.getConnection(getPropietat("pica.jdbc.url"), getPropietat("pica.jdbc.user"),
                                          getPropietat("pica.jdbc.password"));
        if (!taulesCreades) {
            try (Statement st = con.createStatement()) {
                // This H2 command runs a classpath script. It also runs when the tables already
                // exist (the tests create them first), so the script must be safe to run again.
                st.execute("RUNSCRIPT FROM 'classpath:/pica_schema.sql'");
            }
            taulesCreades = true;
        }
    }

    /**
     * The answer's frame with the placeholders Error and DatosDono, or with error 104 when a request
     * with this IdSolicitud is already logged.
     */
    public String getCabeceraDono(String idSolicitud, String fechaSolicitud) throws SQLException {
        StringBuffer ret = new StringBuffer();
        // Request values are escaped, so a < or & in an identifier cannot break the document. A
        // null value appears as the text null, because escapa keeps null and append writes it that
        // way.
        ret.append("<CertsDonoOut xmlns=\"").append("http://service.example/pica")
           .append("\" xmlns:xsi=\"")
           .append("http://www.w3.org/2001/XMLSchema-instance")
           .append("\" xsi:schemaLocation=\"")
           .append("http://service.example/pica http://service.example/pica/CertsDmdOut_1_0.xsd")
           .append("\"><IdSolicitud>").append(XmlUtils.escapa(idSolicitud))
           .append("</IdSolicitud><FechaProceso>")
           .append(XmlUtils.escapa(fechaSolicitud)).append("</FechaProceso>");
        boolean repetida;
        // Only whether a row exists matters, hence SELECT 1. Any logged row with the same
        // ID_SOLICITUD makes the request a repeat.
        try (PreparedStatement ps = con.prepareStatement("SELECT 1 FROM PICA_SOLICITUDES WHERE ID_SOLICITUD = ?")) {
            ps.setString(1, idSolicitud);
            try (ResultSet rs = ps.executeQuery()) {
                repetida = rs.next();
            }
        }
        if (repetida) {
            ret.append("<Error><CodErr>104</CodErr><DesErr>")
               .append("La sol·licitud amb aquest identificador ja ha estat processada.")
               .append("</DesErr></Error>");
            // The error is counted under the clock's current day, not under the request's dates.
            increment_esta_errors(new Timestamp(System.currentTimeMillis()), "104");
        } else {
            // x is placeholder content, not a final value: a successful answer in the tests has no
            // Error element at all.
            ret.append("<Error>x</Error>");
        }
        ret.append("<DatosDono>x</DatosDono></CertsDonoOut>");
        return ret.toString();
    }

    /** The DatosDono fragment of that document, with the placeholders IndDono and DataDono. */
    public String getDatosDono(String tipDoc, String numDoc, String letDoc) {
        StringBuffer ret = new StringBuffer();
        // The same escaping as the header applies. Number 22222222 with letter B gives
        // <numero>22222222</numero><letra>B</letra>, as the tests expect.
        ret.append("<DatosDono><IdentificadorPF><nif><tipo>").append(XmlUtils.escapa(tipDoc))
           .append("</tipo><numero>").append(XmlUtils.escapa(numDoc))
           .append("</numero><letra>").append(XmlUtils.escapa(letDoc))
           .append("</letra></nif></IdentificadorPF>")
           .append("<IndDono>x</IndDono><DataDono>x</DataDono></DatosDono>");
        return ret.toString();
    }

    /** Logs one answered request as a row of PICA_SOLICITUDES. */
    public void altaSolicitudPica(String idSolicitud, String peticion, String respuesta, int longDatos,
                                  int numCont1, int numCont2, String strCont1, String strCont2,
                                  String strCont3, String strCont4, String indDon, Timestamp fechaAlta,
                                  String codigoProducto, Timestamp fechaInicioSolicitud,
                                  String idSolicitanteOriginal, String tipoSolicitud, boolean error)
            throws SQLException {
        // There are seventeen placeholders in column order, and each setter index below must match
        // its column's position in this list.
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO PICA_SOLICITUDES (ID_SOLICITUD, PETICION,"
                + " RESPUESTA, LONG_DATOS, NUM_CONT_1, NUM_CONT_2, STR_CONT_1, STR_CONT_2, STR_CONT_3, STR_CONT_4,"
                + " IND_DON, FECHA_ALTA, CODIGO_PRODUCTO, FECHA_INICIO_SOLICITUD, ID_SOLICITANTE_ORIGINAL,"
                + " TIPO_SOLICITUD, IND_ERROR) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            ps.setString(1, idSolicitud);
            ps.setString(2, peticion);
            ps.setString(3, respuesta);
            ps.setInt(4, longDatos);
            ps.setInt(5, numCont1);
            ps.setInt(6, numCont2);
            ps.setString(7, strCont1);
            ps.setString(8, strCont2);
            ps.setString(9, strCont3);
            ps.setString(10, strCont4);
            ps.setString(11, indDon);
            ps.setTimestamp(12, fechaAlta);
            ps.setString(13, codigoProducto);
            ps.setTimestamp(14, fechaInicioSolicitud);
            ps.setString(15, idSolicitanteOriginal);
            ps.setString(16, tipoSolicitud);
            ps.setBoolean(17, error);
            // Nothing here commits. JDBC connections start in auto-commit mode, so each
            // executeUpdate is committed on its own unless that setting is changed.
            ps.executeUpdate();
        }
    }

    /** Adds one to the count of that error code on the day of fecha. */
    public void increment_esta_errors(Timestamp fecha, String codErr) throws SQLException {
        // The timestamp is cut to its local calendar day, so 10:00 and 23:59 of the same day both
        // count on that day's row.
        Date dia = Date.valueOf(fecha.toLocalDateTime().toLocalDate());
        int files;
        try (PreparedStatement ps = con.prepareStatement(
                "UPDATE PICA_ESTA_ERRORS SET NUM = NUM + 1 WHERE DIA = ? AND COD_ERR = ?")) {
            ps.setDate(1, dia);
            ps.setString(2, codErr);
            files = ps.executeUpdate();
        }
        // Update first, then insert: zero updated rows means this day and code have no row yet, so
        // one is created with NUM 1. The third error 2 of a day instead turns NUM from 2 to 3.
        if (files == 0) {
            try (PreparedStatement ps = con.prepareStatement(
                    "INSERT INTO PICA_ESTA_ERRORS (DIA, COD_ERR, NUM) VALUES (?, ?, 1)")) {
                ps.setDate(1, dia);
                ps.setString(2, codErr);
                ps.executeUpdate();
            }
        }
    }

    public void closeConnection() {
        try {
            // A failing close is logged rather than thrown, so callers can use this in a finally
            // block.
            con.close();
        } catch (SQLException e) {
            myLog.error(e);
        }
    }
}
