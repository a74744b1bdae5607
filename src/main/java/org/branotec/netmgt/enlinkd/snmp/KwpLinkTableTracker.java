/*
 * Walks one SNMP table of radio-link statistics and wraps each row in a typed reader. The tracker
 * hands its column list to TableTracker and overrides createRowResult so that rows are built as
 * KwpRow. rowCompleted casts each finished row and passes it to processKdpLinkRow.
 * handleWalkResponses lets the superclass handle each batch of responses and then calls
 * tableFinished. KwpRow reads columns by object identifier, converts them to text, integers or
 * addresses, and can derive the great-circle distance between the local and remote coordinates it
 * holds.
 */
package org.branotec.netmgt.enlinkd.snmp;

import java.net.InetAddress;
import java.util.List;

import org.branotec.core.utils.StringUtils;
import org.branotec.netmgt.snmp.RowCallback;
import org.branotec.netmgt.snmp.SnmpInstId;
import org.branotec.netmgt.snmp.SnmpObjId;
import org.branotec.netmgt.snmp.SnmpRowResult;
import org.branotec.netmgt.snmp.TableTracker;
import org.branotec.netmgt.snmp.proxy.WalkResponse;

public class KwpLinkTableTracker extends TableTracker{
	
	/**
	 * Each identifier names one column under the same table prefix; the final arc selects the
	 * column and the row instance follows it. The declaration order does not follow the arc
	 * numbers, so check the last arc, not the position, when adding or matching a column.
	 */
	public static SnmpObjId KWP_ASSOCIATED_MAC = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.3");
	public static SnmpObjId KWP_ASSOCIATED_IP = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.4");
	public static SnmpObjId KWP_REMOTE_LAT = SnmpObjId.get( ".1.3.6.1.4.1.52619.1.3.3.1.5" );
	public static SnmpObjId KWP_REMOTE_LONG = SnmpObjId.get( ".1.3.6.1.4.1.52619.1.3.3.1.6" );
	public static SnmpObjId KWP_ASSOCIATED_LAT = SnmpObjId.get( ".1.3.6.1.4.1.52619.1.3.3.1.7" );
	public static SnmpObjId KWP_ASSOCIATED_LONG = SnmpObjId.get( ".1.3.6.1.4.1.52619.1.3.3.1.8" );
	public static SnmpObjId KWP_LOCALSNR_A1 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.13");
	public static SnmpObjId KWP_LOCALSNR_A2 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.14");
	public static SnmpObjId KWP_REMOTESNR_A1 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.15");
	public static SnmpObjId KWP_REMOTESNR_A2 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.16");
	public static SnmpObjId KWP_TXRATE = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.10");
	public static SnmpObjId KWP_RXRATE = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.9");
	public static SnmpObjId KWP_THROU_IN = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.11");
	public static SnmpObjId KWP_TRHOU_OUT = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.12");
	public static SnmpObjId KWP_LOCALSNR_FLOOR = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.26");
	public static SnmpObjId KWP_REMOTESNR_FLOOR = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.27");
	public static SnmpObjId KWP_LOCAL_CUST_NAME = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.28");
	public static SnmpObjId KWP_REMOTE_CUST_NAME = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.29");
	public static SnmpObjId KWP_LOCAL_LINK_ID = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.30");
	public static SnmpObjId KWP_REMOTE_LINK_ID = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.31");
	public static SnmpObjId KWP_LOCALSIGNAL_A1 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.35");
	public static SnmpObjId KWP_REMOTESIGNAL_A1 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.37");
	public static SnmpObjId KWP_LOCALSIGNAL_A2 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.36");
	public static SnmpObjId KWP_REMOTESIGNAL_A2 = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.38");
	public static SnmpObjId KWP_TRANS_POWER = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.39");
	public static SnmpObjId KWP_TRANS_REMOTE_POWER = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.40");
	public static SnmpObjId KWP_LOCAL_GAIN = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.41");
	public static SnmpObjId KWP_REMOTE_GAIN = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.42");
	public static SnmpObjId KWP_LOCAL_DROPPED = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.50");
	public static SnmpObjId KWP_REMOTE_DROPPED = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.51");
	public static SnmpObjId KWP_LOCAL_RTX = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.47");
	public static SnmpObjId KWP_REMOTE_RTX = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.48");
	public static SnmpObjId KWP_LINK_UPTIME = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.52");
	public static SnmpObjId KWP_LOCAL_MCS = SnmpObjId.get(".1.3.6.1.4.1.52619.1.3.3.1.53");

