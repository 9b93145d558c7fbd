/*
 * Holds the six strings ID, Latitud, Longitud, Nombre, DDR and Municipio, set all at once through
 * the positional constructor or one by one through setters after the empty constructor. Nothing is
 * parsed or checked, and because Estacion is a separate type with these same six fields first,
 * data moves between the two only by copying each field.
 */
package movil.siafeson.remas.Models;

public class Estaciones {

    private String ID;
    private String Latitud;
    private String Longitud;
    private String Nombre;
    private String DDR;
    private String Municipio;

    public Estaciones() {

    }

    public Estaciones(String ID, String latitud, String longitud, String nombre, String DDR, String municipio) {
        this.ID = ID;
        // As in Estacion, only the case difference between field and parameter keeps this line
        // from being a self-assignment.
        Latitud = latitud;
        Longitud = longitud;
        Nombre = nombre;
        this.DDR = DDR;
        Municipio = municipio;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getDDR() {
        return DDR;
    }

    public void setDDR(String DDR) {
        this.DDR = DDR;
    }

    public String getMunicipio() {
        return Municipio;
    }

    public void setMunicipio(String municipio) {
        Municipio = municipio;
    }
}
