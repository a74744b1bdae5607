/*
 * Checks the Ethernet and wireless counter tables against the radio sample. Each counter must land
 * in toJSON under its name, and a short or failed GET must leave earlier values in place. A
 * counter that is no number must read as 0 without spoiling the others.
 */
package org.branotec.netmgt.enlinkd.snmp;

import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.AGENT;
import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.client;
import static org.branotec.netmgt.enlinkd.snmp.SampleWalks.edited;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Path;

import org.branotec.netmgt.snmp.SnmpAgentConfig;
import org.branotec.netmgt.snmp.stub.WalkFileSnmpClient;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatsTablesTest {

    @TempDir
    Path dir;

    @Test
    void ethernetPollStoresEachCounterUnderItsName() throws Exception {
        KwEthernetStatsTable table = new KwEthernetStatsTable(client("radio.walk"), AGENT);
        table.run();
        // JSONObject.similar compares content regardless of key order, and passing toJSON as the
        // message shows the actual object when the check fails.
        assertTrue(new JSONObject("{rxTotalPackets:1985522, txTotalPackets:2048311, txEthTotalBytes:1893348211, rxEthTotalBytes:1702114390,"
                + " txMultiPackets:3310, rxMultiPackets:2875, txUnicastPackets:2045001, rxUnicastPackets:1982647, txEthThroughput:'47.90 Mbps',"
                + " rxEthThroughtput:'44.10 Mbps', txErrors:0, rxErros:2, crcErrors:1, txpps:805, rxpps:781}").similar(new JSONObject(table.toJSON())),
                table.toJSON());
    }

    @Test
    void wirelessPollStoresEachCounterUnderItsName() throws Exception {
        KwWirelessStatsTable table = new KwWirelessStatsTable(client("radio.walk"), AGENT);
        table.run();
        assertTrue(new JSONObject("{rxTotalPackets:1723904, txTotalPackets:1843200, txThroughput:'48.20 Mbps', rxThroughtput:'45.75 Mbps',"
                + " mpduErrors:3, phyErrors:17, rxMultiPkts:98, txMultiPkts:120, rxUnicastPkts:1723806, txUnicastPkts:1843080, rxMgmtPkts:4877,"
                + " txMgmtPkts:5021, rxMgmtBeacons:35870, txMgmtBeacons:36000, txpps:812, rxpps:790}").similar(new JSONObject(table.toJSON())),
                table.toJSON());
        assertEquals(1723904L, table.getRxTotalPackets());
        assertEquals(17, table.getPhyErrors());
    }

    @Test
    void shortReplyAndFailedRequestStoreNothing() throws Exception {
        KwEthernetStatsTable table = new KwEthernetStatsTable(client("radio.walk"), AGENT);
        table.run();
        String polled = table.toJSON();

        // Assigning the client field swaps the source under the same table, so the earlier values
        // are still there to compare with. The trailing newline makes the match end at the value,
        // and removing that line makes the GET reply one value short.
        table.locationAwareSnmpClient = edited(dir, "radio.walk", ".1.3.6.1.4.1.52619.1.3.2.1.26.1 = Counter32: 1\n", "");
        table.run();
        assertEquals(polled, table.toJSON());

        SnmpAgentConfig elsewhere = new SnmpAgentConfig(InetAddress.getByName("127.0.0.2"));
        // A client recorded for another address fails the GET future with ConnectException; run
        // must neither throw nor touch the stored counters.
        table.locationAwareSnmpClient = new WalkFileSnmpClient(Path.of("stubs", "radio.walk"), elsewhere);
        table.run();
        assertEquals(polled, table.toJSON());

        KwEthernetStatsTable unpolled = new KwEthernetStatsTable(client("switch.walk"), AGENT);
        // A fresh table whose run stores nothing reports an empty JSON object.
        unpolled.run();
        assertEquals("{}", unpolled.toJSON());
    }

    @Test
    void wirelessCounterThatIsNoNumberBecomesZero() throws Exception {
        // edited first asserts that the recorded line exists, so the STRING "n/a" surely replaces
        // that counter. Its toInt throws NumberFormatException, and the table must report 0 while
        // phyErrors keeps 17.
        KwWirelessStatsTable table = new KwWirelessStatsTable(
                edited(dir, "radio.walk", ".1.3.6.1.4.1.52619.1.3.1.1.28.2 = Counter32: 3", ".1.3.6.1.4.1.52619.1.3.1.1.28.2 = STRING: \"n/a\""), AGENT);
        table.run();
        assertEquals(0, table.getMpduErrors());
        assertEquals(17, table.getPhyErrors());
    }
}
