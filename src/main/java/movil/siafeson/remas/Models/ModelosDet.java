/*
 * Holds one nombre and df string pair, the element type of the detalle list in ModelosDat; both
 * stay null after the empty constructor.
 */
package movil.siafeson.remas.Models;

public class ModelosDet {

    private String nombre;
    private String df;

    public ModelosDet() {

    }

    public ModelosDet(String nombre, String df) {
        this.nombre = nombre;
        this.df = df;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }
}
