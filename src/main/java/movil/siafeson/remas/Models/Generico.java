/*
 * Bundles an ID, Nombre, ultimo_dato, valor and a latitud and longitud pair as strings, set
 * together at creation and changeable one by one afterwards. valor is a single text value with no
 * type or unit attached, so whoever reads it must know how it was produced.
 */
package movil.siafeson.remas.Models;

public class Generico {

    private String ID;
    private String Nombre;
    private String ultimo_dato;
    private String valor;
    private String latitud;
    private String longitud;

    /**
     * There is no no-argument constructor, so every instance starts with all six values supplied,
     * any of which may be null.
     */
    public Generico(String ID, String nombre, String ultimo_dato, String valor, String latitud, String longitud) {
        this.ID = ID;
        Nombre = nombre;
        this.ultimo_dato = ultimo_dato;
        this.valor = valor;
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getUltimo_dato() {
        return ultimo_dato;
    }

    public void setUltimo_dato(String ultimo_dato) {
        this.ultimo_dato = ultimo_dato;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }
}
