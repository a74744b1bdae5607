/*
 * Collects per-link radio data from one SNMP agent and turns it into NodeLink objects. The
 * constructor fixes the client, the agent and the link count. run() then issues one blocking GET
 * per link index, from 1 to links, each asking for sixteen columns of that link's row. For every
 * full response it builds a NodeLink with the peer MAC and IP, a distance computed from both ends'
 * coordinates, and four signal values offset by the noise floors. Results pile up in one list read
 * through getLinks(), so run() must finish before reading, and a second run() appends a second
 * set.
 */
package org.branotec.netmgt.enlinkd.snmp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.branotec.core.utils.StringUtils;
import org.branotec.netmgt.enlinkd.NodeLink;
import org.branotec.netmgt.snmp.SnmpAgentConfig;
import org.branotec.netmgt.snmp.SnmpInstId;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpRowResult;
import org.branotec.netmgt.snmp.SnmpValue;
import org.branotec.netmgt.snmp.proxy.LocationAwareSnmpClient;

public  class KwpLinkTable  {
    
	/**
	 * Client that carries every GET issued by run() against peer.
	 */
	LocationAwareSnmpClient              locationAwareSnmpClient;
	
	/**
	 * Number of link rows to poll; run() loops from 0 to links-1, so 0 or a negative value makes
	 * run() add nothing.
	 */
	protected int  links=0;

	private SnmpAgentConfig peer = null;
        
    /**
     * Grows with each run() and is never cleared; getLinks() hands out this same list.
     */
    private List<NodeLink> linkNodes=new ArrayList<NodeLink>();

