/*
 * Appends timestamped events and lists those inside a time window.
 */
package evtatix.mlgovernor.res.dp;

import java.util.ArrayList;
import java.util.List;

public class EDPResourceTrace extends DPResourceTrace<EventDataPoint> {

	public EDPResourceTrace(List<EventDataPoint> dpoints) {
		super(dpoints);
	}

	@Override
	public void updateDPs(long curSysTime, String newDataValue) {

		// A null value records nothing.
		if (newDataValue == null) {
			return;
		}

		// Only the latest point is compared, so an event repeating its time is dropped with a
		// warning.
		if (!dataPoints.isEmpty() && dataPoints.get(dataPoints.size() - 1).timeUS.longValue() == curSysTime) {
			System.out.println("WARNING: History event appeard twice at the same time!");
			return;
		}

		dataPoints.add(new EventDataPoint(curSysTime, newDataValue));
	}

	@Override
	public DPsInIntervalRes getDPsInInterval(long startTimeUS, long endTimeUS, int startIdx) {
		DPsInIntervalRes res = new DPsInIntervalRes();
		res.DPs = new ArrayList<EventDataPoint>();

		for (int edpIdx = startIdx; edpIdx < this.dataPoints.size(); ++edpIdx) {

			EventDataPoint edp = this.dataPoints.get(edpIdx);

			// Points before the window still update latest. Example: times 5, 10, 20 and window
			// [8, 20) give DPs [10] and latest index 1, then 20 stops the loop.
			if (edp.timeUS < startTimeUS) {
				res.setLatest(edp, edpIdx);
				continue;
			}

			if (edp.timeUS >= startTimeUS && edp.timeUS < endTimeUS) {
				res.setLatest(edp, edpIdx);
				res.DPs.add(edp);
				continue;
			}

			if (edp.timeUS >= endTimeUS) {
				break;
			}

			throw new RuntimeException("Unexpected interval lineup!");
		}

		return res;
	}
}
