/*
 * Groups the strings nombre, dias, pasado, porcentaje and hospedero with a list of ModelosDet
 * entries in detalle, forming a two-level record. Numeric-looking values such as dias and
 * porcentaje stay text, so arithmetic on them needs parsing first.
 */
package movil.siafeson.remas.Models;

import java.util.List;

public class ModelosDat {

    private String nombre;
    private String dias;
    private String pasado;
    private String porcentaje;
    private String hospedero;
    /**
     * Stores the list reference it is given, so later changes to that list by the caller or
     * through getDetalle show up here; it stays null after the empty constructor until setDetalle
     * is called.
     */
    private List<ModelosDet> detalle;

    public ModelosDat() {

    }

    public ModelosDat(String nombre, String dias, String pasado, String porcentaje, String hospedero, List<ModelosDet> detalle) {
        this.nombre = nombre;
        this.dias = dias;
        this.pasado = pasado;
        this.porcentaje = porcentaje;
        this.hospedero = hospedero;
        this.detalle = detalle;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDias() {
        return dias;
    }

    public void setDias(String dias) {
        this.dias = dias;
    }

    public String getPasado() {
        return pasado;
    }

    public void setPasado(String pasado) {
        this.pasado = pasado;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }

    public String getHospedero() {
        return hospedero;
    }

    public void setHospedero(String hospedero) {
        this.hospedero = hospedero;
    }

    public List<ModelosDet> getDetalle() {
        return detalle;
    }

    public void setDetalle(List<ModelosDet> detalle) {
        this.detalle = detalle;
    }
}
