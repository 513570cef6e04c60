/*
 * Encodes a byte array as standard Base64 text. Each run of three bytes becomes a 24-bit value,
 * which is emitted as four 6-bit alphabet characters. A one- or two-byte tail is padded with '=',
 * and a space is inserted after every fifteen full groups.
 */
package com.beltara.mdp.util;

/**
 * Base64编码类
 */
public class Base64Encoder {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Base64编码
     * @param orig byte[] 待编码的二进制数据
     * @return String Base64格式数据
     */
    public static String encode(byte[] orig) {
        // orig must not be null, since its length is read first; an empty array yields an empty
        // string.
        int left = orig.length;
        StringBuilder sb = new StringBuilder(orig.length * 3 / 2);
        int idx = 0;
        int lineChars = 0;
        while (idx <= left - 3) {
            int threeChars = (orig[idx] & 0xFF) << 16 |
                    (orig[idx + 1] & 0xFF) << 8 |
                    (orig[idx + 2] & 0xFF);
            int sixBitsA = (threeChars >> 18) & 0x3F;
            sb.append(ALPHABET[sixBitsA]);
            int sixBitsB = (threeChars >> 12) & 0x3F;
            sb.append(ALPHABET[sixBitsB]);
            int sixBitsC = (threeChars >> 6) & 0x3F;
            sb.append(ALPHABET[sixBitsC]);
            int sixBitsD = threeChars & 0x3F;
            sb.append(ALPHABET[sixBitsD]);
            idx += 3;
            // lineChars counts full groups, and the post-increment makes this test true on the
            // fifteenth group, so a space follows every 60 output characters.
            if (lineChars++ >= 14) {
                sb.append(" ");
                lineChars = 0;
            }
        }
        // Two leftover bytes give three characters and one '=', e.g. "Ma" becomes "TWE="; one
        // leftover byte gives two characters and "==", e.g. "M" becomes "TQ==".
        if (idx == left - 2) {
            int threeChars = (orig[idx] & 0xFF) << 16 |
                    (orig[idx + 1] & 0xFF) << 8;
            sb.append(ALPHABET[(threeChars >> 18) & 0x3F]);
            sb.append(ALPHABET[(threeChars >> 12) & 0x3F]);
            sb.append(ALPHABET[(threeChars >> 6) & 0x3F]);
            sb.append("=");
        } else if (idx == left - 1) {
            int threeChars = (orig[idx] & 0xFF) << 16;
            sb.append(ALPHABET[(threeChars >> 18) & 0x3F]);
            sb.append(ALPHABET[(threeChars >> 12) & 0x3F]);
            sb.append("==");
        }
        return sb.toString();
    }
}