    public void run() {
        //wan link basic info
        for(int i = 0; i < links; i++){

          // Each OID is the same table prefix, a column number, then ".2." and the 1-based link
          // index, so i = 0 asks for row ".2.1" and i = 2 for ".2.3".
          SnmpObjId KWP_ASSOCIATED_MAC         = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.3.2."+(i+1));

          SnmpObjId KWP_ASSOCIATED_IP          = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.4.2."+(i+1));

          SnmpObjId KWP_REMOTE_LAT             = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.5.2."+(i+1));

          SnmpObjId KWP_REMOTE_LONG            = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.6.2."+(i+1));
     
          SnmpObjId KWP_ASSOCIATED_LAT         = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.7.2."+(i+1));
          
          SnmpObjId KWP_ASSOCIATED_LONG        = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.8.2."+(i+1));
    
          SnmpObjId KWP_LOCALSNR_A1            = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.13.2."+(i+1));
        
          SnmpObjId KWP_LOCALSNR_A2            = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.14.2."+(i+1));
        
          SnmpObjId KWP_REMOTESNR_A1           = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.15.2."+(i+1));
         
          SnmpObjId KWP_REMOTESNR_A2           = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.16.2."+(i+1));
          
          SnmpObjId KWP_TXRATE                 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.10.2."+(i+1));

          SnmpObjId KWP_RXRATE                 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.9.2."+(i+1));

          SnmpObjId KWP_THROU_IN               = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.11.2."+(i+1));

          SnmpObjId KWP_TRHOU_OUT              = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.12.2."+(i+1));

          SnmpObjId KWP_LOCALSNR_FLOOR         = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.26.2."+(i+1));
                
          SnmpObjId KWP_REMOTESNR_FLOOR        = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.27.2."+(i+1));
 
          
          // The order here fixes each value's position in the response list. The reads below
          // expect MAC at 0, IP at 1, coordinates at 2 to 5, the four SNR readings at 6 to 9 and
          // the two floors at 14 and 15, so reordering this array mixes up the fields.
          SnmpObjId [] kwp_associated_element_list = new SnmpObjId[] {
                  KWP_ASSOCIATED_MAC,
                  KWP_ASSOCIATED_IP,
                  KWP_REMOTE_LAT,
                  KWP_REMOTE_LONG,
                  KWP_ASSOCIATED_LAT,
                  KWP_ASSOCIATED_LONG,
                  KWP_LOCALSNR_A1,
                  KWP_LOCALSNR_A2,
                  KWP_REMOTESNR_A1,
                  KWP_REMOTESNR_A2,
                  KWP_TXRATE,
                  KWP_RXRATE,
                  KWP_THROU_IN,
                  KWP_TRHOU_OUT,
                  KWP_LOCALSNR_FLOOR,
                  KWP_REMOTESNR_FLOOR
          };

          // Stays null when the GET fails, which the check below treats as a skipped link.
          List<SnmpValue> values = null;
          try {
            // Blocks until the GET completes. On an execution failure the trace is printed, values
            // stays null and this entry is skipped; an interrupt is kept on the thread and ends the run.
            values = locationAwareSnmpClient.get(peer, Arrays.asList(kwp_associated_element_list)).execute().get();
            
          }catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
          } catch (ExecutionException e) {
            e.printStackTrace();
          }        
          
          // A missing or short response skips this link, since the reads below go up to index 15.
          // The loop still moves on to the next index, so getLinks() can hold fewer entries than
          // links.
          if(values != null &&values.size() == kwp_associated_element_list.length) {
            
            String macAddress = values.get(0).toDisplayString();
            String ipAddress = values.get(1).toDisplayString();
            
            String remoteLat = values.get(2).toDisplayString();
            String remoteLong = values.get(3).toDisplayString();
            
            String localLat = values.get(4).toDisplayString();
            String localLong = values.get(5).toDisplayString();
  
            // signal values are offset by the noise floor
            int localSNRA1 = values.get(14).toInt() +values.get(6).toInt();
            // Worked example: a local floor of -95 and an A2 reading of 20 give -75. A1 uses index
            // 6 and A2 index 7, both against the same floor at index 14.
            int localSNRA2 = values.get(14).toInt() +values.get(7).toInt();
  
            // Remote readings at indexes 8 and 9 use the remote floor at index 15, not the local
            // one.
            int remoteSNRA1 = values.get(15).toInt() +values.get(8).toInt();
            int remoteSNRA2 = values.get(15).toInt() +values.get(9).toInt();
  
            // The link is identified by the associated end's MAC and IP as text.
            NodeLink link = new NodeLink(macAddress, ipAddress);
                        
            // Local coordinates go first, though the formula gives the same distance with the ends
            // swapped.
            link.setDistance(calculateDistance(localLat, localLong, remoteLat, remoteLong));
            // Signal sums are stored as plain decimal strings, e.g. -75 becomes "-75".
            link.setLocalSignalA1(Integer.toString(localSNRA1));
            link.setLocalSignalA2(Integer.toString(localSNRA2));
            link.setRemoteSignalA1(Integer.toString(remoteSNRA1));
            link.setRemoteSignalA2(Integer.toString(remoteSNRA2));
            
              linkNodes.add(link);              
            
          }
          
        }
        
  
      }

    /***
     * This will create a row instance with all of elements. 
     */
    public static class KwpRow extends SnmpRowResult {

      public KwpRow(final int columnCount,final SnmpInstId instance) {
        super(columnCount, instance);
      }
      
    
    }

    
    
    /**
     * Returns the live list, not a copy, so callers see later run() results and can change its
     * contents.
     */
    public List<NodeLink> getLinks(){
        return linkNodes;
    }
    
    /**
     * No argument is checked here; a null client only fails with NullPointerException at run()'s
     * first GET, and only if links is above zero.
     */
    public KwpLinkTable(LocationAwareSnmpClient locationAwareSnmpClient, SnmpAgentConfig peer,int links) {
        
        this.locationAwareSnmpClient = locationAwareSnmpClient;
        this.links=links;
        
        this.peer = peer;
        
    }

    /**
     * Returns "Unknown" if any coordinate is empty or does not parse as a double. The result is the
     * distance in kilometres followed by "km", e.g. "111.19km".
     */
    private String calculateDistance(String localLat, String localLong, String remoteLat,  String remoteLong) { 
      if(StringUtils.isEmpty(localLat) || StringUtils.isEmpty(localLong) ||
         StringUtils.isEmpty(remoteLat) || StringUtils.isEmpty(remoteLong)){
        return "Unknown";
      }
      
      double distance;
      try {
        // The strings are read as decimal degrees, since distance() converts them with toRadians,
        // and "K" asks for kilometres.
        distance = distance(Double.parseDouble(localLat), 
                               Double.parseDouble(localLong), 
                               Double.parseDouble(remoteLat), 
                               Double.parseDouble(remoteLong), "K");
      } catch (NumberFormatException e) {
        return "Unknown";
      }
      
      // No rounding is applied, so the text carries the double's full digits rather than the two
      // decimals shown in the example above.
      return distance+"km";

    }
    
    /**
     * Spherical law of cosines. The angle in degrees times 60 times 1.1515 gives statute miles;
     * "K" then converts to kilometres and "N" to nautical miles. Example: points one degree of
     * latitude apart give 69.09 miles, or about 111.19 km. Identical points return 0 without
     * computing; a cosine sum that rounding pushes above 1 is taken as 1.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
      if ((lat1 == lat2) && (lon1 == lon2)) {
          return 0;
      }
      else {
          // Longitude difference in degrees; its sign does not matter because only its cosine is
          // used.
          double theta = lon1 - lon2;
          // Cosine of the central angle between the points by the spherical law of cosines; with
          // equal longitudes it reduces to cos(lat1 - lat2).
          double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
          dist = Math.acos(Math.min(dist, 1));
          dist = Math.toDegrees(dist);
          dist = dist * 60 * 1.1515;
          // Any unit other than "K" or "N" leaves the result in statute miles.
          if (unit == "K") {
              dist = dist * 1.609344;
          } else if (unit == "N") {
              dist = dist * 0.8684;
            }
          return (dist);
      }
    }
}
