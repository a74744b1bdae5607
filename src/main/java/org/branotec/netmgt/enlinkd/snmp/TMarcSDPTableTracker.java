/*
 * Walks one SNMP table of SDP entries through TableTracker, eight columns by default, and turns
 * each walked row into a TMarcSDPRow whose getters translate numeric codes into labels. The
 * tracker builds rows through createRowResult and passes each completed row through rowCompleted
 * to processRow. After each handleWalkResponses batch it calls tableFinished. Both processRow and
 * tableFinished only print to standard output here, so a caller that wants the data overrides
 * them.
 */
package org.branotec.netmgt.enlinkd.snmp;

import java.net.InetAddress;
import java.util.List;

import org.branotec.core.utils.InetAddressUtils;
import org.branotec.netmgt.snmp.RowCallback;
import org.branotec.netmgt.snmp.SnmpInstId;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpRowResult;
import org.branotec.netmgt.snmp.SnmpValue;
import org.branotec.netmgt.snmp.TableTracker;
import org.branotec.netmgt.snmp.proxy.WalkResponse;

public class TMarcSDPTableTracker extends TableTracker {
    
    /**
     * All columns share one table prefix and differ only in the last arc. Each walked row is told
     * apart by the instance suffix after that arc, and the getters look values up by these OIDs.
     */
    public static SnmpObjId SDP_ROW_STATUS           = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.2");
    public static SnmpObjId SDP_DELIVERY             = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.3");
    public static SnmpObjId SDP_FAR_END_IP_ADDRESS   = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.4");
    public static SnmpObjId SDP_DESCRIPTION          = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.17");
    public static SnmpObjId SDP_LABEL_SIGNALING      = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.6");
    public static SnmpObjId ADP_ADMIN_STATUS         = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.7");
    public static SnmpObjId SDP_VCTYPE               = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.18");
    public static SnmpObjId SDP_TYPE                 = SnmpObjId.get(".1.3.6.1.4.1.738.10.7.2.1.5.1.19");
      
    /**
     * Default column set for the no-argument constructor; getters find values by OID, so the order
     * here does not change their results.
     */
    public static SnmpObjId[] kwp_associated_element_list = new SnmpObjId[] {
            SDP_ROW_STATUS,
            SDP_DELIVERY,
            SDP_FAR_END_IP_ADDRESS,
            SDP_DESCRIPTION,
            SDP_LABEL_SIGNALING,
            ADP_ADMIN_STATUS,
            SDP_VCTYPE,
            SDP_TYPE
    };
    
    /***
     * This will create a row instance with all of elements. 
     */
    public static class TMarcSDPRow extends SnmpRowResult {

      public TMarcSDPRow(final int columnCount,final SnmpInstId instance) {
        super(columnCount, instance);
      }

      /**
       * Codes 1 to 6 follow the standard SNMPv2 RowStatus names; a missing column or any other
       * code gives "Unknown".
       */
      public String getRowStatus() {
          SnmpValue value = getValue(SDP_ROW_STATUS);
          
          if(value  != null) {
              int v = value.toInt();
              if(v == 1) {
                  return "active";
              }else if(v == 2) {
                  return "notInService";
              }else if(v == 3) {
                  return "notReady";
              }else if(v == 4) {
                  return "createAndGo";
              }else if(v == 5) {
                  return "createAndWait";
              }else if(v == 6) {
                  return "destroy";
              }
          }
          
          return "Unknown";
      }
      
