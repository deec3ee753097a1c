/*
 * Base for traces that grow through updateDPs and answer time window queries.
 */
package evtatix.mlgovernor.res.dp;

import java.util.List;

public abstract class DPResourceTrace<T extends DataPoint> extends DPResource<T> {

	public DPResourceTrace(List<T> dpoints) {
		super(dpoints);
	}

	public abstract void updateDPs(long curSysTime, String newDataValue);

	/**
	 * Holds the points found in a window plus the last point visited and its list index.
	 */
	public class DPsInIntervalRes {
		public List<T> DPs;

		public T latestDP;
		public int latestDPIdx;

		public void setLatest(T DP, int idx) {
			this.latestDP = DP;
			this.latestDPIdx = idx;
		}
	}

	public DPsInIntervalRes getDPsInInterval(long startTimeUS, long endTimeUS) {
		// Searches from index 0.
		return getDPsInInterval(startTimeUS, endTimeUS, 0);
	}

	public abstract DPsInIntervalRes getDPsInInterval(long startTimeUS, long endTimeUS, int startIdx);
}
