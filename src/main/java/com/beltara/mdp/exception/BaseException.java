package com.beltara.mdp.exception;

/**
 * A call failed for a reason other than authorization; getError() holds the SDK error code.
 */
public class BaseException extends RuntimeException {

    /**
     * Every instance carries this same code; no constructor sets another.
     */
    private final String error = "SS000000";

    public String getError() {
        return error;
    }
}
