/*
 * Stand-in for the demand registry's basic demandant data: the fields of one DEMANDANTES row by
 * their CAM_ names; empty when there is no such demandant.
 */
package net.obj;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class InfoDem {

    private final Map<String, Object> campos;

    public InfoDem(Map<String, Object> campos) {
        this.campos = campos;
    }

    public Object get(String clave) {
        return campos.get(clave);
    }

    public boolean getExiste() {
        return !campos.isEmpty();
    }

    /** The stand-in keeps no validation errors. */
    public Collection getErrores() {
        return Collections.EMPTY_LIST;
    }
}
