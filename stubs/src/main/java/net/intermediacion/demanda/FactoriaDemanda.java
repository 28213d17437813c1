/*
 * Stand-in for the demand registry's factory: hands out the facade over the DEMANDANTES table.
 */
package net.intermediacion.demanda;

public class FactoriaDemanda {

    public static EJBFachadaDemanda getFachadaDemanda() {
        return new FachadaDemanda();
    }
}
