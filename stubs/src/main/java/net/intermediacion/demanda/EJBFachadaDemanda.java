/*
 * Stand-in for the demand registry's facade: the queries the endpoint makes on a demandant.
 */
package net.intermediacion.demanda;

import local.seguridad.InterfaceSesionUsuario;
import net.intermediacion.clases.DatosException;
import net.obj.InfoDem;

public interface EJBFachadaDemanda {

    /** The demandant with this code; getExiste() is false when there is none. */
    InfoDem consultarDemBasica(String perCod, InterfaceSesionUsuario isu, boolean bloquear,
                               Object opciones, Object contexto) throws DatosException;

    /** The demandant with this document; getExiste() is false when there is none. */
    InfoDem consultarDemBasica(String tipDoc, String numDoc, String letDoc, InterfaceSesionUsuario isu,
                               Object opciones, Object contexto) throws DatosException;

    /**
     * Whether the demandant was out of work on the day fechaCorta (dd-MM-yyyy); throws
     * DatosException("ERDEM0406") when on that day the demandant was not registered.
     */
    boolean isDemandanteDeno(InterfaceSesionUsuario isu, String tipDoc, String numDoc, String letDoc,
                             String fechaCorta) throws DatosException;
}
