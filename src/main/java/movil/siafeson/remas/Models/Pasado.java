/*
 * Holds one row of seven strings, dia_name with tp, tmax, tmin, hr, precip and eto. Pronosticos
 * has tp, tmax, tmin, hr and precip too but typed as Double, so copying between the two needs
 * parsing or formatting instead of direct assignment.
 */
package movil.siafeson.remas.Models;

public class Pasado {

    private String dia_name;
    private String tp;
    private String tmax;
    private String tmin;
    private String hr;
    private String precip;
    private String eto;

    public Pasado() {

    }

    /**
     * All parameters are String and matched only by position, so a swapped tmax and tmin still
     * compiles; dia_name comes first, then the six values.
     */
    public Pasado(String dia_name, String tp, String tmax, String tmin, String hr, String precip, String eto) {
        this.dia_name = dia_name;
        this.tp = tp;
        this.tmax = tmax;
        this.tmin = tmin;
        this.hr = hr;
        this.precip = precip;
        this.eto = eto;
    }

    public String getDia_name() {
        return dia_name;
    }

    public void setDia_name(String dia_name) {
        this.dia_name = dia_name;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getTmax() {
        return tmax;
    }

    public void setTmax(String tmax) {
        this.tmax = tmax;
    }

    public String getTmin() {
        return tmin;
    }

    public void setTmin(String tmin) {
        this.tmin = tmin;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getPrecip() {
        return precip;
    }

    public void setPrecip(String precip) {
        this.precip = precip;
    }

    public String getEto() {
        return eto;
    }

    public void setEto(String eto) {
        this.eto = eto;
    }
}
