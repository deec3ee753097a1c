/*
 * Tests the data-point streams, which look up a point by time, and the traces, which record values
 * through updateDPs, clip queries to an interval and dump to CSV. Interval lookups treat each
 * interval as half-open, with the start included and the end excluded. Event lookups match exact
 * timestamps only. The last test dumps traces, parses them back through ResourceManager and
 * compares the lines.
 */
package evtatix.mlgovernor.res.dp;

import static evtatix.mlgovernor.res.ResourceManagerTest.csv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evtatix.mlgovernor.res.ResourceManager;

public class DPResourceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void replaysIntervalStreamByTime() {
		IDPResourceStream stream = new IDPResourceStream(
				Arrays.asList(new IntervalDataPoint(10L, 20L, "a"), new IntervalDataPoint(30L, null, "b")));

		// 5 lies before the first start and 20 is a's excluded end, so both miss. The open end of
		// b covers 1000.
		assertNull(stream.getDPByTime(5));
		assertEquals("a", stream.getDPByTime(10).dataValue);
		assertNull(stream.getDPByTime(20));
		assertEquals("b", stream.getDPByTime(1000).dataValue);
		assertNull(new IDPResourceStream(new ArrayList<IntervalDataPoint>()).getDPByTime(5));
	}

	@Test
	public void replaysEventStreamByTime() {
		EDPResourceStream stream = new EDPResourceStream(
				Arrays.asList(new EventDataPoint(10L, "a"), new EventDataPoint(20L, "b")));

		// 15 lies between two events and matches neither.
		assertEquals("a", stream.getDPByTime(10).dataValue);
		assertNull(stream.getDPByTime(15));
		assertEquals("b", stream.getDPByTime(20).dataValue);
		assertNull(stream.getDPByTime(30));
		assertNull(new EDPResourceStream(new ArrayList<EventDataPoint>()).getDPByTime(5));
	}

	@Test
	public void recordsIntervalTraceAndClipsQueries() {
		// Each updateDPs value covers the span since the previous call's time. (0,a) only sets the
		// start, (10,a) gives a over 0 to 10, (20,b) and (30,b) give b over 10 to 30, and (40,c)
		// gives c over 30 to 40.
		IDPResourceTrace trace = new IDPResourceTrace(new ArrayList<IntervalDataPoint>());
		trace.updateDPs(0, "a");
		trace.updateDPs(10, "a");
		trace.updateDPs(20, "b");
		trace.updateDPs(30, "b");
		trace.updateDPs(40, "c");

		assertEquals(Arrays.asList("a,0,10,10", "b,10,30,20", "c,30,40,10"), csv(trace.dataPoints));
		assertEquals("c", trace.getLastDP().dataValue);

		// Query 5 to 35 clips a to start at 5 and c to end at 35. latestDPIdx is 2, the index of
		// c.
		DPResourceTrace<IntervalDataPoint>.DPsInIntervalRes res = trace.getDPsInInterval(5, 35);
		assertEquals(Arrays.asList("a,5,10,5", "b,10,30,20", "c,30,35,5"), csv(res.DPs));
		assertEquals(2, res.latestDPIdx);
		// Called with 1 as the third argument, the query still returns b alone, clipped to 12 to
		// 20.
		assertEquals(Arrays.asList("b,12,20,8"), csv(trace.getDPsInInterval(12, 20, 1).DPs));
		// c starts at the query end of 30, so it is left out.
		assertEquals(Arrays.asList("b,20,30,10"), csv(trace.getDPsInInterval(20, 30).DPs));
	}

	@Test
	public void recordsIntervalTraceOfLateOrChangedFirstValue() {
		IDPResourceTrace late = new IDPResourceTrace(new ArrayList<IntervalDataPoint>());
		late.updateDPs(10, "a");
		IDPResourceTrace changed = new IDPResourceTrace(new ArrayList<IntervalDataPoint>());
		changed.updateDPs(0, "a");
		changed.updateDPs(10, "b");

		// With no update at 0, the first point still starts at 0. In the second trace the value
		// given at 10 covers 0 to 10.
		assertEquals(Arrays.asList("a,0,10,10"), csv(late.dataPoints));
		assertEquals(Arrays.asList("b,0,10,10"), csv(changed.dataPoints));
	}

	@Test
	public void recordsEventTraceAndQueriesInterval() {
		EDPResourceTrace trace = new EDPResourceTrace(new ArrayList<EventDataPoint>());
		trace.updateDPs(10, "a");
		trace.updateDPs(10, "twice");
		trace.updateDPs(15, null);
		trace.updateDPs(20, "b");
		trace.updateDPs(30, "c");

		// The repeat at time 10 and the null value are not recorded, so only a, b and c remain.
		assertEquals(Arrays.asList("a,10", "b,20", "c,30"), csv(trace.dataPoints));
		DPResourceTrace<EventDataPoint>.DPsInIntervalRes res = trace.getDPsInInterval(15, 30);
		// 30 is excluded from the query, so only b is returned. latestDP is that same stored
		// instance.
		assertEquals(Arrays.asList("b,20"), csv(res.DPs));
		assertSame(trace.dataPoints.get(1), res.latestDP);
	}

	@Test
	public void dumpsTracesThatParseBackUnchanged() {
		IDPResourceTrace intervals = new IDPResourceTrace(new ArrayList<>(Arrays.asList(
				new IntervalDataPoint(0L, 10L, "a"), new IntervalDataPoint(10L, null, "b"))));
		EDPResourceTrace events = new EDPResourceTrace(new ArrayList<>(Arrays.asList(new EventDataPoint(5L, "x"))));
		Path idpFile = tmp.getRoot().toPath().resolve("lag.csv");
		Path edpFile = tmp.getRoot().toPath().resolve("screen.csv");

		intervals.dumpToCsv(idpFile, "lag");
		events.dumpToCsv(edpFile, "screen");

		// The open-ended b also has to survive the round trip through the file.
		assertEquals(csv(intervals.dataPoints), csv(ResourceManager.parseIntervalDataTrace(idpFile)));
		assertEquals(csv(events.dataPoints), csv(ResourceManager.parseEventDataTrace(edpFile)));
	}
}
