/*
 * STAND-IN for the SNMP proxy and the agent (a radio or a switch) behind it, which are not
 * rebuilt here. It answers from a recorded walk file in the text form `snmpwalk -On` prints,
 * one entry a line: `.1.3.6.1.4.1.52619.1.3.2.1.6.1 = Counter64: 42`.
 */
package org.branotec.netmgt.snmp.stub;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.branotec.netmgt.snmp.SnmpAgentConfig;
import org.branotec.netmgt.snmp.SnmpInstId;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpValue;
import org.branotec.netmgt.snmp.proxy.LocationAwareSnmpClient;
import org.branotec.netmgt.snmp.proxy.WalkResponse;

public class WalkFileSnmpClient implements LocationAwareSnmpClient {

    private final Map<SnmpObjId, SnmpValue> m_entries = new LinkedHashMap<>();
    private final SnmpAgentConfig m_agent;

    /**
     * @param agent the one agent whose walk the file recorded; requests to others fail
     */
    public WalkFileSnmpClient(Path walkFile, SnmpAgentConfig agent) throws IOException {
        m_agent = agent;
        for (String line : Files.readAllLines(walkFile)) {
            int equals = line.indexOf(" = ");
            if (equals > 0) {
                m_entries.put(SnmpObjId.get(line.substring(0, equals)), WalkFileSnmpValue.parse(line.substring(equals + 3)));
            }
        }
    }

    /**
     * Answers the asked OIDs in order and leaves out those the file lacks, so the reply is short.
     */
    @Override
    public Request<List<SnmpValue>> get(SnmpAgentConfig agent, List<SnmpObjId> oids) {
        return () -> {
            if (!serves(agent)) {
                return CompletableFuture.failedFuture(new ConnectException("no agent answers at " + agent.getAddress()));
            }
            List<SnmpValue> values = new ArrayList<>();
            for (SnmpObjId oid : oids) {
                if (m_entries.containsKey(oid)) {
                    values.add(m_entries.get(oid));
                }
            }
            return CompletableFuture.completedFuture(values);
        };
    }

    /**
     * The host's part of a table walk: the file's entries under the given columns, in file order.
     */
    public List<WalkResponse> walk(SnmpAgentConfig agent, SnmpObjId... columns) throws ConnectException {
        if (!serves(agent)) {
            throw new ConnectException("no agent answers at " + agent.getAddress());
        }
        List<WalkResponse> responses = new ArrayList<>();
        for (Map.Entry<SnmpObjId, SnmpValue> entry : m_entries.entrySet()) {
            for (SnmpObjId column : columns) {
                String prefix = column + ".";
                if (entry.getKey().toString().startsWith(prefix)) {
                    SnmpInstId instance = new SnmpInstId(entry.getKey().toString().substring(prefix.length()));
                    responses.add(new WalkResponse(column, instance, entry.getValue()));
                }
            }
        }
        return responses;
    }

    private boolean serves(SnmpAgentConfig agent) {
        return m_agent.getAddress().equals(agent.getAddress());
    }
}
