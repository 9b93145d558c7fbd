/*
 * Carries nineteen string values for one Estacion record, filled either by the single positional
 * constructor or by the empty constructor plus setters, and read back through getters. Every
 * value, including Latitud, Longitud and ultimo_dato, stays as text with no parsing, validation or
 * defaulting, so callers convert and check values themselves. The first six fields repeat the
 * Estaciones fields in the same order.
 */
package movil.siafeson.remas.Models;

/**
 * There is no equals or hashCode override, so two instances holding the same values are unequal
 * under equals and distinct as map keys.
 */
public class Estacion {

    private String ID;
    private String Latitud;
    private String Longitud;
    private String Nombre;
    private String DDR;
    private String Municipio;
    private String ultimo_dato;
    private String tp;
    private String tmax;
    private String tmin;
    private String hr;
    private String precip;
    private String vv;
    private String dv;
    private String rs;
    private String pb;
    private String hf;
    private String hfe;
    private String Evo;

    /**
     * Leaves every field null, so a caller using this constructor must call the setters before any
     * getter can return a non-null value.
     */
    public Estacion() {

    }

    /**
     * Arguments are assigned purely by position and all are String, so swapping two of them, such
     * as latitud and longitud or tmax and tmin, still compiles and silently stores values in the
     * wrong fields.
     */
    public Estacion(String ID, String latitud, String longitud, String nombre, String DDR, String municipio, String ultimo_dato, String tp, String tmax, String tmin, String hr, String precip, String vv, String dv, String rs, String pb, String hf, String hfe, String evo) {
        this.ID = ID;
        // Fields written without this. still resolve because Java names are case-sensitive:
        // Latitud is the field and latitud the parameter; renaming the parameter to Latitud would
        // turn this into a self-assignment that leaves the field null.
        Latitud = latitud;
        Longitud = longitud;
        Nombre = nombre;
        this.DDR = DDR;
        Municipio = municipio;
        this.ultimo_dato = ultimo_dato;
        this.tp = tp;
        this.tmax = tmax;
        this.tmin = tmin;
        this.hr = hr;
        this.precip = precip;
        this.vv = vv;
        this.dv = dv;
        this.rs = rs;
        this.pb = pb;
        this.hf = hf;
        this.hfe = hfe;
        Evo = evo;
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

    public String getUltimo_dato() {
        return ultimo_dato;
    }

    public void setUltimo_dato(String ultimo_dato) {
        this.ultimo_dato = ultimo_dato;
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

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getDv() {
        return dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getPb() {
        return pb;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public String getHf() {
        return hf;
    }

    public void setHf(String hf) {
        this.hf = hf;
    }

    public String getHfe() {
        return hfe;
    }

    public void setHfe(String hfe) {
        this.hfe = hfe;
    }

    public String getEvo() {
        return Evo;
    }

    public void setEvo(String evo) {
        Evo = evo;
    }
}
