package evtatix.mlgovernor.res.dp;

import java.util.List;

public class EDPResourceStream extends DPResourceStream<EventDataPoint> {

	public EDPResourceStream(List<EventDataPoint> dpoints) {
		super(dpoints);
	}

	/**
	 * Skips events earlier than the query time and returns one only on an exact timestamp match. A
	 * later event stays current for the next call.
	 */
	@Override
	public EventDataPoint getDPByTime(long curSysTimeUS) {

		while (true) {
			EventDataPoint edp = getRecord();

			// An empty stream has no data point
			if (edp == null) return null;

			// If we do not have a data point yet, we need to advance
			if (edp.timeUS >= curSysTimeUS) {
				// Return the event data point iff it matches exactly
				if (edp.timeUS.longValue() == curSysTimeUS) {
					return edp;
				} else {
					return null;
				}
			}

			// Advance stream if possible
			if (canAdvance()) {
				advanceStream();
			} else {
				// Every event is earlier than the query time; the cursor stays on the last one.
				break;
			}
		}

		return null;

	}

}
