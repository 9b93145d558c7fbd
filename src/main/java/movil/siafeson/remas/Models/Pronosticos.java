/*
 * Pairs a dia and img string with five Double values tp, tmax, tmin, hr and precip. The values are
 * boxed, so any of them can be null, and all of them are null after the empty constructor.
 */
package movil.siafeson.remas.Models;

public class Pronosticos {

    private String dia;
    private String img;
    /**
     * Reading one of these into a primitive, as in double t = getTp(), unboxes it and throws
     * NullPointerException when the field is null, so check for null first.
     */
    private Double tp;
    private Double tmax;
    private Double tmin;
    private Double hr;
    private Double precip;

    public Pronosticos() {

    }

    public Pronosticos(String dia, String img, Double tp, Double tmax, Double tmin, Double hr, Double precip) {
        this.dia = dia;
        this.img = img;
        this.tp = tp;
        this.tmax = tmax;
        this.tmin = tmin;
        this.hr = hr;
        this.precip = precip;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Double getTp() {
        return tp;
    }

    public void setTp(Double tp) {
        this.tp = tp;
    }

    public Double getTmax() {
        return tmax;
    }

    public void setTmax(Double tmax) {
        this.tmax = tmax;
    }

    public Double getTmin() {
        return tmin;
    }

    public void setTmin(Double tmin) {
        this.tmin = tmin;
    }

    public Double getHr() {
        return hr;
    }

    public void setHr(Double hr) {
        this.hr = hr;
    }

    public Double getPrecip() {
        return precip;
    }

    public void setPrecip(Double precip) {
        this.precip = precip;
    }
}
