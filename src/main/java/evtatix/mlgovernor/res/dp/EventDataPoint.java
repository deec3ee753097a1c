/*
 * One event at a single microsecond time; its CSV row puts the value before the time, matching the
 * header order.
 */
package evtatix.mlgovernor.res.dp;

public class EventDataPoint extends DataPoint {

	public Long timeUS;

	public EventDataPoint(Long time, String dataValue) {
		super(dataValue);
		this.timeUS = time;
	}

	@Override
	public String toString() {
		return this.timeUS + " " + super.toString();
	}

	public String getCsvHeader(String sep, String resName) {
		return resName + sep + "timeUS";
	}

	public String toCsvString(String sep) {
		return this.dataValue + sep + this.timeUS;
	}
}
