package org.branotec.netmgt.snmp;

import java.net.InetAddress;

/**
 * One value an agent returned, handed over by the SNMP client.
 */
public interface SnmpValue {

    long toLong();

    /**
     * @throws NumberFormatException when the value is text that is no number
     */
    int toInt();

    String toDisplayString();

    /**
     * @return the address, or null when the value is no address
     */
    InetAddress toInetAddress();
}
