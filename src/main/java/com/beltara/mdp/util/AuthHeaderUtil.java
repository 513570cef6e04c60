package com.beltara.mdp.util;

import java.util.HashMap;
import java.util.Map;

public class AuthHeaderUtil {

    /**
     * The token is stored with its "Bearer " prefix and is sent as it is. A null token (no
     * refresh possible) sends no Authorization header, which the server refuses.
     */
    public static Map<String, String> buildAuthHeader(String token) {
        // A new map on each call, so a caller may add its own headers to it.
        Map<String, String> header = new HashMap<>();
        if (token != null) {
            header.put("Authorization", token);
        }
        return header;
    }
}
