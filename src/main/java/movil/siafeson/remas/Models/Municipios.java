/*
 * Holds an ID and Nombre string pair like Ddrs and ZonaAgricola, but also offers an empty
 * constructor for filling through setters.
 */
package movil.siafeson.remas.Models;

public class Municipios {
    private String ID;
    private String Nombre;

    public Municipios() {

    }

    public Municipios(String ID, String Nombre) {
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
