package com.dalnovex.charelsyoo.stupideddog.utils;

/**
 * Hex text of bytes, used for the request signature.
 */
public class HexStringUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits per byte, e.g. {0x1f, (byte) 0xa0} gives "1fa0".
     */
    public static String getHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
