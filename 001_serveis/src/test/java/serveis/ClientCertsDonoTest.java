/*
 * Tests the example client end to end: an echo service is published on a local port, the client is
 * run on a temporary request file, and what it prints is captured and compared with the three
 * values sent.
 */
package serveis;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.junit.Test;

public class ClientCertsDonoTest {

    /** Answers with what it received, so the test sees the three parts arrive in their places. */
    @WebService(endpointInterface = "serveis.CertsDonoSoap", serviceName = "CertsDono",
                portName = "CertsDonoSoap", targetNamespace = "http://www.openuri.org/")
    public static class Eco implements CertsDonoSoap {
        public String obtenCertsDono(String peticio, String login, String psswd) {
            // Joining login, password and request with | in a fixed order shows that each value
            // reached its own parameter, as in prova|secret|<CertsDonoIn/>.
            return login + "|" + psswd + "|" + peticio;
        }
    }

    @Test
    public void elClientEnviaElFitxerIImprimeixLaResposta() throws Exception {
        String adreca = "http://localhost:18081/CertsDono";
        Endpoint servidor = Endpoint.publish(adreca, new Eco());
        File peticio = File.createTempFile("peticio", ".xml");
        Files.write(peticio.toPath(), "<CertsDonoIn/>".getBytes("UTF-8"));
        PrintStream sortida = System.out;
        ByteArrayOutputStream capturat = new ByteArrayOutputStream();
        // The client's output goes to this buffer, and the finally block puts System.out back even
        // when main fails.
        System.setOut(new PrintStream(capturat, true, "UTF-8"));
        try {
            ClientCertsDono.main(new String[] {adreca, peticio.getPath(), "prova", "secret"});
        } finally {
            System.setOut(sortida);
            // Stopping the endpoint releases the port for later runs.
            servidor.stop();
        }
        // trim drops the line break that println adds.
        assertEquals("prova|secret|<CertsDonoIn/>", capturat.toString("UTF-8").trim());
    }
}
