package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A chat contact: its user name and the nick shown for it.
 */
public class User implements Serializable {
    private String username;
    private String nick;

    /**
     * username is fixed here. nick stays null until setNick is called.
     */
    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