	/**
	 * Default column set for the no-argument constructor; it holds each of the thirty-four column
	 * constants exactly once. A column left out of the array a tracker walks is never requested,
	 * so its getter falls back to null, 0 or "".
	 */
	public static SnmpObjId[] kwp_associated_element_list = { KWP_ASSOCIATED_MAC, KWP_ASSOCIATED_IP,KWP_REMOTE_LAT,KWP_REMOTE_LONG,KWP_ASSOCIATED_LAT,KWP_ASSOCIATED_LONG,KWP_LOCALSNR_A1,KWP_LOCALSNR_A2,KWP_REMOTESNR_A1,KWP_REMOTESNR_A2,KWP_TXRATE,KWP_RXRATE,KWP_THROU_IN,KWP_TRHOU_OUT,KWP_LOCALSNR_FLOOR, KWP_REMOTESNR_FLOOR, KWP_LOCALSIGNAL_A1, KWP_LOCALSIGNAL_A2, KWP_REMOTESIGNAL_A1, KWP_REMOTESIGNAL_A2, KWP_TRANS_POWER, KWP_TRANS_REMOTE_POWER, KWP_LOCAL_GAIN, KWP_REMOTE_GAIN, KWP_LOCAL_DROPPED, KWP_REMOTE_DROPPED,KWP_LOCAL_CUST_NAME, KWP_REMOTE_CUST_NAME, KWP_LOCAL_LINK_ID, KWP_REMOTE_LINK_ID, KWP_LINK_UPTIME, KWP_LOCAL_RTX, KWP_REMOTE_RTX, KWP_LOCAL_MCS};

	/**
	 * Every getter follows one pattern: look the column up by its identifier, return a fallback
	 * when getValue yields null, and otherwise convert. getValue is called twice per getter, once
	 * for the check and once for the conversion.
	 */
	public static class KwpRow extends SnmpRowResult{
		public KwpRow(int columnCount, SnmpInstId instance) {
			super(columnCount, instance);
		}
		/**
		 * The address is returned as display text from the agent's value; null when the column is
		 * absent.
		 */
		public String getAssociatedMac() {
			if(getValue(KWP_ASSOCIATED_MAC) != null) {
				return getValue(KWP_ASSOCIATED_MAC).toDisplayString();
			}else {
				return null;
			}
		}

		public InetAddress getAssociatedIP() {
			if(getValue(KWP_ASSOCIATED_IP) != null) {
				return getValue(KWP_ASSOCIATED_IP).toInetAddress();
			}else {
				return null;
			}
		}

		public String getAssociatedIPStr() {
			if(getValue(KWP_ASSOCIATED_IP) != null) {
				if(getValue(KWP_ASSOCIATED_IP).toInetAddress()!=null) {
					return getValue(KWP_ASSOCIATED_IP).toInetAddress().getHostAddress();
				}
			}
			return null;
		}

		/**
		 * Coordinates come back as sent, with any trailing hemisphere letter kept. getDistance
		 * strips that letter itself before parsing.
		 */
		public String getRemoteLatitude() {
			if(getValue(KWP_REMOTE_LAT)!=null) {
				return getValue(KWP_REMOTE_LAT).toDisplayString();
			}else {
				return null;
			}
		}
		public String getRemoteLongitude() {
			if(getValue(KWP_REMOTE_LONG)!=null) {
				return getValue(KWP_REMOTE_LONG).toDisplayString();
			}else {
				return null;
			}
		}
		public String getAssociatedLatitude() {
			if(getValue(KWP_ASSOCIATED_LAT)!=null) {
				return getValue(KWP_ASSOCIATED_LAT).toDisplayString();
			}else {
				return null;
			}
		}
		public String getAssocitedLongitude() {
			if(getValue(KWP_ASSOCIATED_LONG)!=null) {
				return getValue(KWP_ASSOCIATED_LONG).toDisplayString();
			}else {
				return null;
			}
		}

