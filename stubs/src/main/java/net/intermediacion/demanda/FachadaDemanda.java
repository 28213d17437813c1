/*
 * Stand-in for the demand registry: reads demandants from the table DEMANDANTES of the service's
 * database.
 */
package net.intermediacion.demanda;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import net.intermediacion.clases.BaseDatos;
import net.intermediacion.clases.DatosException;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoDem;

/**
 * Answers demandant queries from DEMANDANTES through BaseDatos connections. isu, bloquear,
 * opciones and contexto are never read, and consultar gives InfoDem an empty map when no row
 * matches.
 */
class FachadaDemanda implements EJBFachadaDemanda {

    private static final String SELECT = "SELECT PER_COD, TIP_DOC, NUM_DOC, LET_DOC, EST_DEM, COD_SIT_ACT,"
            + " FECHA_ALTA, FECHA_BAJA, DESEMPLEADO FROM DEMANDANTES WHERE ";
    private static final String POR_DOCUMENTO = "TIP_DOC = ? AND NUM_DOC = ? AND LET_DOC = ?";

    public InfoDem consultarDemBasica(String perCod, InterfaceSesionUsuario isu, boolean bloquear,
                                      Object opciones, Object contexto) throws DatosException {
        return new InfoDem(consultar(SELECT + "PER_COD = ?", perCod));
    }

    public InfoDem consultarDemBasica(String tipDoc, String numDoc, String letDoc, InterfaceSesionUsuario isu,
                                      Object opciones, Object contexto) throws DatosException {
        return new InfoDem(consultar(SELECT + POR_DOCUMENTO, tipDoc, numDoc, letDoc));
    }

    public boolean isDemandanteDeno(InterfaceSesionUsuario isu, String tipDoc, String numDoc, String letDoc,
                                    String fechaCorta) throws DatosException {
        Date dia;
        try {
            dia = new Date(new Fecha(fechaCorta).fecha2Date().getTime());
        } catch (java.text.ParseException e) {
            throw new DatosException(e.getMessage());
        }
        Map<String, Object> dem = consultar(SELECT + POR_DOCUMENTO + " AND FECHA_ALTA <= ?"
                + " AND (FECHA_BAJA IS NULL OR FECHA_BAJA >= ?)", tipDoc, numDoc, letDoc, dia, dia);
        if (dem.isEmpty()) {
            throw new DatosException("ERDEM0406");
        }
        return Boolean.TRUE.equals(dem.get("DESEMPLEADO"));
    }

    private Map<String, Object> consultar(String sql, Object... valores) throws DatosException {
        Map<String, Object> campos = new HashMap<String, Object>();
        try (Connection con = BaseDatos.getConexion(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    campos.put("CAM_PFS_TIP_DOC", rs.getString("TIP_DOC"));
                    campos.put("CAM_PFS_NUM_DOC", rs.getString("NUM_DOC"));
                    campos.put("CAM_PFS_LET_DOC", rs.getString("LET_DOC"));
                    campos.put("CAM_DEM_EST_DEM", rs.getString("EST_DEM"));
                    campos.put("CAM_DEM_COD_SIT_ACT", rs.getString("COD_SIT_ACT"));
                    campos.put("DESEMPLEADO", rs.getBoolean("DESEMPLEADO"));
                }
            }
        } catch (SQLException e) {
            throw new DatosException(e.getMessage());
        }
        return campos;
    }
}
