package org.branotec.netmgt.snmp;

/**
 * Gets each row a {@link TableTracker} completes.
 */
public interface RowCallback {

    void rowCompleted(SnmpRowResult row);
}
