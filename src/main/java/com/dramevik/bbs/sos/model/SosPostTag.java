/*
 * A plain holder for a post tag: an id, a display name and a selection flag that callers toggle.
 * toString prints all three for logging.
 */
package com.dramevik.bbs.sos.model;

public class SosPostTag {

    private int id;
    private String name;
    private boolean selected;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "SosPostTagModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", select=" + selected +
                '}';
    }

}
