package evtatix.mlgovernor.instanceGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a resource trace as read and the trace handed out for use
 */

public class DPContainer<T> {

	protected final List<T> originalData;
	protected final List<T> data;

	public DPContainer(List<T> dpoints) {
		this(dpoints, false);
	}

	// keepOriginal: the trace handed out is a separate list that may be changed in place
	public DPContainer(List<T> dpoints, boolean keepOriginal) {
		// This is always the list passed in, so later changes by the caller show through here.
		this.originalData = dpoints;
		// Without keepOriginal both fields are one list, so in-place cleanup also changes the
		// original data.
		this.data = keepOriginal ? new ArrayList<>(dpoints) : dpoints;
	}

	public List<T> getData() {
		return this.data;
	}

	public List<T> getOriginalData() {
		return this.originalData;
	}
}
