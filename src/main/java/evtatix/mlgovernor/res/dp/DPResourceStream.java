/*
 * Reads the data point list forward through one iterator, so the current record never moves back;
 * the constructor preloads the first record, leaving it null for an empty list.
 */
package evtatix.mlgovernor.res.dp;

import java.util.Iterator;
import java.util.List;

public abstract class DPResourceStream<T extends DataPoint> extends DPResource<T> {

	protected final Iterator<T> iter;
	protected T currentRecord;

	public DPResourceStream(List<T> dpoints) {
		super(dpoints);
		this.iter = this.dataPoints.iterator();
		this.currentRecord = null;

		if (this.canAdvance()) this.advanceStream();
	}

	public boolean canAdvance() {
		return this.iter.hasNext();
	}

	public void advanceStream() {
		this.currentRecord = this.iter.next();
	}

	public T getRecord() {
		return this.currentRecord;
	}

	public abstract T getDPByTime(long curSysTimeUS);
}
