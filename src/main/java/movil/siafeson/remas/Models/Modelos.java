/*
 * Keeps four strings, id, completo, enfermedad and cultivos, for one Modelos entry, with an empty
 * constructor for filling through setters and a full one for positional filling. cultivos is one
 * string rather than a collection, so this class imposes no structure on its contents.
 */
package movil.siafeson.remas.Models;

public class Modelos {

    private String id;
    private String completo;
    private String enfermedad;
    private String cultivos;

    public Modelos() {
    }

    public Modelos(String id, String completo, String enfermedad, String cultivos) {
        this.id = id;
        this.completo = completo;
        this.enfermedad = enfermedad;
        this.cultivos = cultivos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompleto() {
        return completo;
    }

    public void setCompleto(String completo) {
        this.completo = completo;
    }

    public String getEnfermedad() {
        return enfermedad;
    }

    public void setEnfermedad(String enfermedad) {
        this.enfermedad = enfermedad;
    }

    public String getCultivos() {
        return cultivos;
    }

    public void setCultivos(String cultivos) {
        this.cultivos = cultivos;
    }
}
