/*
 * STAND-IN for the SNMP client's values: one recorded entry of a walk file, its type and text as
 * `snmpwalk -On` printed them, converted on request.
 */
package org.branotec.netmgt.snmp.stub;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.branotec.netmgt.snmp.SnmpValue;

public class WalkFileSnmpValue implements SnmpValue {

    private final String m_type;
    private final String m_text;

    private WalkFileSnmpValue(String type, String text) {
        m_type = type;
        m_text = text;
    }

    /**
     * Reads `TYPE: text`; the quotes around a string are dropped, and a bare `""` is an empty string.
     */
    static WalkFileSnmpValue parse(String recorded) {
        int colon = recorded.indexOf(": ");
        String type = colon < 0 ? "STRING" : recorded.substring(0, colon);
        String text = colon < 0 ? recorded : recorded.substring(colon + 2);
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        return new WalkFileSnmpValue(type, text);
    }

    @Override
    public long toLong() {
        return Long.parseLong(m_text);
    }

    @Override
    public int toInt() {
        return Integer.parseInt(m_text);
    }

    @Override
    public String toDisplayString() {
        return m_text;
    }

    @Override
    public InetAddress toInetAddress() {
        if (!"IpAddress".equals(m_type)) {
            return null;
        }
        try {
            return InetAddress.getByName(m_text);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return m_type + ": " + m_text;
    }
}
