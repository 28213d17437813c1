package serveis;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.ws.BindingProvider;

/**
 * Example client: sends a request XML file to the CertsDono service and prints the answer.
 * Arguments: server address, request file, login, password.
 */
public class ClientCertsDono {

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("Us: ClientCertsDono <adreça> <fitxer peticio> <login> <psswd>");
            System.exit(2);
        }
        String peticio = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        CertsDonoSoap port = new CertsDono().getCertsDonoSoap();
        ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, args[0]);
        System.out.println(port.obtenCertsDono(peticio, args[2], args[3]));
    }
}
