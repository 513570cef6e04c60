/*
 * Maps one key/value pair to a row of the Config table, with a generated id; after construction
 * only the value can be changed.
 */
package com.beltara.mdp.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The Configuration entity mapping with "Config" table.
 */
@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@DatabaseTable(tableName = "Config")
public class ConfigDBModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until ORMLite inserts the row and assigns the id; it also takes part in the
     * generated equals.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "key")
    private String key;

    @Setter
    @DatabaseField(columnName = "value")
    private String value;

    public ConfigDBModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
