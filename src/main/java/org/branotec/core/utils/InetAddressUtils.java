package org.branotec.core.utils;

import java.net.InetAddress;

public final class InetAddressUtils {

    private InetAddressUtils() {
    }

    /**
     * @return the address as text, e.g. "10.1.1.2", or null for null
     */
    public static String str(InetAddress address) {
        return address == null ? null : address.getHostAddress();
    }
}
