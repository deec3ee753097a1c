package evtatix.mlgovernor.res.dp;

import java.util.List;

public class IDPResourceStream extends DPResourceStream<IntervalDataPoint> {

	public IDPResourceStream(List<IntervalDataPoint> dpoints) {
		super(dpoints);
	}

	/**
	 * Returns the interval containing the time, start inclusive and end exclusive; an open-ended
	 * interval covers everything from its start. Intervals that end by then are skipped for good.
	 */
	@Override
	public IntervalDataPoint getDPByTime(long curSysTimeUS) {
		while (true) {

			IntervalDataPoint idp = getRecord();

			// An empty stream has no data point
			if (idp == null) return null;

			// If we do not have a data point yet, we need to advance
			if (idp.openEnd() || idp.endTimeUS > curSysTimeUS) {
				if (idp.startTimeUS <= curSysTimeUS) {
					return idp;
				}
				// NOTE: this resource might not have data in the given interval
				// (e.g. a screen-event)
				return null;
			}

			// Advance stream if possible
			if (canAdvance()) {
				advanceStream();
			} else {
				// Every interval ended before the query time; the cursor stays on the last one.
				break;
			}
		}

		return null;

	}

}
