/*
 * Walks a per-interface SNMP table of eight columns through TableTracker and wraps each row in
 * TMarckIfRow. Its getters return the raw integer, or -1 when the column is absent, and some also
 * have a text label form. Rows flow from createRowResult through rowCompleted to processRow, and
 * tableFinished follows each handled batch of walk responses. Both only print here, so callers
 * override them to use the data. getIfIndex derives a single number from the row's unit.slot.port
 * instance.
 */
package org.branotec.netmgt.enlinkd.snmp;

import java.util.List;

import org.branotec.netmgt.snmp.RowCallback;
import org.branotec.netmgt.snmp.SnmpInstId;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpRowResult;
import org.branotec.netmgt.snmp.TableTracker;
import org.branotec.netmgt.snmp.proxy.WalkResponse;

public class TMarcTableTracker extends TableTracker {
    
    /**
     * Column OIDs share one table prefix and differ in the last arc; rows are keyed by the
     * instance after it.
     */
    public static SnmpObjId TMARC_IF_UNIT        = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.1");
    public static SnmpObjId TMARC_IF_SLOT        = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.2");
    public static SnmpObjId TMARC_IF_PORT        = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.3");
    public static SnmpObjId TMARC_IF_ENABLE      = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.4");
    public static SnmpObjId TMARC_IF_DEFAULTVID  = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.5");
    public static SnmpObjId TMARC_IF_DUPLEX_MODE = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.6");
    public static SnmpObjId TMARC_IF_SPEED       = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.7");
    public static SnmpObjId TMARC_IF_MTU         = SnmpObjId.get(".1.3.6.1.4.1.738.10.5.100.2.2.1.1.8");
      
    /**
     * Default columns for the no-argument constructor; getters look values up by OID, so the order
     * does not matter.
     */
    public static SnmpObjId[] kwp_associated_element_list = new SnmpObjId[] {
            TMARC_IF_UNIT,
            TMARC_IF_SLOT,
            TMARC_IF_PORT,
            TMARC_IF_ENABLE,
            TMARC_IF_DEFAULTVID,
            TMARC_IF_DUPLEX_MODE,
            TMARC_IF_SPEED,
            TMARC_IF_MTU
    };
    
    /***
     * This will create a row instance with all of elements. 
     */
    public static class TMarckIfRow extends SnmpRowResult {

      public TMarckIfRow(final int columnCount,final SnmpInstId instance) {
        super(columnCount, instance);
      }

      /**
       * -1 marks a missing column; every int getter in this row follows the same pattern.
       */
      public int getUnit() {
          if(getValue(TMARC_IF_UNIT) != null) {
              return getValue(TMARC_IF_UNIT).toInt();
          }
          return -1;
      }
      public int getSlot() {
          if(getValue(TMARC_IF_SLOT) != null) {
              return getValue(TMARC_IF_SLOT).toInt();
          }
          return -1;
      }
      public int getPort() {
          if(getValue(TMARC_IF_PORT) != null) {
              return getValue(TMARC_IF_PORT).toInt();
          }
          return -1;
      }
      public int getEnableStatus() {
          if(getValue(TMARC_IF_ENABLE) != null) {
              return getValue(TMARC_IF_ENABLE).toInt();
          }
          
          return -1;
      }
      /**
       * Maps 1 to "true" and 2 to "false"; a missing column, read as -1, and any other code give
       * "unknown".
       */
      public String getEnableStatusStr() {
          int stat = getEnableStatus();
          
          if(stat == 1) return "true";
          else if(stat == 2) return "false";
          
          return "unknown";
      }
      
      public int getDefVid() {
          if(getValue(TMARC_IF_DEFAULTVID) != null) {
              return getValue(TMARC_IF_DEFAULTVID).toInt();
          }
          return -1;
      }
      
