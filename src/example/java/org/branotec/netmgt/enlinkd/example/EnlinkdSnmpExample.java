/*
 * Polls one agent from a recorded walk file. The Ethernet and wireless counter tables run and
 * print their JSON. The link table then runs with the link count from the second argument and
 * prints each NodeLink. Last, three table trackers each walk their own column list and print every
 * row through a callback. All jobs share one client and one agent config, and that config must
 * carry the address the client was built with.
 */
package org.branotec.netmgt.enlinkd.example;

import java.net.InetAddress;
import java.nio.file.Path;

import org.branotec.netmgt.enlinkd.NodeLink;
import org.branotec.netmgt.enlinkd.snmp.KwEthernetStatsTable;
import org.branotec.netmgt.enlinkd.snmp.KwWirelessStatsTable;
import org.branotec.netmgt.enlinkd.snmp.KwpLinkTable;
import org.branotec.netmgt.enlinkd.snmp.KwpLinkTableTracker;
import org.branotec.netmgt.enlinkd.snmp.KwpLinkTableTracker.KwpRow;
import org.branotec.netmgt.enlinkd.snmp.TMarcSDPTableTracker;
import org.branotec.netmgt.enlinkd.snmp.TMarcSDPTableTracker.TMarcSDPRow;
import org.branotec.netmgt.enlinkd.snmp.TMarcTableTracker;
import org.branotec.netmgt.enlinkd.snmp.TMarcTableTracker.TMarckIfRow;
import org.branotec.netmgt.snmp.SnmpAgentConfig;
import org.branotec.netmgt.snmp.stub.WalkFileSnmpClient;

/**
 * Does the daemon's part for one agent on this machine: builds the stand-in SNMP client for a
 * recorded walk file, runs every job against it and prints the results.
 * Arguments: WALK_FILE LINK_COUNT
 */
public class EnlinkdSnmpExample {

    public static void main(String[] args) throws Exception {
        // The client answers only requests whose agent address equals this one, so every call
        // below passes this same config; any other address makes walk throw ConnectException.
        SnmpAgentConfig agent = new SnmpAgentConfig(InetAddress.getLoopbackAddress());
        WalkFileSnmpClient client = new WalkFileSnmpClient(Path.of(args[0]), agent);

        KwEthernetStatsTable ethernet = new KwEthernetStatsTable(client, agent);
        ethernet.run();
        System.out.println("Ethernet counters: " + ethernet.toJSON());
        KwWirelessStatsTable wireless = new KwWirelessStatsTable(client, agent);
        wireless.run();
        System.out.println("Wireless counters: " + wireless.toJSON());

        // A second argument that is no integer makes parseInt throw NumberFormatException before
        // any link is read.
        KwpLinkTable linkTable = new KwpLinkTable(client, agent, Integer.parseInt(args[1]));
        linkTable.run();
        for (NodeLink link : linkTable.getLinks()) {
            System.out.printf("NodeLink mac=%s ip=%s distance=%s signal local=%s/%s remote=%s/%s%n", link.getMacAddress(), link.getIpAddress(),
                    link.getDistance(), link.getLocalSignalA1(), link.getLocalSignalA2(), link.getRemoteSignalA1(), link.getRemoteSignalA2());
        }

        // The tracker groups the whole walk into rows before the callback sees any of them, then
        // prints one line per instance in walk order. Walking the tracker's own column list means
        // no walked value is dropped as belonging to another column.
        new KwpLinkTableTracker(row -> {
            KwpRow link = (KwpRow) row;
            System.out.printf("Link row %s: mac=%s ip=%s distance=%s signal local=%s/%s remote=%s/%s%n", row.getInstance(), link.getAssociatedMac(),
                    link.getAssociatedIPStr(), link.getDistance(), link.getLocalSignalA1Str(), link.getLocalSignalA2Str(),
                    link.getRemoteSignalA1Str(), link.getRemoteSignalA2Str());
        }, KwpLinkTableTracker.kwp_associated_element_list).handleWalkResponses(client.walk(agent, KwpLinkTableTracker.kwp_associated_element_list));

        // Same pattern for the interface table, whose rows the callback reads as TMarckIfRow.
        new TMarcTableTracker(row -> {
            TMarckIfRow port = (TMarckIfRow) row;
            System.out.printf("Interface row %s: ifIndex=%d enabled=%s duplex=%s speed=%s%n", row.getInstance(), port.getIfIndex(),
                    port.getEnableStatusStr(), port.getDuplexModeStr(), port.getSpeedStr());
        }, TMarcTableTracker.kwp_associated_element_list).handleWalkResponses(client.walk(agent, TMarcTableTracker.kwp_associated_element_list));

        new TMarcSDPTableTracker(row -> {
            TMarcSDPRow sdp = (TMarcSDPRow) row;
            System.out.printf("SDP row %s: status=%s delivery=%s hop=%s type=%s%n", row.getInstance(), sdp.getRowStatus(), sdp.getDelivery(),
                    sdp.getHopAddress(), sdp.getType());
        }, TMarcSDPTableTracker.kwp_associated_element_list).handleWalkResponses(client.walk(agent, TMarcSDPTableTracker.kwp_associated_element_list));
    }
}
