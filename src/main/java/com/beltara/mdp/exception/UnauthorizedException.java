package com.beltara.mdp.exception;

/**
 * The driver has no valid token: none is stored, or the server refused the one sent.
 */
public class UnauthorizedException extends Exception {

    public UnauthorizedException() {
        // The message is fixed, so callers tell the cause apart only by type.
        super("unauthorized");
    }
}
