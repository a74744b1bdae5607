/*
 * Wraps just the agent's address; WalkFileSnmpClient answers a request only when this address
 * equals its own agent's.
 */
package org.branotec.netmgt.snmp;

import java.net.InetAddress;

/**
 * The agent a request goes to.
 */
public class SnmpAgentConfig {

    private final InetAddress m_address;

    public SnmpAgentConfig(InetAddress address) {
        m_address = address;
    }

    public InetAddress getAddress() {
        return m_address;
    }
}