		/**
		 * Integer getters return null for an absent column, so a caller can tell a missing reading
		 * from a real zero.
		 */
		public Integer getLocalSNRA1() {
			if(getValue(KWP_LOCALSNR_A1)!=null) {
				return getValue(KWP_LOCALSNR_A1).toInt();
			}else {
				return null;
			}			
		}
		public Integer getLocalSNRA2() {
			if(getValue(KWP_LOCALSNR_A2)!=null) {
				return getValue(KWP_LOCALSNR_A2).toInt();
			}else {
				return null;
			}			
		}
		public Integer getRemoteSNRA1() {
			if(getValue(KWP_REMOTESNR_A1)!=null) {
				return getValue(KWP_REMOTESNR_A1).toInt();
			}else {
				return null;
			}			
		}
		public Integer getRemoteSNRA2() {
			if(getValue(KWP_REMOTESNR_A2)!=null) {
				return getValue(KWP_REMOTESNR_A2).toInt();
			}else {
				return null;
			}			
		}

		public Integer getTxRte() {
			if(getValue(KWP_TXRATE)!=null) {
				return getValue(KWP_TXRATE).toInt();
			}else {
				return null;
			}			
		}

		public Integer getRxRate() {
			if(getValue(KWP_RXRATE)!=null) {
				return getValue(KWP_RXRATE).toInt();
			}else {
				return null;
			}			
		}
		/**
		 * Throughput is read with toDisplayString rather than toInt, unlike the rate getters above
		 * it.
		 */
		public String getThroughputIn() {
			if(getValue(KWP_THROU_IN)!=null) {
				return getValue(KWP_THROU_IN).toDisplayString();
			}else {
				return null;
			}			
		}
		public String getThroughputOut() {
			if(getValue(KWP_TRHOU_OUT)!=null) {
				return getValue(KWP_TRHOU_OUT).toDisplayString();
			}else {
				return null;
			}			
		}
		public Integer getLocalNoiseFloor() {
			if(getValue(KWP_LOCALSNR_FLOOR)!=null) {
				return getValue(KWP_LOCALSNR_FLOOR).toInt();
			}else {
				return null;
			}
		}
		
		public Integer getRemoteNoiseFloor() {
			if(getValue(KWP_REMOTESNR_FLOOR)!=null) {
				return getValue(KWP_REMOTESNR_FLOOR).toInt();
			}else {
				return null;
			}
		}
		
		/**
		 * Decimal text of the integer value, so -12 gives "-12". An absent column gives null
		 * rather than the text "null".
		 */
		public String getLocalSNRA1Str() {
			if(getValue(KWP_LOCALSNR_A1)!=null) {
				return getValue(KWP_LOCALSNR_A1).toInt()+"";
			}else {
				return null;
			}			
		}
		
		public String getLocalSNRA2Str() {
			if(getValue(KWP_LOCALSNR_A2)!=null) {
				return getValue(KWP_LOCALSNR_A2).toInt()+"";
			}else {
				return null;
			}			
		}
		public String getRemoteSNRA1Str() {
			if(getValue(KWP_REMOTESNR_A1)!=null) {
				return getValue(KWP_REMOTESNR_A1).toInt()+"";
			}else {
				return null;
			}			
		}
		public String getRemoteSNRA2Str() {
			if(getValue(KWP_REMOTESNR_A2)!=null) {
				return getValue(KWP_REMOTESNR_A2).toInt()+"";
			}else {
				return null;
			}			
		}

		public String getTxRteStr() {
			if(getValue(KWP_TXRATE)!=null) {
				return getValue(KWP_TXRATE).toInt()+"";
			}else {
				return null;
			}			
		}

		public String getRxRateStr() {
			if(getValue(KWP_RXRATE)!=null) {
				return getValue(KWP_RXRATE).toInt()+"";
			}else {
				return null;
			}			
		}
		
		/**
		 * Appending an empty string leaves the display text as it is, so this returns the same as
		 * getThroughputIn.
		 */
		public String getThroughputInStr() {
			if(getValue(KWP_THROU_IN)!=null) {
				return getValue(KWP_THROU_IN).toDisplayString()+"";
			}else {
				return null;
			}			
		}
		
		public String getThroughputOutStr() {
			if(getValue(KWP_TRHOU_OUT)!=null) {
				return getValue(KWP_TRHOU_OUT).toDisplayString()+"";
			}else {
				return null;
			}			
		}

		public String getLocalNoiseFloorStr() {
			if(getValue(KWP_LOCALSNR_FLOOR)!=null) {
				return getValue(KWP_LOCALSNR_FLOOR).toInt()+"";
			}else {
				return null;
			}
		}
		
