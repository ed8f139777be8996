/*
 * Plain holder for a category label and its id, built either in one step or field by field.
 */
package com.yc.countryphoto.entity;

public class OneTypeEntity {
    public String name;
    public String id;

    public OneTypeEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public OneTypeEntity() {
    }
}
