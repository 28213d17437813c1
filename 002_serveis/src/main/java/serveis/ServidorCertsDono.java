package serveis;

import javax.xml.ws.Endpoint;

import serveis.datos.FachadaPica;

/** Starts the CertsDono service at the address of the setting pica.address. */
public class ServidorCertsDono {

    public static void main(String[] args) {
        Endpoint.publish(FachadaPica.getPropietat("pica.address"), new CertsDono());
    }
}
