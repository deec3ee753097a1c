package evtatix.mlgovernor.res.dp;

import java.util.Iterator;
import java.util.List;

public class DpResourceStream<T> {

	public final List<T> resourceTrace;
	protected final Iterator<T> iter;
	protected T currentRecord;

	public DpResourceStream(List<T> trace) {
		this.resourceTrace = trace;
		this.iter = this.resourceTrace.iterator();
		this.currentRecord = null;

		this.advanceStream();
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

}
