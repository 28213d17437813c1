/*
 * Stand-in for the demand registry's date class: a day and time, read from and written to the
 * short form dd-MM-yyyy.
 */
package net.intermediacion.clases.fecha;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Fecha {

    private static final String FORMATO_CORTO = "dd-MM-yyyy";

    private final Date fecha;

    /** Now. */
    public Fecha() {
        fecha = new Date();
    }

    /** The day given as dd-MM-yyyy; throws on a bad date. */
    public Fecha(String fechaCorta) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(FORMATO_CORTO);
        f.setLenient(false);
        fecha = f.parse(fechaCorta);
    }

    public Timestamp fecha2Timestamp() {
        return new Timestamp(fecha.getTime());
    }

    public Date fecha2Date() {
        return fecha;
    }

    public String getFechaCorta() {
        return new SimpleDateFormat(FORMATO_CORTO).format(fecha);
    }

    public String toString() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(fecha);
    }
}