      /**
       * A missing column or a code other than 1 or 2 gives "Unknown", while the later getters fall
       * back to an empty string instead.
       */
      public String getDelivery() {
          SnmpValue value = getValue(SDP_DELIVERY);
          
          if(value  != null) {
              int v = value.toInt();
              if(v == 1) {
                  return "GRE";
              }else if(v == 2) {
                  return "MPLS";
              }
          }
          
          return "Unknown";
      }
      /**
       * Reads the far-end address column as an InetAddress and formats it as text; an absent
       * column gives an empty string.
       */
      public String getHopAddress() {
          SnmpValue value = getValue(SDP_FAR_END_IP_ADDRESS);
          
          if(value  != null) {
              InetAddress addr = value.toInetAddress();
              return InetAddressUtils.str(addr);
          }
          
          return "";
      }
      /**
       * Returns the description column as display text, or an empty string when the row lacks it.
       */
      public String getTransportTunnelName() {
          SnmpValue value = getValue(SDP_DESCRIPTION);
          
          if(value  != null) {
              return value.toDisplayString();
          }
          
          return "";
      }
      /**
       * Only codes 1 and 2 are named; anything else, or no value, gives an empty string.
       */
      public String getLabelSignalling() {
          SnmpValue value = getValue(SDP_LABEL_SIGNALING);
          
          if(value  != null) {
              int v = value.toInt();
              if(v == 1) {
                  return "None";
              }else if(v == 2) {
                  return "TDLP";
              }
          }
          
          return "";
      }
      /**
       * Other codes and a missing value give an empty string.
       */
      public String getAdminStatus() {
          SnmpValue value = getValue(ADP_ADMIN_STATUS);
          
          if(value  != null) {
              int v = value.toInt();
              if(v == 1) {
                  return "Down";
              }else if(v == 2) {
                  return "Up";
              }
          }
          
          return "";
      }
      /**
       * Only codes 4 and 5 are named; 0 to 3, any other code and a missing value give an empty
       * string.
       */
      public String getVCType() {
          SnmpValue value = getValue(SDP_VCTYPE);
          
          if(value  != null) {
              int v = value.toInt();
              if(v == 4) {
                  return "EthernetVlan";
              }else if(v == 5) {
                  return "Ethernet";
              }
          }
          
          return "";
      }
      /**
       * Covers codes 0 to 4; a missing value and any higher or negative code give an empty string.
       */
      public String getType() {
          SnmpValue value = getValue(SDP_TYPE);
          
          if(value  != null) {
              int v = value.toInt();
              if(v == 0) {
                  return "InvalidType";
              }else if(v == 1) {
                  return "Generic";
              }else if(v == 2) {
                  return "Spoke";
              }else if(v == 3) {
                  return "Mesh";
              }else if(v == 4) {
                  return "Hub";
              }
          }
          
          return "";
      }
    }

      /**
       * The constructor to initialize this table walk.
       * 
       * @param columns a {@link SnmpObjId} object.
       */
      public TMarcSDPTableTracker(final SnmpObjId[] columns) {
          // Walks exactly the given columns; row getters return their fallbacks for any of the
          // eight default columns left out.
          super(columns);
      }
      
      /**
       * The constructor to initialize this table walk with the default SDP columns.
       */
      public TMarcSDPTableTracker() {
          // Uses the eight default SDP columns, so each getter's column is requested.
          super(kwp_associated_element_list);
      }
    
    /**
     * The constructor to initialize this table walk. When a set of rowCallbacks are
     * provided each one will be called in the table once a row is completed.
     *
     * @param rowProcessor a {@link RowCallback} object.
     * @param columns a {@link SnmpObjId} object.
     */
    
    public TMarcSDPTableTracker(final RowCallback rowProcessor,final SnmpObjId[] columns) {
        super(rowProcessor, columns);
    }


    /**
     * Makes TableTracker build TMarcSDPRow instances, which the cast in rowCompleted relies on.
     */
    public SnmpRowResult createRowResult(final int columnCount, final SnmpInstId instance) {
        return new TMarcSDPRow(columnCount, instance);
    }

    public void rowCompleted(final SnmpRowResult row) {

            // A subclass that returns another row type from createRowResult would fail here with
            // ClassCastException.
            processRow((TMarcSDPRow) row);
    }
    
    
    /**
     * Prints the row's toString form; override to consume the row instead.
     */
    public void processRow(TMarcSDPRow row) {
        System.out.println(row);
    }
    
    /**
     * Prints a fixed marker line once the responses of a walk batch are handled.
     */
    public void tableFinished() {
        System.out.println("asdf");
    }

    @Override
    public void handleWalkResponses(List<WalkResponse> responses) {
        // tableFinished runs only after the superclass has handled the whole batch.
        super.handleWalkResponses(responses);
        tableFinished();
    }

}
