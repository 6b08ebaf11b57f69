// Stand-in for the Sangfor SSL VPN SDK, which no registry serves; reaches no VPN gateway.
package com.sangfor.ssl.common;

public class VpnCommon {

    public static long ipToLong(String ip) {
        long result = 0;
        for (String part : ip.split("\\."))
            result = (result << 8) + Integer.parseInt(part);
        return result;
    }
}
