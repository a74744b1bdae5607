package org.branotec.netmgt.snmp.proxy;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.branotec.netmgt.snmp.SnmpAgentConfig;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpValue;

/**
 * The SNMP client the daemon hands in; it reaches the agent wherever it is.
 */
public interface LocationAwareSnmpClient {

    /**
     * A request that is sent when it is executed.
     */
    interface Request<T> {
        CompletableFuture<T> execute();
    }

    /**
     * A GET of the given OIDs: one value per OID the agent holds, in the order asked.
     */
    Request<List<SnmpValue>> get(SnmpAgentConfig agent, List<SnmpObjId> oids);
}
