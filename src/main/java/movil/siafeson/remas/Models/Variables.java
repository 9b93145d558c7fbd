package movil.siafeson.remas.Models;

/**
 * One variable of the grid: its id for the web service, its name, its icon (a mipmap id) and its
 * unit.
 */
public class Variables {

    private String id;
    private String name;
    private int icon;
    private String medida;

    public Variables(String id, String name, int icon, String medida) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.medida = medida;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getMedida() {
        return medida;
    }
}
