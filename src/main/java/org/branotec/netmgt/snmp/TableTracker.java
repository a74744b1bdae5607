package org.branotec.netmgt.snmp;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.branotec.netmgt.snmp.proxy.WalkResponse;

/**
 * Assembles the rows of a table from the walk of its columns and hands each completed row to
 * rowCompleted and to the row callback, if one was given.
 */
public abstract class TableTracker {

    private final RowCallback m_rowCallback;
    private final List<SnmpObjId> m_columns;

    protected TableTracker(SnmpObjId[] columns) {
        this(null, columns);
    }

    protected TableTracker(RowCallback rowProcessor, SnmpObjId[] columns) {
        m_rowCallback = rowProcessor;
        m_columns = Arrays.asList(columns);
    }

    public abstract SnmpRowResult createRowResult(int columnCount, SnmpInstId instance);

    public abstract void rowCompleted(SnmpRowResult row);

    /**
     * Puts each walked value of this tracker's columns into the row of its instance, ignores the
     * values of other columns, then hands on every row once, in walk order.
     */
    public void handleWalkResponses(List<WalkResponse> responses) {
        Map<SnmpInstId, SnmpRowResult> rows = new LinkedHashMap<>();
        for (WalkResponse response : responses) {
            if (m_columns.contains(response.getColumn())) {
                rows.computeIfAbsent(response.getInstance(), instance -> createRowResult(m_columns.size(), instance))
                        .setValue(response.getColumn(), response.getValue());
            }
        }
        for (SnmpRowResult row : rows.values()) {
            rowCompleted(row);
            if (m_rowCallback != null) {
                m_rowCallback.rowCompleted(row);
            }
        }
    }
}
