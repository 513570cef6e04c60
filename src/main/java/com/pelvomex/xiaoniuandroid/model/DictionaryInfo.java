/*
 * Serializable holder of one string id, exposed only through a getter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DictionaryInfo implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
