package evtatix.mlgovernor.res.dp;

import java.util.ArrayList;
import java.util.List;

public class IDPResourceTrace extends DPResourceTrace<IntervalDataPoint> {

	public IDPResourceTrace(List<IntervalDataPoint> dpoints) {
		super(dpoints);
	}

	@Override
	public void updateDPs(long curSysTime, String newDataValue) {

		// The first interval always starts at 0. A first sample at 500 gives [0, 500) with that
		// value; a sample at 0 stays open-ended.
		if (this.dataPoints.isEmpty()) {

			if (curSysTime == 0) {
				// This is the first data point in the trace
				this.dataPoints.add(new IntervalDataPoint(0L, null, newDataValue));
			} else {
				// We received the first data point, but we missed some updates
				// on this resource
				this.dataPoints.add(new IntervalDataPoint(0L, curSysTime, newDataValue));
			}
		} else {
			IntervalDataPoint lastDP = this.dataPoints.get(this.dataPoints.size() - 1);

			// A changed value starts a new interval from the last end to now. An equal value
			// stretches the last one, so [0, 300) repeated at 450 becomes [0, 450).
			if (!lastDP.dataValue.equals(newDataValue)) {

				// An open interval from 0 is closed at the first change and takes the new value:
				// "A" at 0, then "B" at 300, gives one point [0, 300) holding "B".
				if (lastDP.startTimeUS == 0 && lastDP.openEnd()) {
					lastDP.endTimeUS = curSysTime;
					lastDP.durationUS = lastDP.endTimeUS - lastDP.startTimeUS;
					lastDP.dataValue = newDataValue;

				} else {
					// New data value
					this.dataPoints.add(new IntervalDataPoint(lastDP.endTimeUS, curSysTime, newDataValue));
				}
			} else {
				// Just update the interval
				lastDP.endTimeUS = curSysTime;
				lastDP.durationUS = lastDP.endTimeUS - lastDP.startTimeUS;
			}
		}

	}

	/**
	 * Clips intervals to the half-open query [start, end). Clipped pieces are new objects;
	 * intervals lying wholly inside are added as the stored objects.
	 */
	@Override
	public DPsInIntervalRes getDPsInInterval(long startTimeUS, long endTimeUS, int startIdx) {
		DPsInIntervalRes res = new DPsInIntervalRes();
		res.DPs = new ArrayList<IntervalDataPoint>();

		for (int idpIdx = startIdx; idpIdx < this.dataPoints.size(); ++idpIdx) {

			IntervalDataPoint idp = this.dataPoints.get(idpIdx);

			// Ends at or before the query start, so only the latest point is updated.
			if ((!idp.openEnd() && idp.endTimeUS <= startTimeUS)) {
				// In case the interval ends before or with our given interval
				// start
				res.setLatest(idp, idpIdx);
				continue;
			} else if (!idp.openEnd() && idp.endTimeUS > startTimeUS && idp.endTimeUS <= endTimeUS
					&& (idp.startTimeUS < startTimeUS)) {
				// In case the interval overlaps at the beginning with our given
				// interval start
				res.setLatest(idp, idpIdx);
				// Straddles the start: [100, 300) queried with [200, 500) gives [200, 300).
				res.DPs.add(new IntervalDataPoint(startTimeUS, idp.endTimeUS, idp.dataValue));
				continue;
			} else if ((!idp.openEnd() && idp.endTimeUS <= endTimeUS) || (idp.startTimeUS >= startTimeUS)) {
				// In case the interval completely lies within our given
				// interval
				if (!idp.openEnd() && idp.endTimeUS <= endTimeUS && (idp.startTimeUS >= startTimeUS)) {
					res.setLatest(idp, idpIdx);
					res.DPs.add(idp);
					continue;
				}
				// Intervals starting at or after our given interval end stop the
				// search, any other remaining lineup is unexpected
				else if ((!idp.openEnd() && idp.endTimeUS <= endTimeUS) || (idp.startTimeUS >= endTimeUS)
						|| (idp.startTimeUS < startTimeUS)) {
					// Starts at or after the query end; later intervals are assumed to start later
					// still.
					if (idp.startTimeUS >= endTimeUS) {
						break;
					}
					throw new RuntimeException("Unexpected interval lineup!");
				}
				// In case the interval overlaps at the end with our given
				// interval end
				res.setLatest(idp, idpIdx);
				// Straddles the end, or is open-ended and starts inside: [400, 700) queried with
				// [200, 500) gives [400, 500).
				res.DPs.add(new IntervalDataPoint(idp.startTimeUS, endTimeUS, idp.dataValue));
				continue;
			} else {
				// In case the interval spans our whole given interval
				res.setLatest(idp, idpIdx);
				// Covers the whole query, including an open interval that starts before it.
				res.DPs.add(new IntervalDataPoint(startTimeUS, endTimeUS, idp.dataValue));
				continue;
			}

		}

		// TODO: For the first interval start, we should execute setLatest.
		assert (res.DPs.size() != 0) : "Unexpected interval lineup " + startTimeUS + " " + endTimeUS;

		// The assert runs only with -ea; otherwise an empty result is returned without complaint.
		return res;
	}

}
