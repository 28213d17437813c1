/*
 * Stand-in helper: the connection that the sign-in and demand registry stand-ins use. It reads the
 * server's settings (/pica.properties, each value overridable by a -D system property) and creates
 * the tables USUARIOS and DEMANDANTES on the first connection when they are missing.
 */
package net.intermediacion.clases;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class BaseDatos {

    private static final Properties propietats = new Properties();

    private static volatile boolean taulesCreades = false;

    static {
        try (InputStream in = BaseDatos.class.getResourceAsStream("/pica.properties")) {
            if (in != null) {
                propietats.load(in);
            }
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String getPropietat(String nom) {
        return System.getProperty(nom, propietats.getProperty(nom));
    }

    public static Connection getConexion() throws SQLException {
        Connection con = DriverManager.getConnection(getPropietat("pica.jdbc.url"),
                getPropietat("pica.jdbc.user"), getPropietat("pica.jdbc.password"));
        if (!taulesCreades) {
            try (Statement st = con.createStatement()) {
                st.execute("RUNSCRIPT FROM 'classpath:/demanda_schema.sql'");
            }
            taulesCreades = true;
        }
        return con;
    }
}
