/*
 * Holds an ID and Nombre pair as two mutable strings; both are passed in at construction because
 * there is no no-argument constructor.
 */
package movil.siafeson.remas.Models;

public class Ddrs {

    private String ID;
    private String Nombre;

    public Ddrs(String ID, String Nombre) {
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
