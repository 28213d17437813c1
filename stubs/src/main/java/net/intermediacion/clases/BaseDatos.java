/*
 * Stand-in helper: the connection that the sign-in and demand registry stand-ins use. It reads the
 * server's settings (/pica.properties, each value overridable by a -D system property) and creates
 * the tables USUARIOS and DEMANDANTES when they are missing.
 */
package net.intermediacion.clases;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class BaseDatos {

    public static Connection getConexion() throws SQLException {
        Properties p = new Properties();
        try (InputStream in = BaseDatos.class.getResourceAsStream("/pica.properties")) {
            if (in != null) {
                p.load(in);
            }
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
        Connection con = DriverManager.getConnection(
                System.getProperty("pica.jdbc.url", p.getProperty("pica.jdbc.url")),
                System.getProperty("pica.jdbc.user", p.getProperty("pica.jdbc.user")),
                System.getProperty("pica.jdbc.password", p.getProperty("pica.jdbc.password")));
        try (Statement st = con.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/demanda_schema.sql'");
        }
        return con;
    }
}
