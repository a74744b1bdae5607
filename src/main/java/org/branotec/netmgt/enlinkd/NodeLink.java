/*
 * Holds one link's peer MAC and IP, fixed at construction, and five text values: the distance and
 * the two antennas' signal at each end, filled in through setters afterwards.
 */
package org.branotec.netmgt.enlinkd;

/**
 * A wireless link of a node: the associated peer's MAC and IP, the distance to it and the signal
 * of each antenna at both ends.
 */
public class NodeLink {

    private final String m_macAddress;
    private final String m_ipAddress;
    /**
     * These five stay null until their setter is called; the example prints them with %s, where
     * null shows as "null".
     */
    private String m_distance;
    private String m_localSignalA1;
    private String m_localSignalA2;
    private String m_remoteSignalA1;
    private String m_remoteSignalA2;

    /**
     * Neither address is checked, so null or empty text is kept as given.
     */
    public NodeLink(String macAddress, String ipAddress) {
        m_macAddress = macAddress;
        m_ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return m_macAddress;
    }

    public String getIpAddress() {
        return m_ipAddress;
    }

    public String getDistance() {
        return m_distance;
    }

    public void setDistance(String distance) {
        m_distance = distance;
    }

    public String getLocalSignalA1() {
        return m_localSignalA1;
    }

    public void setLocalSignalA1(String localSignalA1) {
        m_localSignalA1 = localSignalA1;
    }

    public String getLocalSignalA2() {
        return m_localSignalA2;
    }

    public void setLocalSignalA2(String localSignalA2) {
        m_localSignalA2 = localSignalA2;
    }

    public String getRemoteSignalA1() {
        return m_remoteSignalA1;
    }

    public void setRemoteSignalA1(String remoteSignalA1) {
        m_remoteSignalA1 = remoteSignalA1;
    }

    public String getRemoteSignalA2() {
        return m_remoteSignalA2;
    }

    public void setRemoteSignalA2(String remoteSignalA2) {
        m_remoteSignalA2 = remoteSignalA2;
    }
}
