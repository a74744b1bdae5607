package org.branotec.netmgt.snmp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one table row, by column, as a table walk assembled them.
 */
public class SnmpRowResult {

    private final SnmpInstId m_instance;
    private final Map<SnmpObjId, SnmpValue> m_values;

    public SnmpRowResult(int columnCount, SnmpInstId instance) {
        m_instance = instance;
        m_values = new LinkedHashMap<>(columnCount);
    }

    public SnmpInstId getInstance() {
        return m_instance;
    }

    /**
     * @return the column's value, or null when the row lacks that column
     */
    public SnmpValue getValue(SnmpObjId column) {
        return m_values.get(column);
    }

    void setValue(SnmpObjId column, SnmpValue value) {
        m_values.put(column, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[instance=" + m_instance + ", values=" + m_values + "]";
    }
}
