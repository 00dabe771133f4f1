/*
 * Holds one disease name. Two instances are equal when their names are equal, two nulls included,
 * and hashCode agrees, so hash sets deduplicate by name.
 */
package com.daltevo.askwind.user.client.info.model;

import java.util.Objects;

public class UserDisease {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserDisease && Objects.equals(name, ((UserDisease) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
