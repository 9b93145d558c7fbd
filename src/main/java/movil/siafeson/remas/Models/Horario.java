package movil.siafeson.remas.Models;

/**
 * Hourly forecast of one station: the values and their hours (categorias), in the same order.
 */
public class Horario {

    private String subTitulo;
    private Float[] valores;
    private String[] categorias;

    public String getSubTitulo() {
        return subTitulo;
    }

    public Float[] getValores() {
        return valores;
    }

    public String[] getCategorias() {
        return categorias;
    }
}
