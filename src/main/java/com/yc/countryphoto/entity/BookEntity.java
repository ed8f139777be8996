/*
 * Serializable book record whose equality and hash depend on name alone, so two books with the
 * same name count as duplicates in sets and list lookups.
 */
package com.yc.countryphoto.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class BookEntity implements Serializable {
    public String name;
    public String title;
    public String content;
    public String icon;
    public ArrayList<String> photo = new ArrayList<>();
    public boolean isVip = true;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookEntity that = (BookEntity) o;
        // A book with a null name throws NullPointerException here when compared with another
        // instance of the class.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
