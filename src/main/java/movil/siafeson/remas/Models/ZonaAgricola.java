/*
 * Holds an ID and Nombre string pair with no empty constructor, so both values are supplied when
 * an instance is created.
 */
package movil.siafeson.remas.Models;

public class ZonaAgricola {

    private String ID;
    private String Nombre;

    public ZonaAgricola(String ID, String Nombre) {
        this.ID = ID;
        this.Nombre = Nombre;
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
        this.Nombre = nombre;
    }
}
