/*
 * Stand-in for the demand registry's data exception: its message is the error code.
 */
package net.intermediacion.clases;

public class DatosException extends Exception {

    static final long serialVersionUID = 1L;

    public DatosException(String codigo) {
        super(codigo);
    }
}
