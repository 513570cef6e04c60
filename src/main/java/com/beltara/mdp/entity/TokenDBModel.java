/*
 * Maps an enterprise's access token, expiry date and refresh token to a row of the Token table.
 * TokenDao creates rows with the four-argument constructor and later overwrites the token fields
 * through their setters.
 */
package com.beltara.mdp.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Token entity mapping with "Token" table.
 */
@Getter
@EqualsAndHashCode
@DatabaseTable(tableName = "Token")
@NoArgsConstructor
public class TokenDBModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * Has no setter, so a row stays tied to the code it was created with; TokenDao finds rows by
     * this column.
     */
    @DatabaseField(columnName = "enterpriseCode")
    private String enterpriseCode;

    @Setter
    @DatabaseField(columnName = "token")
    private String token;

    @Setter
    @DatabaseField(columnName = "expiryDate")
    private Date expiryDate;

    @Setter
    @DatabaseField(columnName = "refreshToken")
    private String refreshToken;

    public TokenDBModel(String enterpriseCode, String token, Date expiryDate, String refreshToken) {
        this.enterpriseCode = enterpriseCode;
        this.token = token;
        this.expiryDate = expiryDate;
        this.refreshToken = refreshToken;
    }

    /**
     * Leaves out token and refreshToken, so the debug log in TokenDao prints only the id,
     * enterprise code and expiry date.
     */
    @Override
    public String toString() {
        return "id: " + id + ", enterpriseCode: " + enterpriseCode + ", expiryDate: " + expiryDate;
    }
}