		public String getRemoteNoiseFloorStr() {
			if(getValue(KWP_REMOTESNR_FLOOR)!=null) {
				return getValue(KWP_REMOTESNR_FLOOR).toInt()+"";
			}else {
				return null;
			}
		}
		/**
		 * Signal columns are offered only as text; there is no Integer form for them here.
		 */
		public String getLocalSignalA1Str() {
			if(getValue(KWP_LOCALSIGNAL_A1)!=null) {
				return getValue(KWP_LOCALSIGNAL_A1).toInt()+"";
			}else {
				return null;
			}
		}

		public String getRemoteSignalA1Str() {
			if(getValue(KWP_REMOTESIGNAL_A1)!=null) {
				return getValue(KWP_REMOTESIGNAL_A1).toInt()+"";
			}else {
				return null;
			}
		}

		public String getLocalSignalA2Str() {
			if(getValue(KWP_LOCALSIGNAL_A2)!=null) {
				return getValue(KWP_LOCALSIGNAL_A2).toInt()+"";
			}else {
				return null;
			}
		}

		public String getRemoteSignalA2Str() {
			if(getValue(KWP_REMOTESIGNAL_A2)!=null) {
				return getValue(KWP_REMOTESIGNAL_A2).toInt()+"";
			}else {
				return null;
			}
		}
		
		public Integer getLocalDropped() {
			if(getValue(KWP_LOCAL_DROPPED)!=null) {
				return getValue(KWP_LOCAL_DROPPED).toInt();
			}else {
				return null;
			}
		}

		/**
		 * Same value as getLocalDropped, turned into decimal text.
		 */
		public String getLocalDroppedStr() {
			if(getValue(KWP_LOCAL_DROPPED)!=null) {
				return getValue(KWP_LOCAL_DROPPED).toInt()+"";
			}else {
				return null;
			}
		}

		public Integer getRemoteDropped() {
			if(getValue(KWP_REMOTE_DROPPED)!=null) {
				return getValue(KWP_REMOTE_DROPPED).toInt();
			}else {
				return null;
			}
		}

		public String getRemoteDroppedStr() {
			if(getValue(KWP_REMOTE_DROPPED)!=null) {
				return getValue(KWP_REMOTE_DROPPED).toInt()+"";
			}else {
				return null;
			}
		}

		public String getLocalCustName() {
			if(getValue(KWP_LOCAL_CUST_NAME)!=null) {
				return getValue(KWP_LOCAL_CUST_NAME).toDisplayString();
			}else {
				return null;
			}			
		}
		
		public String getRemoteCustName() {
			if(getValue(KWP_REMOTE_CUST_NAME)!=null) {
				return getValue(KWP_REMOTE_CUST_NAME).toDisplayString();
			}else {
				return null;
			}			
		}
		public String getLocalLinkId() {
			if(getValue(KWP_LOCAL_LINK_ID)!=null) {
				return getValue(KWP_LOCAL_LINK_ID).toDisplayString();
			}else {
				return null;
			}
		}
		
		public String getRemoteLinkId() {
			if(getValue(KWP_REMOTE_LINK_ID)!=null) {
				return getValue(KWP_REMOTE_LINK_ID).toDisplayString();
			}else {
				return null;
			}
		}
		/**
		 * Retransmission columns are read as display text, while the dropped counters beside them
		 * are read as integers.
		 */
		public String getLocalRtx() {
			if(getValue(KWP_LOCAL_RTX)!=null) {
				return getValue(KWP_LOCAL_RTX).toDisplayString();
			}else {
				return null;
			}
		}

		public String getRemoteRtx() {
			if(getValue(KWP_REMOTE_RTX)!=null) {
				return getValue(KWP_REMOTE_RTX).toDisplayString();
			}else {
				return null;
			}
		}
		/**
		 * Returns a primitive 0 when the column is absent, so a missing gain looks the same as a
		 * reading of 0. The transmit power and MCS getters below share this rule.
		 */
		public int getLocalAntennaGain() {
			if(getValue(KWP_LOCAL_GAIN)!=null) {
				return getValue(KWP_LOCAL_GAIN).toInt();
			}else {
				return 0;
			}			
		}

