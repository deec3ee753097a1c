/*
 * A value held from a start time to an end time; a null end marks an open interval, and durationUS
 * is then null too.
 */
package evtatix.mlgovernor.res.dp;

public class IntervalDataPoint extends DataPoint {

	public Long startTimeUS;
	public Long endTimeUS;
	public Long durationUS;

	public IntervalDataPoint(Long startTimeUS, Long endTimeUS, String dataValue) {
		super(dataValue);

		this.startTimeUS = startTimeUS;
		this.endTimeUS = endTimeUS;

		// Checks for the user
		if (startTimeUS == null) {
			throw new RuntimeException("Start time must not be null.");
		}

		if (this.endTimeUS != null) {
			// Zero or negative lengths are rejected, e.g. start 10 and end 10 throws.
			if (startTimeUS >= endTimeUS) {
				throw new RuntimeException(
						"Start time [" + startTimeUS + "] must be less than end time [" + endTimeUS + "].");
			}
			this.durationUS = this.endTimeUS - this.startTimeUS;
		} else {
			this.durationUS = null;
		}
	}

	public boolean openEnd() {
		// Open is read from durationUS, so code that sets endTimeUS must also set durationUS.
		if (this.durationUS == null) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return this.startTimeUS + " " + this.endTimeUS + " " + this.durationUS + " " + super.toString();
	}

	public String getCsvHeader(String sep, String resName) {
		return resName + sep + "StartTimeUS" + sep + "EndTimeUS" + sep + "DurationUS";
	}

	public String toCsvString(String sep) {
		// Open intervals write -1 for end and duration, e.g. value v from 0 with a comma separator
		// gives v,0,-1,-1.
		return this.dataValue + sep + this.startTimeUS + sep + (this.endTimeUS == null ? "-1" : this.endTimeUS) + sep
				+ (this.durationUS == null ? "-1" : this.durationUS);
	}
}
