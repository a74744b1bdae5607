/*
 * Polls sixteen wireless counters from one SNMP agent in a single blocking GET and keeps them as
 * fields that the getters, setters and toJSON expose. run sends every OID in
 * kwp_associated_element_list, then copies the replies into the fields by list position. It uses
 * three converters: long for the two total-packet counts, display text for the two throughputs and
 * int for the rest. Fields start null and change only on a complete reply or a setter call. The
 * primitive getters unbox those fields, so they need a successful run or a matching setter first.
 */
package org.branotec.netmgt.enlinkd.snmp;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;
import org.branotec.netmgt.snmp.SnmpAgentConfig;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpValue;
import org.branotec.netmgt.snmp.proxy.LocationAwareSnmpClient;

public class KwWirelessStatsTable {

    /**
     * Set once in the constructor and shared by every run; neither value is checked for null.
     */
    LocationAwareSnmpClient locationAwareSnmpClient;
    private SnmpAgentConfig peer = null;

    /**
     * Every OID here ends in the same final sub-identifier, 2. Declaration order differs from
     * request order; only the array below decides which reply index each OID gets.
     */
    SnmpObjId KWP_DATA_RX_TOTAL_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.5.2");
    SnmpObjId KWP_DATA_TX_TOTAL_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.4.2");
    SnmpObjId KWP_DATA_RX_MULTI_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.7.2");
    SnmpObjId KWP_DATA_TX_MULTI_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.6.2");
    SnmpObjId KWP_DATA_RX_UNICAST_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.9.2");
    SnmpObjId KWP_DATA_TX_UNICAST_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.8.2");
    SnmpObjId KWP_DATA_RX_MGMT_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.11.2");
    SnmpObjId KWP_DATA_TX_MGMT_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.10.2");
    SnmpObjId KWP_DATA_RX_MGMT_BEACONS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.13.2");
    SnmpObjId KWP_DATA_TX_MGMT_BEACONS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.12.2");

    SnmpObjId KWP_TX_THROUGHPUT = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.30.2");
    SnmpObjId KWP_RX_THROUGHPUT = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.31.2");
    SnmpObjId KWP_MPDU_ERRORS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.28.2");
    SnmpObjId KWP_PHY_ERRORS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.29.2");
    SnmpObjId KWP_TX_PPS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.34.2");
    SnmpObjId KWP_RX_PPS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.1.1.35.2");

    /**
     * The two total-packet counts are Long. The other counters are Integer and go through the int
     * converter, which turns a NumberFormatException into 0.
     */
    private Long rxTotalPackets;
    private Long txTotalPackets;
    private String txThroughput;
    private String rxThroughtput;
    private Integer mpduErrors;
    private Integer phyErrors;
    private Integer rxMultiPkts;
    private Integer txMultiPkts;
    private Integer rxUnicastPkts;
    private Integer txUnicastPkts;
    private Integer rxMgmtPkts;
    private Integer txMgmtPkts;
    private Integer rxMgmtBeacons;
    private Integer txMgmtBeacons;

    private Integer txpps;
    private Integer rxpps;

    public KwWirelessStatsTable(LocationAwareSnmpClient locationAwareSnmpClient, SnmpAgentConfig peer) {
        this.locationAwareSnmpClient = locationAwareSnmpClient;
        this.peer = peer;
    }

    /**
     * Reply index i belongs to entry i here. Throughputs sit at 2 and 3, MPDU and PHY errors at 4
     * and 5, and the packet rates at 14 and 15. Any reorder must be mirrored in the assignments in
     * run.
     */
    SnmpObjId[] kwp_associated_element_list = { KWP_DATA_RX_TOTAL_PKTS, KWP_DATA_TX_TOTAL_PKTS, KWP_TX_THROUGHPUT, KWP_RX_THROUGHPUT, KWP_MPDU_ERRORS, KWP_PHY_ERRORS, KWP_DATA_RX_MULTI_PKTS, KWP_DATA_TX_MULTI_PKTS,
            KWP_DATA_RX_UNICAST_PKTS, KWP_DATA_TX_UNICAST_PKTS, KWP_DATA_RX_MGMT_PKTS, KWP_DATA_TX_MGMT_PKTS, KWP_DATA_RX_MGMT_BEACONS, KWP_DATA_TX_MGMT_BEACONS, KWP_TX_PPS, KWP_RX_PPS };

