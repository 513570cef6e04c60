package com.beltara.mdp.model;

/**
 * A collected location as the upload filter sees it: when it was taken and the collect interval
 * in force then.
 */
public interface MDPLocation {

    /**
     * The time it was taken, as yyyy-MM-dd'T'HH:mm:ss.
     */
    String getTime();

    /**
     * The collect interval in milliseconds.
     */
    int getInterval();
}
