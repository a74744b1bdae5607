/*
 * Carries one walked entry to TableTracker.handleWalkResponses, which keeps it only when the
 * tracker tracks its column and files its value into the row keyed by its instance.
 */
package org.branotec.netmgt.snmp.proxy;

import org.branotec.netmgt.snmp.SnmpInstId;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpValue;

/**
 * One entry a table walk returned: its column, instance and value.
 */
public class WalkResponse {

    private final SnmpObjId m_column;
    private final SnmpInstId m_instance;
    private final SnmpValue m_value;

    public WalkResponse(SnmpObjId column, SnmpInstId instance, SnmpValue value) {
        m_column = column;
        m_instance = instance;
        m_value = value;
    }

    public SnmpObjId getColumn() {
        return m_column;
    }

    public SnmpInstId getInstance() {
        return m_instance;
    }

    public SnmpValue getValue() {
        return m_value;
    }
}