    public void run() {
        List<SnmpValue> values = null;

        try {
            // Waits for the GET to finish. If it fails or is interrupted, values stays null and no
            // field changes. On interrupt, the stack trace is printed and the thread's interrupt
            // flag is set again for the caller.
            values = locationAwareSnmpClient.get(peer, Arrays.asList(kwp_associated_element_list)).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Requires exactly sixteen values, one per OID. A short reply, say 15 values, skips every
        // assignment rather than indexing past the end of the list.
        if (values != null && values.size() == kwp_associated_element_list.length) {

            this.rxTotalPackets = assignLongValue(values, 0);
            this.txTotalPackets = assignLongValue(values, 1);
            this.txThroughput = assignValueStr(values, 2);
            this.rxThroughtput = assignValueStr(values, 3);
            this.mpduErrors = assignValue(values, 4);
            this.phyErrors = assignValue(values, 5);
            this.rxMultiPkts = assignValue(values, 6);
            this.txMultiPkts = assignValue(values, 7);
            this.rxUnicastPkts = assignValue(values, 8);
            this.txUnicastPkts = assignValue(values, 9);
            this.rxMgmtPkts = assignValue(values, 10);
            this.txMgmtPkts = assignValue(values, 11);
            this.rxMgmtBeacons = assignValue(values, 12);
            this.txMgmtBeacons = assignValue(values, 13);
            this.txpps = assignValue(values, 14);
            this.rxpps = assignValue(values, 15);

        }

    }

    /**
     * Int conversion with a fallback: a NumberFormatException from toInt yields 0, so a
     * non-numeric counter reads as 0 instead of ending run. Other exceptions still propagate.
     */
    private Integer assignValue(List<SnmpValue> values, int index) {
        try {
            return values.get(index).toInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Long conversion without that fallback. An exception here ends run with the fields assigned
     * before it already written.
     */
    private Long assignLongValue(List<SnmpValue> values, int index) {
        return values.get(index).toLong();
    }

    private String assignValueStr(List<SnmpValue> values, int index) {
        return values.get(index).toDisplayString();
    }

    /**
     * @return the mpduErrors
     */
    public int getMpduErrors() {
        return this.mpduErrors;
    }

    /**
     * @return the phyErrors
     */
    public int getPhyErrors() {
        return this.phyErrors;
    }

    /**
     * @return the rxThroughtput
     */
    public String getRxThroughtput() {
        return this.rxThroughtput;
    }

    /**
     * @return the rxTotalPackets
     */
    public long getRxTotalPackets() {
        return this.rxTotalPackets;
    }

    /**
     * @return the txThroughput
     */
    public String getTxThroughput() {
        return this.txThroughput;
    }

    /**
     * @return the txTotalPackets
     */
    public long getTxTotalPackets() {
        return this.txTotalPackets;
    }

    /**
     * @param mpduErrors the mpduErrors to set
     */
    public void setMpduErrors(int mpduErrors) {
        // The int is autoboxed into the Integer field, so after this call getMpduErrors no longer
        // risks unboxing null.
        this.mpduErrors = mpduErrors;
    }

    /**
     * @param phyErrors the phyErrors to set
     */
    public void setPhyErrors(int phyErrors) {
        this.phyErrors = phyErrors;
    }

    /**
     * @param rxThroughtput the rxThroughtput to set
     */
    public void setRxThroughtput(String rxThroughtput) {
        this.rxThroughtput = rxThroughtput;
    }

    /**
     * @param txThroughput the txThroughput to set
     */
    public void setTxThroughput(String txThroughput) {
        this.txThroughput = txThroughput;
    }

    /**
     * @param rxTotalPackets the rxTotalPackets to set
     */
    public void setRxTotalPackets(long rxTotalPackets) {
        this.rxTotalPackets = rxTotalPackets;
    }

    /**
     * @param txTotalPackets the txTotalPackets to set
     */
    public void setTxTotalPackets(long txTotalPackets) {
        this.txTotalPackets = txTotalPackets;
    }

    /**
     * @param txpps the txpps to set
     */
    public void setTxpps(Integer txpps) {
        this.txpps = txpps;
    }

    /**
     * @param rxpps the rxpps to set
     */
    public void setRxpps(Integer rxpps) {
        this.rxpps = rxpps;
    }

    /**
     * Builds a new JSON object on each call. JSONObject.put drops keys whose value is null, so
     * counters never assigned are absent rather than null. Before any successful run or setter
     * call, the result is "{}". Key order in the output is not guaranteed to follow these put
     * calls.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();

        json.put("txTotalPackets", this.txTotalPackets);
        json.put("rxTotalPackets", this.rxTotalPackets);
        json.put("txThroughput", this.txThroughput);
        json.put("rxThroughtput", this.rxThroughtput);
        json.put("mpduErrors", this.mpduErrors);
        json.put("phyErrors", this.phyErrors);
        json.put("rxMultiPkts", this.rxMultiPkts);
        json.put("txMultiPkts", this.txMultiPkts);
        json.put("rxUnicastPkts", this.rxUnicastPkts);
        json.put("txUnicastPkts", this.txUnicastPkts);
        json.put("rxMgmtPkts", this.rxMgmtPkts);
        json.put("txMgmtPkts", this.txMgmtPkts);
        json.put("rxMgmtBeacons", this.rxMgmtBeacons);
        json.put("txMgmtBeacons", this.txMgmtBeacons);
        json.put("txpps", this.txpps);
        json.put("rxpps", this.rxpps);

        return json.toString();

    }

}
