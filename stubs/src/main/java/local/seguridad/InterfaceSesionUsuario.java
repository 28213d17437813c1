/*
 * Stand-in for the organisation's sign-in service: the user session that the endpoint checks and
 * hands on to the demand registry.
 */
package local.seguridad;

import java.util.Map;

public interface InterfaceSesionUsuario {

    /** Returns 1 when the password in dades.get("PASS") is right, 0 when it is not. */
    int loginUsuario(Map<String, Object> dades);
}
