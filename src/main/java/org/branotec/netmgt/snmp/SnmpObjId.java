package org.branotec.netmgt.snmp;

/**
 * A dotted object identifier such as ".1.3.6.1.2.1.1". The same text, with or without the leading
 * dot, gives equal ids, so an id can key a row's columns.
 */
public class SnmpObjId {

    private final String m_oid;

    private SnmpObjId(String oid) {
        m_oid = oid.startsWith(".") ? oid : "." + oid;
    }

    public static SnmpObjId get(String oid) {
        return new SnmpObjId(oid.trim());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SnmpObjId && m_oid.equals(((SnmpObjId) other).m_oid);
    }

    @Override
    public int hashCode() {
        return m_oid.hashCode();
    }

    @Override
    public String toString() {
        return m_oid;
    }
}
