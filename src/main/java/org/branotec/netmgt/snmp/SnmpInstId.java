package org.branotec.netmgt.snmp;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * The instance of a table row: the part of a walked OID after its column, e.g. 1.2.5.
 */
public class SnmpInstId {

    private final int[] m_ids;

    public SnmpInstId(String instance) {
        m_ids = Arrays.stream(instance.split("\\.")).mapToInt(Integer::parseInt).toArray();
    }

    public int[] getIds() {
        return m_ids;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SnmpInstId && Arrays.equals(m_ids, ((SnmpInstId) other).m_ids);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m_ids);
    }

    @Override
    public String toString() {
        return Arrays.stream(m_ids).mapToObj(Integer::toString).collect(Collectors.joining("."));
    }
}
