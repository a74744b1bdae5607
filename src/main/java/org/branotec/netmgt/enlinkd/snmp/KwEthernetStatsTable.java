/*
 * Polls a fixed set of fifteen Ethernet counters from one SNMP agent and exposes them as fields
 * and as a JSON string. The constructor binds the client and the agent. run then issues one
 * blocking GET for every OID in kwp_associated_element_list and copies the replies into the fields
 * by list position. Fields stay null until a run succeeds or a setter fills them, and a later run
 * overwrites them only when a complete reply arrives. toJSON reads the fields as they stand, so
 * call it after run to see fresh values.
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

public class KwEthernetStatsTable {

    /**
     * Set once in the constructor and reused by every run; neither the client nor the agent is
     * checked for null here.
     */
    LocationAwareSnmpClient locationAwareSnmpClient;
    private SnmpAgentConfig peer = null;

    /**
     * Every OID here ends in the same final sub-identifier, 1. They are requested only through
     * kwp_associated_element_list, whose order, not this declaration order, decides which reply
     * index each one gets.
     */
    SnmpObjId KWP_ETH_DATA_TX_TOTAL_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.6.1");
    SnmpObjId KWP_ETH_DATA_RX_TOTAL_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.7.1");
    SnmpObjId KWP_ETH_DATA_TX_TOTAL_BYTES = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.8.1");
    SnmpObjId KWP_ETH_DATA_RX_TOTAL_BYTES = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.9.1");
    SnmpObjId KWP_ETH_DATA_TX_MULTI_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.22.1");
    SnmpObjId KWP_ETH_DATA_RX_MULTI_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.23.1");
    SnmpObjId KWP_ETH_DATA_TX_UNICAST_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.24.1");
    SnmpObjId KWP_ETH_DATA_RX_UNICAST_PKTS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.25.1");
    SnmpObjId KWP_ETH_TX_THROUGHPUT = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.29.1");
    SnmpObjId KWP_ETH_RX_THROUGHPUT = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.30.1");
    SnmpObjId KWP_ETH_TX_ERRORS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.10.1");
    SnmpObjId KWP_ETH_RX_ERRORS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.11.1");
    SnmpObjId KWP_ETH_CRC_ERRORS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.26.1");
    SnmpObjId KWP_ETH_TX_PPS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.31.1");
    SnmpObjId KWP_ETH_RX_PPS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.2.1.32.1");

    /* Data Counter Objects of Ethernet */
    private Long rxTotalPackets;
    private Long txTotalPackets;
    private Long rxEthTotalBytes;
    private Long txEthTotalBytes;
    private Long txMultiPackets;
    private Long rxMultiPackets;
    private Long txUnicastPackets;
    private Long rxUnicastPackets;
    /**
     * Throughput is kept as the agent's display text rather than a number, so it passes through
     * unparsed.
     */
    private String txEthThroughput;
    private String rxEthThroughtput;
    private Long txErrors;
    private Long rxErrors;
    private Long crcErrors;
    private Long rxPps;
    private Long txPps;
    /* End of Data Counter Objects of Ethernet */

    public KwEthernetStatsTable(LocationAwareSnmpClient locationAwareSnmpClient, SnmpAgentConfig peer) {
        this.locationAwareSnmpClient = locationAwareSnmpClient;
        this.peer = peer;
    }

    /**
     * Requests and replies are matched by index: run reads values.get(i) for the i-th OID. For
     * example, position 2 (TX_TOTAL_BYTES) lands in txEthTotalBytes and position 13 (TX_PPS) lands
     * in txPps. Reordering or adding an entry here needs the same change to the assignments in
     * run.
     */
    SnmpObjId[] kwp_associated_element_list = { KWP_ETH_DATA_RX_TOTAL_PKTS, KWP_ETH_DATA_TX_TOTAL_PKTS, KWP_ETH_DATA_TX_TOTAL_BYTES, KWP_ETH_DATA_RX_TOTAL_BYTES, KWP_ETH_DATA_TX_MULTI_PKTS,
            KWP_ETH_DATA_RX_MULTI_PKTS, KWP_ETH_DATA_TX_UNICAST_PKTS, KWP_ETH_DATA_RX_UNICAST_PKTS, KWP_ETH_TX_THROUGHPUT, KWP_ETH_RX_THROUGHPUT, KWP_ETH_TX_ERRORS, KWP_ETH_RX_ERRORS, KWP_ETH_CRC_ERRORS, KWP_ETH_TX_PPS, KWP_ETH_RX_PPS };

    public void run() {
        List<SnmpValue> values = null;

        try {
            // Blocks until the GET completes. If it is interrupted or the request fails, values
            // stays null and the fields keep their earlier values; an interrupt stays on the thread.
            values = locationAwareSnmpClient.get(peer, Arrays.asList(kwp_associated_element_list)).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Update is all or nothing on size: the assignments run only when exactly one value came
        // back per requested OID. A short reply, say 14 values, leaves every field as it was
        // instead of reading past the end of the list.
        if (values != null && values.size() == kwp_associated_element_list.length) {

            // Each index matches the same position in kwp_associated_element_list. An exception
            // from a conversion stops the sequence, so fields before it hold new values and fields
            // after it keep their old ones.
            this.rxTotalPackets = assignValue(values, 0);
            this.txTotalPackets = assignValue(values, 1);
            this.txEthTotalBytes = assignValue(values, 2);
            this.rxEthTotalBytes = assignValue(values, 3);
            this.txMultiPackets = assignValue(values, 4);
            this.rxMultiPackets = assignValue(values, 5);
            this.txUnicastPackets = assignValue(values, 6);
            this.rxUnicastPackets = assignValue(values, 7);
            this.txEthThroughput = assignValueStr(values, 8);
            this.rxEthThroughtput = assignValueStr(values, 9);
            this.txErrors = assignValue(values, 10);
            this.rxErrors = assignValue(values, 11);
            this.crcErrors = assignValue(values, 12);
            this.txPps = assignValue(values, 13);
            this.rxPps = assignValue(values, 14);

        }

    }

    /**
     * Converts by position with no error handling, so anything toLong throws propagates out of
     * run.
     */
    private Long assignValue(List<SnmpValue> values, int index) {
        return values.get(index).toLong();
    }

    /**
     * Display-string conversion, used only for the two throughput entries.
     */
    private String assignValueStr(List<SnmpValue> values, int index) {
        return values.get(index).toDisplayString();
    }

    /**
     * @return the crcErrors
     */
    public Long getCrcErrors() {
        return this.crcErrors;
    }

    /**
     * @return the rxEthThroughtput
     */
    public String getRxEthThroughtput() {
        return this.rxEthThroughtput;
    }

    /**
     * @return the rxEthTotalBytes
     */
    public Long getRxEthTotalBytes() {
        return this.rxEthTotalBytes;
    }

    /**
     * @return the txEthThroughput
     */
    public String getTxEthThroughput() {
        return this.txEthThroughput;
    }

    /**
     * @return the txEthTotalBytes
     */
    public Long getTxEthTotalBytes() {
        return this.txEthTotalBytes;
    }

    /**
     * @param crcErrors the crcErrors to set
     */
    public void setCrcErrors(Long crcErrors) {
        this.crcErrors = crcErrors;
    }

    /**
     * @param rxEthThroughtput the rxEthThroughtput to set
     */
    public void setRxEthThroughtput(String rxEthThroughtput) {
        this.rxEthThroughtput = rxEthThroughtput;
    }

    /**
     * @param rxEthTotalBytes the rxEthTotalBytes to set
     */
    public void setRxEthTotalBytes(Long rxEthTotalBytes) {
        this.rxEthTotalBytes = rxEthTotalBytes;
    }

    /**
     * @param txEthThroughput the txEthThroughput to set
     */
    public void setTxEthThroughput(String txEthThroughput) {
        this.txEthThroughput = txEthThroughput;
    }

    /**
     * @param txEthTotalBytes the txEthTotalBytes to set
     */
    public void setTxEthTotalBytes(Long txEthTotalBytes) {
        this.txEthTotalBytes = txEthTotalBytes;
    }

    /**
     * @param txPps the txPps to set
     */
    public void setTxPps(Long txPps) {
        this.txPps = txPps;
    }

    /**
     * @param rxPps the rxPps to set
     */
    public void setRxPps(Long rxPps) {
        this.rxPps = rxPps;
    }

    /**
     * Builds a new JSON object on each call from the current fields. JSONObject.put drops a key
     * whose value is null, so counters that were never assigned are absent rather than null.
     * Before any successful run or setter call, the result is "{}". The key strings below are what
     * consumers of this output see, whatever the field names are.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();

        json.put("rxEthTotalBytes", this.rxEthTotalBytes);
        json.put("txEthTotalBytes", this.txEthTotalBytes);
        json.put("txEthThroughput", this.txEthThroughput);
        json.put("rxEthThroughtput", this.rxEthThroughtput);
        json.put("crcErrors", this.crcErrors);
        json.put("rxTotalPackets", this.rxTotalPackets);
        json.put("txTotalPackets", this.txTotalPackets);
        json.put("txMultiPackets", this.txMultiPackets);
        json.put("rxMultiPackets", this.rxMultiPackets);
        json.put("txUnicastPackets", this.txUnicastPackets);
        json.put("rxUnicastPackets", this.rxUnicastPackets);
        json.put("txErrors", this.txErrors);
        json.put("rxErros", this.rxErrors);
        json.put("txpps", this.txPps);
        json.put("rxpps", this.rxPps);

        return json.toString();

    }

}
