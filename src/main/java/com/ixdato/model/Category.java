/*
 * Plain holder for a category's id and name. CategoryAdapter shows only the name.
 */
package com.ixdato.model;

/**
 * A product category of a brand, read from the server's {id, name}.
 */
public class Category {
    private int id;
    private String name;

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
}
