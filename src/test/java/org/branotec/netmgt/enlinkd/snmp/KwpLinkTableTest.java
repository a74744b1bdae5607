/*
 * Runs KwpLinkTable on the radio sample and on an edited copy, and checks the NodeLinks it builds:
 * peer addresses, distance and the antenna signals.
 */
package org.branotec.netmgt.enlinkd.snmp;

import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.AGENT;
import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.client;
import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.edited;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.branotec.netmgt.enlinkd.NodeLink;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KwpLinkTableTest {

    @Test
    void readsEachLinkByGetWithSignalOffsetByTheNoiseFloor() throws Exception {
        KwpLinkTable table = new KwpLinkTable(client("radio.walk"), AGENT, 2);
        table.run();
        List<NodeLink> links = table.getLinks();
        assertEquals(2, links.size());
        NodeLink link = links.get(0);
        assertEquals("00:1A:2B:3C:4D:5E", link.getMacAddress());
        assertEquals("192.0.2.12", link.getIpAddress());
        // Only the first five characters and the unit are checked, so the test does not fix every
        // decimal digit of the computed distance.
        assertEquals("15.54", link.getDistance().substring(0, 5));
        assertTrue(link.getDistance().endsWith("km"));
        // link 2 gives "12.5 S" style coordinates, which this reader does not parse
        assertEquals("Unknown", links.get(1).getDistance());
        // floor -95 with SNR 32 and 30, floor -94 with SNR 31 and 29
        assertEquals(List.of("-63", "-65", "-63", "-65"),
                List.of(link.getLocalSignalA1(), link.getLocalSignalA2(), link.getRemoteSignalA1(), link.getRemoteSignalA2()));
    }

    @Test
    void emptyCoordinateGivesUnknownDistance(@TempDir Path dir) throws Exception {
        // The replacement has no type, so WalkFileSnmpValue.parse reads it as a STRING and strips
        // the quotes to empty text; that empty coordinate must yield Unknown.
        KwpLinkTable table = new KwpLinkTable(edited(dir, "radio.walk", "3.1.5.2.1 = STRING: \"-12.5\"", "3.1.5.2.1 = \"\""), AGENT, 1);
        table.run();
        assertEquals("Unknown", table.getLinks().get(0).getDistance());
    }
}