		public int getRemoteAntennaGain() {
			if(getValue(KWP_REMOTE_GAIN)!=null) {
				return getValue(KWP_REMOTE_GAIN).toInt();
			}else {
				return 0;
			}			
		}


		public int getTransmitPower() {
			if(getValue(KWP_TRANS_POWER)!=null) {
				return getValue(KWP_TRANS_POWER).toInt();
			}else {
				return 0;
			}			
		}

		public int getRemoteTransmitPower() {
			if(getValue(KWP_TRANS_REMOTE_POWER)!=null) {
				return getValue(KWP_TRANS_REMOTE_POWER).toInt();
			}else {
				return 0;
			}			
		}
		/**
		 * Returns "" when the column is absent, so callers never receive null from here.
		 */
		private String getLatLong(SnmpObjId oid) {
			if(getValue(oid)!=null) {
				return getValue(oid).toDisplayString();
			}else {
				return "";
			}			
		}
		/**
		 * Returns "" rather than null when the column is absent, unlike the other text getters.
		 */
		public String getLinkupTime() {
			if(getValue(KWP_LINK_UPTIME)!=null) {
				return getValue(KWP_LINK_UPTIME).toDisplayString();
			}else {
				return "";
			}
		}
		public int getLocalMCSIndex() {
			if(getValue(KWP_LOCAL_MCS)!=null) {
				return getValue(KWP_LOCAL_MCS).toInt();
			}else {
				return 0;
			}			
		}
		
		/**
		 * Local position comes from the associated columns and remote position from the remote
		 * columns. Each value is suffix-stripped before it is checked and parsed.
		 */
		public String getDistance() {
			// getLatLong turns a missing column into "", so an absent coordinate gives null below.
			String localLat = extractAndConvertLatitude(getLatLong(KWP_ASSOCIATED_LAT));
			String localLong = extractAndConvertLongitude(getLatLong(KWP_ASSOCIATED_LONG));
			String remoteLat = extractAndConvertLatitude(getLatLong(KWP_REMOTE_LAT));
			String remoteLong = extractAndConvertLongitude(getLatLong(KWP_REMOTE_LONG));
			
			// A coordinate is empty here if its column is absent, the agent returned an empty
			// string, or a bare suffix such as "N" that stripping reduced to "". That case returns
			// null, while the four-argument overload returns "0".
			if(!(localLat.isEmpty()) && !(localLong.isEmpty()) && !(remoteLat.isEmpty()) && !(remoteLong.isEmpty())) {
				return calculateDistance(localLat, localLong, remoteLat, remoteLong);		
			}else {
				return null;
			}
		}
		
		/**
		 * Expects coordinates already in signed decimal form, because no N/S/E/W stripping happens
		 * here. A value like "12.5S" fails to parse and yields "0", as do empty inputs.
		 */
		public  String getDistance(String localLat,String localLong, String remoteLat, String remoteLong) {
			return calculateDistance(localLat, localLong, remoteLat, remoteLong);
		}
		
		
		// Strips a trailing N/S suffix; southern latitudes become negative.
		private String extractAndConvertLatitude(String latitude) {

			// Null and empty input pass through untouched. Only the last character is tested, so a
			// letter elsewhere in the text is left in place.
			if(latitude!=null && !latitude.isEmpty()) {
				boolean directionFound = false;
				// For "12.5 S" the last character is "S", trim removes the space to leave "12.5",
				// and the minus sign then gives "-12.5". Text with no letter, such as "12.5",
				// comes back unchanged.
				String direction = latitude.substring((latitude.length())-1, latitude.length());
				if("s".equalsIgnoreCase(direction)) {
					directionFound = true;
					latitude = latitude.substring(0, latitude.length()-1).trim();
				}else if("n".equalsIgnoreCase(direction)) {
					latitude = latitude.substring(0, latitude.length()-1).trim();
				}
				if(directionFound) {
					latitude = "-"+latitude;
				}
			}
			return latitude;
		}
		
		// Strips a trailing E/W suffix; western longitudes become negative.
		private String extractAndConvertLongitude(String longitude) {

			if(longitude!=null && !longitude.isEmpty()) {
				boolean directionFound = false;
				// For "77.3W" this gives "-77.3", and "77.3E" gives "77.3".
				String direction = longitude.substring((longitude.length())-1, longitude.length());
				if("w".equalsIgnoreCase(direction)) {
					directionFound = true;
					longitude = longitude.substring(0, longitude.length()-1).trim();
				}else if("e".equalsIgnoreCase(direction)) {
					longitude = longitude.substring(0, longitude.length()-1).trim();
				}
				if(directionFound) {
					longitude = "-"+longitude;
				}
			}
			return longitude;
		}
		
