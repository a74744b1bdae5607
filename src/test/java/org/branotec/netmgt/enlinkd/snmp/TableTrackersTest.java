/*
 * Feeds walks of the radio and switch samples to the link, interface and SDP trackers, then checks
 * the typed rows they hand to the callback. It covers values and labels per column, parsed
 * coordinates and defaults for absent columns. It also checks that a tracker ignores walked
 * columns it does not track.
 */
package org.branotec.netmgt.enlinkd.snmp;

import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.AGENT;
import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.client;
import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.edited;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.branotec.netmgt.enlinkd.snmp.KwpLinkTableTracker.KwpRow;
import org.branotec.netmgt.enlinkd.snmp.TMarcSDPTableTracker.TMarcSDPRow;
import org.branotec.netmgt.enlinkd.snmp.TMarcTableTracker.TMarckIfRow;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpRowResult;
import org.branotec.netmgt.snmp.stub.WalkFileSnmpClient;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableTrackersTest {

    /**
     * Collects every row the callback receives; JUnit's default per-method lifecycle gives each
     * test a new instance, so the list starts empty.
     */
    private final List<SnmpRowResult> rows = new ArrayList<>();

    /**
     * Walks exactly the tracker's own column list, so every walked value is kept, and returns the
     * shared rows list in walk order.
     */
    private List<SnmpRowResult> walkLinks(WalkFileSnmpClient client) throws Exception {
        new KwpLinkTableTracker(rows::add, KwpLinkTableTracker.kwp_associated_element_list)
                .handleWalkResponses(client.walk(AGENT, KwpLinkTableTracker.kwp_associated_element_list));
        return rows;
    }

    @Test
    void linkTrackerBuildsAKwpRowPerLink() throws Exception {
        walkLinks(client("radio.walk"));
        assertEquals(2, rows.size());
        // The second link's row: its signal is the noise floor plus the SNR, -96 + 25 = -71
        // locally.
        KwpRow link = (KwpRow) rows.get(1);
        assertEquals("00:1A:2B:3C:4D:6F", link.getAssociatedMac());
        assertEquals("192.0.2.13", link.getAssociatedIPStr());
        assertEquals(List.of(25, 22, 216, -96), List.of(link.getLocalSNRA1(), link.getRemoteSNRA1(), link.getTxRte(), link.getLocalNoiseFloor()));
        assertEquals(List.of("-71", "-74", "Depot", "10.50 Mbps"),
                List.of(link.getLocalSignalA1Str(), link.getRemoteSignalA1Str(), link.getLocalCustName(), link.getThroughputOut()));
        assertEquals(18, link.getTransmitPower());
        // The row parses the coordinates of link 2, which KwpLinkTable reports as Unknown, and
        // gives a distance near 15.53.
        assertEquals("15.53", link.getDistance().substring(0, 5));
    }

    @Test
    void linkRowSignsSouthAndWestAndDefaultsAbsentColumns(@TempDir Path dir) throws Exception {
        // Turning S and W into N and E makes the edited pair positive 12.5 and 77.0, while the
        // other end still enters as -12.6 and -77.1. The expected value comes from the row's own
        // four-argument getDistance.
        walkLinks(edited(dir, "radio.walk", "\"12.5 S\"", "\"12.5 N\"", "\"77.0 W\"", "\"77.0 E\""));
        KwpRow link = (KwpRow) rows.get(1);
        assertEquals(link.getDistance("-12.6", "-77.1", "12.5", "77.0"), link.getDistance());
        // Columns the sample lacks come back as null from the text getters and as 0 from the
        // numeric ones.
        assertNull(link.getLocalLinkId());
        assertNull(link.getRemoteRtx());
        assertEquals(List.of(0, 0, 0), List.of(link.getLocalAntennaGain(), link.getRemoteTransmitPower(), link.getLocalMCSIndex()));
    }

    @Test
    void interfaceTrackerIndexesUnitSlotPort() throws Exception {
        List<SnmpRowResult> processed = new ArrayList<>();
        // The anonymous subclass records each row passed to processRow; the later equality shows
        // that processRow sees the same rows as the callback, in the same order.
        new TMarcTableTracker(rows::add, TMarcTableTracker.kwp_associated_element_list) {
            @Override
            public void processRow(TMarckIfRow row) {
                processed.add(row);
            }
        }.handleWalkResponses(client("switch.walk").walk(AGENT, TMarcTableTracker.kwp_associated_element_list));
        assertEquals(rows, processed);
        assertEquals(3, rows.size());
        TMarckIfRow first = (TMarckIfRow) rows.get(0);
        TMarckIfRow last = (TMarckIfRow) rows.get(2);
        assertEquals(List.of(1101, 1205), List.of(first.getIfIndex(), last.getIfIndex()));
        // Enabled status, duplex and speed come back as text labels such as true, auto, speed1000,
        // half and unknown.
        assertEquals(List.of("true", "auto", "speed1000", "half", "unknown"),
                List.of(first.getEnableStatusStr(), first.getDuplexModeStr(), first.getSpeedStr(), last.getDuplexModeStr(), last.getSpeedStr()));
        assertEquals("false", ((TMarckIfRow) rows.get(1)).getEnableStatusStr());
    }

    @Test
    void sdpTrackerLabelsEnumeratedColumns() throws Exception {
        new TMarcSDPTableTracker(rows::add, TMarcSDPTableTracker.kwp_associated_element_list)
                .handleWalkResponses(client("switch.walk").walk(AGENT, TMarcSDPTableTracker.kwp_associated_element_list));
        assertEquals(2, rows.size());
        TMarcSDPRow first = (TMarcSDPRow) rows.get(0);
        TMarcSDPRow second = (TMarcSDPRow) rows.get(1);
        assertEquals(List.of("active", "MPLS", "192.0.2.21", "TDLP", "Up", "Ethernet", "Spoke", "to core 1"),
                List.of(first.getRowStatus(), first.getDelivery(), first.getHopAddress(), first.getLabelSignalling(), first.getAdminStatus(),
                        first.getVCType(), first.getType(), first.getTransportTunnelName()));
        // The second row's empty tunnel name stays an empty string rather than a label.
        assertEquals(List.of("notInService", "GRE", "None", "Down", "EthernetVlan", "Mesh", ""),
                List.of(second.getRowStatus(), second.getDelivery(), second.getLabelSignalling(), second.getAdminStatus(), second.getVCType(),
                        second.getType(), second.getTransportTunnelName()));
    }

    @Test
    void sdpRowLacksTheColumnsItsTrackerDoesNotWalk() throws Exception {
        // A tracker given only the type column drops every other walked column, even though the
        // walk covers the full list.
        SnmpObjId[] typeOnly = { TMarcSDPTableTracker.SDP_TYPE };
        new TMarcSDPTableTracker(rows::add, typeOnly)
                .handleWalkResponses(client("switch.walk").walk(AGENT, TMarcSDPTableTracker.kwp_associated_element_list));
        TMarcSDPRow row = (TMarcSDPRow) rows.get(0);
        // Row status and delivery, which the row lacks, read as Unknown, while hop address, label
        // signalling and admin status read as empty; only type keeps its label.
        assertEquals(List.of("Unknown", "Unknown", "", "", "", "Spoke"),
                List.of(row.getRowStatus(), row.getDelivery(), row.getHopAddress(), row.getLabelSignalling(), row.getAdminStatus(), row.getType()));
    }
}