      /**
       * Raw duplex code, or -1 when absent; getDuplexModeStr names codes 1, 2 and 3.
       */
      public int getDeuplixMode() {
          if(getValue(TMARC_IF_DUPLEX_MODE) != null) {
              return getValue(TMARC_IF_DUPLEX_MODE).toInt();
          }
          
          return -1;
      }
      public String getDuplexModeStr() {
          int stat = getDeuplixMode();
          
          if(stat == 1) return "auto";
          else if(stat == 2) return "full";
          else if(stat == 3) return "half";
          
          return "unknown";
      }
      
      public int getSpeed() {
          if(getValue(TMARC_IF_SPEED) != null) {
              return getValue(TMARC_IF_SPEED).toInt();
          }
          
          return -1;
      }
      
      /**
       * The raw value is matched against fixed speeds, e.g. 1000 gives "speed1000" and 0 gives
       * "auto"; -1 or an unlisted value such as 2500 gives "unknown".
       */
      public String getSpeedStr() {
          int stat = getSpeed();
          
          if(stat == 0) return "auto";
          else if(stat == 10) return "speed10";
          else if(stat == 100) return "speed100";
          else if(stat == 1000) return "speed1000";
          else if(stat == 10000) return "speed10000";
          else if(stat == 40000) return "speed40000";
          else if(stat == 100000) return "speed100000";
          
          return "unknown";
      }
      
      public int getMTU() {
          if(getValue(TMARC_IF_MTU) != null) {
              return getValue(TMARC_IF_MTU).toInt();
          }
          
          return -1;
      }
      
      /**
       * Packs a three-arc instance as unit * 1000 + slot * 100 + port, e.g. unit 1, slot 2, port 3
       * gives 1203; any other instance shape, or none, returns -1.
       */
      public int getIfIndex() {
          SnmpInstId id = getInstance();
          int index = -1;
          // instance is unit.slot.port
          if(id != null && id.getIds() != null && id.getIds().length == 3) {
              int[] ids = id.getIds();
              index = ids[0]*1000 + ids[1]*100 + ids[2];
          }
          
          return index;
      }
      
    }

      /**
       * The constructor to initialize this table walk.
       * 
       * @param columns a {@link SnmpObjId} object.
       */
      public TMarcTableTracker(final SnmpObjId[] columns) {
          // Walks only the given columns; getters for omitted ones return -1 or "unknown".
          super(columns);
      }
      
      /**
       * The constructor to initialize this table walk with the default interface columns.
       */
      public TMarcTableTracker() {
          // Requests all eight default interface columns.
          super(kwp_associated_element_list);
      }
    
    /**
     * The constructor to initialize this table walk. When a set of rowCallbacks are
     * provided each one will be called in the table once a row is completed.
     *
     * @param rowProcessor a {@link RowCallback} object.
     * @param columns a {@link SnmpObjId} object.
     */
    
    public TMarcTableTracker(final RowCallback rowProcessor,final SnmpObjId[] columns) {
        super(rowProcessor, columns);
    }


    /**
     * TableTracker builds rows through this, which keeps the cast in rowCompleted valid.
     */
    public SnmpRowResult createRowResult(final int columnCount, final SnmpInstId instance) {
        return new TMarckIfRow(columnCount, instance);
    }

    public void rowCompleted(final SnmpRowResult row) {

            // A row of another type, coming from an overriding createRowResult, would throw
            // ClassCastException here.
            processRow((TMarckIfRow) row);
    }
    
    
    /**
     * Prints the row's toString form; subclasses override this to use the row.
     */
    public void processRow(TMarckIfRow row) {
        System.out.println(row);
    }
    
    /**
     * Prints a fixed marker line after each handled batch.
     */
    public void tableFinished() {
        System.out.println("asdf");
    }

    @Override
    public void handleWalkResponses(List<WalkResponse> responses) {
        super.handleWalkResponses(responses);
        // The marker follows the superclass's handling of these responses.
        tableFinished();
    }

}
