/*
 * Exercises the CertsDono service against an in-memory H2 database: one test makes a SOAP round
 * trip through the published server, and the others call the endpoint class directly. Setup points
 * pica.jdbc.url at that database, creates both schemas, and loads one user and four demandants
 * whose data lead to different answers. A shared counter gives each request a new IdSolicitud, so
 * the tests do not trip each other's duplicate check. Assertions read PICA_SOLICITUDES and
 * PICA_ESTA_ERRORS back through the test's own connection.
 */
package serveis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import org.junit.BeforeClass;
import org.junit.Test;

public class CertsDonoTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so
     * connections the service opens later see the same tables and rows.
     */
    private static final String URL = "jdbc:h2:mem:certsdono;DB_CLOSE_DELAY=-1";
    private static Connection con;
    /**
     * Shared by all tests: after peticio() it holds the number of the request just built, which
     * assertions use as SOL-numero.
     */
    private static int numero = 0;

    @BeforeClass
    public static void preparaBaseDades() throws Exception {
        // Settings are read on every connection, so this replaces the file's URL for the service
        // code and the stubs alike.
        System.setProperty("pica.jdbc.url", URL);
        con = DriverManager.getConnection(URL, "sa", "");
        try (Statement st = con.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/demanda_schema.sql'");
            st.execute("RUNSCRIPT FROM 'classpath:/pica_schema.sql'");
            st.execute("INSERT INTO USUARIOS VALUES ('prova', 'secret')");
            // The rows cover four cases: P1 with the last value TRUE, P2 with FALSE, P3 with N in
            // place of P1's first A, and P4 with B in place of the second. The tests expect code
            // 102 for P3 and code 103 for P4.
            st.execute("INSERT INTO DEMANDANTES VALUES ('P1', 'D', '11111111', 'A', 'A', 'A', DATE '2026-01-01', NULL, TRUE),"
                    + " ('P2', 'D', '22222222', 'B', 'A', 'A', DATE '2026-01-01', NULL, FALSE),"
                    + " ('P3', 'D', '33333333', 'C', 'N', 'A', DATE '2026-01-01', NULL, TRUE),"
                    + " ('P4', 'D', '44444444', 'D', 'A', 'B', DATE '2026-01-01', NULL, TRUE)");
        }
    }

    /** A request as clients send it, indented over several lines, with a new IdSolicitud. */
    private static String peticio(String identificador, String fechaInicio) {
        // The counter is incremented before the request is built, so the first request is SOL-1
        // and each call gets a new id.
        numero++;
        // The line breaks and spaces put whitespace text between the elements, so a passing test
        // shows that the service reads the fields despite it.
        return "<CertsDonoIn>\n  <IdSolicitud>SOL-" + numero + "</IdSolicitud>\n"
                + "  <FechaSolicitud>2026-12-01T10:00:00</FechaSolicitud>\n"
                + "  <FechaInicioSolicitud>" + fechaInicio + "</FechaInicioSolicitud>\n"
                + "  <IdentificadorPF>\n    " + identificador + "\n  </IdentificadorPF>\n"
                + "  <CodigosCertificado>\n    <CodigoCertificado>Don</CodigoCertificado>\n  </CodigosCertificado>\n"
                + "  <CodigoProducto>PROD</CodigoProducto>\n  <IdSolicitanteOriginal>ORIG</IdSolicitanteOriginal>\n"
                + "  <TipoSolicitud>T</TipoSolicitud>\n</CertsDonoIn>";
    }

    private static String nif(String numeroDoc, String letra) {
        return "<nif><tipo>D</tipo><numero>" + numeroDoc + "</numero><letra>" + letra + "</letra></nif>";
    }

    private static String demana(String peticio) {
        // Calls the endpoint class in process with the seeded user, without going through SOAP.
        return new CertsDono().obtenCertsDono(peticio, "prova", "secret");
    }

    private static String valor(String sql, String parametre) throws Exception {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, parametre);
            try (ResultSet rs = ps.executeQuery()) {
                // Returns the first column of the first row as text, or null when no row matches;
                // booleans come back as TRUE or FALSE.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    private static int errorsAvui(String codi) throws Exception {
        String n = valor("SELECT NUM FROM PICA_ESTA_ERRORS WHERE DIA = CURRENT_DATE AND COD_ERR = ?", codi);
        // No row for today means no errors counted yet, so before-and-after differences also work
        // on a fresh day.
        return n == null ? 0 : Integer.parseInt(n);
    }

    @Test
    public void perNifPelServidorSoap() throws Exception {
        System.setProperty("pica.address", "http://localhost:18082/CertsDono");
        // The property is set first, so main publishes at this address; publish returns and leaves
        // the endpoint running.
        ServidorCertsDono.main(new String[0]);
        QName servei = new QName("http://www.openuri.org/", "CertsDono");
        // The client is built from the WSDL on the test classpath and then pointed at the local
        // address.
        CertsDonoSoap port = Service.create(getClass().getResource("/wsdls/CertsDonoContract.wsdl"), servei)
                .getPort(new QName("http://www.openuri.org/", "CertsDonoSoap"), CertsDonoSoap.class);
        ((BindingProvider) port).getRequestContext()
                .put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, "http://localhost:18082/CertsDono");

        String resposta = port.obtenCertsDono(peticio(nif("11111111", "A"), "2026-12-01"), "prova", "secret");

        assertTrue(resposta, resposta.contains("<IdSolicitud>SOL-" + numero + "</IdSolicitud>"));
        assertTrue(resposta, resposta.contains("<numero>11111111</numero>"));
        assertTrue(resposta, resposta.contains("<IndDono>S</IndDono><DataDono>2026-12-01</DataDono>"));
        assertFalse(resposta, resposta.contains("<Error>"));
        assertEquals("1", valor("SELECT IND_DON FROM PICA_SOLICITUDES WHERE ID_SOLICITUD = ?", "SOL-" + numero));
        assertEquals("FALSE", valor("SELECT IND_ERROR FROM PICA_SOLICITUDES WHERE ID_SOLICITUD = ?", "SOL-" + numero));
    }

    @Test
    public void perPerCodAmbDiversosCertificats() throws Exception {
        // Another certificate code goes before Don, to show that Don is found among several codes.
        String resposta = demana(peticio("<per_cod>P2</per_cod>", "2026-12-01").replace(
                "<CodigoCertificado>Don</CodigoCertificado>",
                "<CodigoCertificado>Altre</CodigoCertificado><CodigoCertificado>Don</CodigoCertificado>"));

        assertTrue(resposta, resposta.contains("<numero>22222222</numero><letra>B</letra>"));
        // P2 is registered but its last value is FALSE, so the answer gives N rather than an
        // error.
        assertTrue(resposta, resposta.contains("<IndDono>N</IndDono><DataDono>2026-12-01</DataDono>"));
        assertEquals("1", valor("SELECT IND_DON FROM PICA_SOLICITUDES WHERE ID_SOLICITUD = ?", "SOL-" + numero));
    }

    @Test
    public void usuariDesconegutOContrasenyaErronia() throws Exception {
        int abans = errorsAvui("1");
        String desconegut = new CertsDono().obtenCertsDono(peticio(nif("11111111", "A"), "2026-12-01"), "ningu", "secret");
        String erronia = new CertsDono().obtenCertsDono(peticio(nif("11111111", "A"), "2026-12-01"), "prova", "dolenta");

        assertTrue(desconegut, desconegut.contains("<CodErr>1</CodErr>") && !desconegut.contains("<IndDono>"));
        assertTrue(erronia, erronia.contains("<CodErr>1</CodErr>") && !erronia.contains("<IndDono>"));
        // Each failed login adds one to today's count of code 1, hence two more.
        assertEquals(abans + 2, errorsAvui("1"));
        // This checks only the second request, the one numero now names: a failed login is still
        // logged, marked as an error.
        assertEquals("TRUE", valor("SELECT IND_ERROR FROM PICA_SOLICITUDES WHERE ID_SOLICITUD = ?", "SOL-" + numero));
    }

    @Test
    public void peticioInvalidaDonaError2() throws Exception {
        int abans = errorsAvui("2");
        // The four cases are unparseable XML, both a nif and a per_cod, an empty identifier, and a
        // nif without letra. Each must give code 2 and be counted, hence four more.
        assertTrue(demana("<CertsDonoIn><IdSolicitud>").contains("<CodErr>2</CodErr>"));
        assertTrue(demana(peticio(nif("11111111", "A") + "<per_cod>P1</per_cod>", "2026-12-01")).contains("<CodErr>2</CodErr>"));
        assertTrue(demana(peticio("", "2026-12-01")).contains("<CodErr>2</CodErr>"));
        assertTrue(demana(peticio("<nif><tipo>D</tipo><numero>11111111</numero></nif>", "2026-12-01")).contains("<CodErr>2</CodErr>"));
        assertEquals(abans + 4, errorsAvui("2"));
    }

    @Test
    public void errorsDelRegistreDeDemanda() throws Exception {
        // Lookups that find nobody, by nif or by per_cod, give 100.
        assertTrue(demana(peticio(nif("99999999", "X"), "2026-12-01")).contains("<CodErr>100</CodErr>"));
        assertTrue(demana(peticio("<per_cod>P9</per_cod>", "2026-12-01")).contains("<CodErr>100</CodErr>"));
        assertTrue(demana(peticio(nif("33333333", "C"), "2026-12-01")).contains("<CodErr>102</CodErr>"));
        assertTrue(demana(peticio(nif("44444444", "D"), "2026-12-01")).contains("<CodErr>103</CodErr>"));
        // A FechaInicioSolicitud earlier than P1's registration gives 105 and no DatosDono element
        // at all.
        String abansAlta = demana(peticio(nif("11111111", "A"), "2025-06-01"));
        assertTrue(abansAlta, abansAlta.contains("<CodErr>105</CodErr>") && !abansAlta.contains("<DatosDono>"));
    }

    @Test
    public void solicitudRepetidaDonaError104INoEsRegistraDuesVegades() throws Exception {
        String peticio = peticio(nif("11111111", "A"), "2026-12-01");
        demana(peticio);
        // The count is read after the first call, so only the repeat's 104 is measured.
        int abans = errorsAvui("104");

        String repetida = demana(peticio);

        assertTrue(repetida, repetida.contains("<CodErr>104</CodErr>") && !repetida.contains("<IndDono>"));
        // The repeat is not logged again, so this id keeps exactly one row.
        assertEquals("1", valor("SELECT COUNT(*) FROM PICA_SOLICITUDES WHERE ID_SOLICITUD = ?", "SOL-" + numero));
        assertEquals(abans + 1, errorsAvui("104"));
    }

    @Test
    public void baseDadesInaccessibleDonaError4() {
        // IFEXISTS=TRUE makes H2 refuse to create the missing file database, so the connection
        // fails and the service answers code 4.
        System.setProperty("pica.jdbc.url", "jdbc:h2:./target/inexistent;IFEXISTS=TRUE");
        try {
            assertTrue(demana(peticio(nif("11111111", "A"), "2026-12-01")).contains("<CodErr>4</CodErr>"));
        } finally {
            // The URL is restored in finally, so later tests use the in-memory database again.
            System.setProperty("pica.jdbc.url", URL);
        }
    }
}
