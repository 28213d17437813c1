/*
 * Stand-in for the organisation's sign-in service: users are rows (LOGIN, PASSWORD) of the table
 * USUARIOS in the service's database.
 */
package local.seguridad;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.intermediacion.clases.BaseDatos;
import net.intermediacion.clases.DatosException;

public class SesionUsuario implements InterfaceSesionUsuario {

    private final String password;

    /** Throws when the login is not a row of USUARIOS. */
    public SesionUsuario(String login) throws DatosException {
        try (Connection con = BaseDatos.getConexion();
             PreparedStatement ps = con.prepareStatement("SELECT PASSWORD FROM USUARIOS WHERE LOGIN = ?")) {
            ps.setString(1, login);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new DatosException("Usuari desconegut: " + login);
                }
                password = rs.getString(1);
            }
        } catch (SQLException e) {
            throw new DatosException(e.getMessage());
        }
    }

    public int loginUsuario(Map<String, Object> dades) {
        return password != null && password.equals(dades.get("PASS")) ? 1 : 0;
    }
}
