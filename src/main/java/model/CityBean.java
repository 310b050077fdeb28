package model;

/**
 * One city of the weather lists: its name and its weather code, as read from a "name,id" line of
 * the asset files.
 */
public class CityBean {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