		/**
		 * An empty coordinate, or one that Double.parseDouble rejects, gives "0", which is also
		 * what two identical points give. Otherwise the result is the Double.toString form of
		 * kilometres, so points one degree apart along a meridian give about "111.19".
		 */
		private String calculateDistance(String localLat, String localLong, String remoteLat, String remoteLong) {
			if(StringUtils.isEmpty(localLat) 
					|| StringUtils.isEmpty(localLong) 
					|| StringUtils.isEmpty(remoteLat) 
					|| StringUtils.isEmpty(remoteLong)) {
				return "0";
			}else {
				try {
					// Double.parseDouble ignores surrounding whitespace, so stray spaces left
					// after stripping do not cause a parse failure.
					double distance = distance(Double.parseDouble(localLat), Double.parseDouble(localLong), Double.parseDouble(remoteLat), Double.parseDouble(remoteLong),"K");
					return distance+"";
				} catch (NumberFormatException e) {
					return "0";
				}
			}
		}
		
		// Great-circle distance: "K" gives kilometres, "N" nautical miles, anything else statute miles.
		private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
			// Identical points return exactly 0 before the trigonometry runs. Otherwise rounding
			// can push the cosine sum just above 1, so it is capped at 1 before Math.acos.
			if ((lat1 == lat2) && (lon1 == lon2)) {
				return 0;
			}
			else {
				double theta = lon1 - lon2;
				// This is the spherical law of cosines. For (0,0) and (1,0), theta is 0 and the
				// sum reduces to cos 1°, about 0.99985. acos of that is about 0.01745 radians,
				// which toDegrees turns back into 1 degree of arc.
				double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
				dist = Math.acos(Math.min(dist, 1));
				dist = Math.toDegrees(dist);
				// Degrees of arc become statute miles here, so 1 degree gives 60 × 1.1515 ≈ 69.09.
				dist = dist * 60 * 1.1515;
				// This compares references, not text. The only call passes the literal "K", and
				// the JVM interns identical literals, so it matches and 69.09 miles becomes about
				// 111.19 km.
				if (unit == "K") {
					dist = dist * 1.609344;
				} else if (unit == "N") {
					dist = dist * 0.8684;
				}
				return (dist);
			}
		}
	}

	/**
	 * Walks the columns the caller passes, not kwp_associated_element_list.
	 */
	public KwpLinkTableTracker(SnmpObjId[] columns) {
		super(columns);
	}

	/**
	 * Walks every column in kwp_associated_element_list, so every KwpRow getter has a column to
	 * read.
	 */
	public KwpLinkTableTracker() {
		super(kwp_associated_element_list);
	}

	/**
	 * Passes the callback and the column array through to TableTracker unchanged.
	 */
	public KwpLinkTableTracker(RowCallback rowProcessor, SnmpObjId[] columns) {
		super(rowProcessor, columns);
	}

	/**
	 * Rows must be built as KwpRow, because rowCompleted casts to that type. Returning another
	 * SnmpRowResult here would make that cast throw ClassCastException.
	 */
	public SnmpRowResult createRowResult(int columnCount, SnmpInstId instId) {
		return new KwpRow(columnCount, instId);
	}
	/**
	 * The cast relies on createRowResult above having built this row.
	 */
	public void rowCompleted(SnmpRowResult row) {
		processKdpLinkRow((KwpRow) row);
	}
	
	/**
	 * This is the per-row hook, and here it only prints the row to standard output. Overriding it
	 * changes what is done with each completed row.
	 */
	public void processKdpLinkRow(KwpRow row) {
		System.out.println(row);
	}

	/**
	 * Prints a fixed marker line to standard output. It is called from handleWalkResponses below,
	 * once per call.
	 */
	public void tableFinished() {
		System.out.println("asdf");
	}

	@Override
	public void handleWalkResponses(List<WalkResponse> responses) {
		// The superclass handles the batch first, so tableFinished runs only after
		// super.handleWalkResponses has returned. A batch that throws there never reaches
		// tableFinished.
		super.handleWalkResponses(responses);
		tableFinished();
	}

}
