/*
 * Tests ResourceManager and GovernorRunResources against the dataset01 files under example/data,
 * and the static parse and clean-up helpers on small handmade traces. Most checks compare data
 * points through their comma lines. Interval lines read value,start,end,duration, and an open end
 * prints as -1,-1. Malformed or missing files are expected to raise IllegalArgumentException.
 * Lookups of absent datasets or iterations on a loaded manager are expected to return null.
 */
package evtatix.mlgovernor.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evtatix.mlgovernor.res.dp.DataPoint;
import evtatix.mlgovernor.res.dp.EDPEnvDataType;
import evtatix.mlgovernor.res.dp.IntervalDataPoint;

public class ResourceManagerTest {

	static final String FOLDER = "example/data";
	static final Path DSET = Paths.get(FOLDER, "dataset01");
	static final FrequencyProfile F1036800 = FrequencyProfile.FPROF_1036800;
	static final FrequencyProfile ONDEMAND = FrequencyProfile.FPROF_ondemand;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared with DPResourceTest through a static import. It uses the same separator as the CSV
	 * writer, so dumped files and these lines agree.
	 */
	public static List<String> csv(List<? extends DataPoint> dps) {
		List<String> lines = new ArrayList<>();
		for (DataPoint dp : dps) {
			lines.add(dp.toCsvString(","));
		}
		return lines;
	}

	/**
	 * Loads only dataset 1, iteration 0, with two profiles, two event types and three interval
	 * types, so other indexes exist nowhere in the manager.
	 */
	static ResourceManager load(boolean singleInputSource, boolean removeSpuriousLags, boolean makeLagsContinuous) {
		return new ResourceManager(FOLDER, new Integer[] { 1 }, new Integer[] { 0 },
				new FrequencyProfile[] { F1036800, ONDEMAND },
				new EDPEnvDataType[] { EDPEnvDataType.SCREEN, EDPEnvDataType.INTERACTIONID },
				new IDPEnvDataType[] { IDPEnvDataType.LAG, IDPEnvDataType.LOAD, IDPEnvDataType.FREQ },
				singleInputSource, removeSpuriousLags, makeLagsContinuous);
	}

	@Test
	public void loadsAndServesCleanedAndOriginalRuns() {
		ResourceManager rm = load(true, true, true);

		// Cleaning drops the open-ended LAG at 120000 and fills the 100000 to 150000 gap with a
		// 50000 NOLAG interval.
		assertEquals(Arrays.asList("LAG,0,100000,100000", "NOLAG,100000,150000,50000", "LAG,150000,300000,150000"),
				csv(rm.getIntervalData(1, 0, ONDEMAND, IDPEnvDataType.LAG)));
		// The extra true asks for the trace as read, which still holds the open-ended point.
		assertEquals(Arrays.asList("LAG,0,100000,100000", "LAG,120000,-1,-1", "LAG,150000,300000,150000"),
				csv(rm.getIntervalData(1, 0, ONDEMAND, IDPEnvDataType.LAG, true)));
		// subList(1, 2) checks only the second record of the trace.
		assertEquals(Arrays.asList("1497600,50000,250000,200000"),
				csv(rm.getIntervalData(1, 0, ONDEMAND, IDPEnvDataType.FREQ)).subList(1, 2));
		assertEquals(Arrays.asList("INPUT,60000"), csv(rm.getEventData(1, 0, ONDEMAND, EDPEnvDataType.SCREEN)).subList(1, 2));

		// interaction ids of every profile come from the 1036800 run
		assertSame(rm.getEventData(1, 0, F1036800, EDPEnvDataType.INTERACTIONID),
				rm.getEventData(1, 0, ONDEMAND, EDPEnvDataType.INTERACTIONID));
		assertEquals(Arrays.asList("1,60000", "2,200000"), csv(rm.getEventData(1, 0, ONDEMAND, EDPEnvDataType.INTERACTIONID, true)));

		// These indexes were never loaded, so null comes back instead of an exception.
		assertNull(rm.getEnvironmentData(2, 0, ONDEMAND));
		assertNull(rm.getIntervalData(1, 1, ONDEMAND, IDPEnvDataType.LAG));
		assertNull(rm.getEventData(2, 0, ONDEMAND, EDPEnvDataType.SCREEN));
	}

	@Test
	public void keepsLagTraceAsReadWithoutCleanUp() {
		// With both clean-ups off, the served trace matches the as-read one.
		ResourceManager rm = load(true, false, false);

		assertEquals(Arrays.asList("LAG,0,100000,100000", "LAG,120000,-1,-1", "LAG,150000,300000,150000"),
				csv(rm.getIntervalData(1, 0, ONDEMAND, IDPEnvDataType.LAG)));
	}

	@Test
	public void rejectsMissingDatasetAndResourceFiles() {
		try {
			// No dataset 9 folder exists, so the constructor itself fails.
			new ResourceManager(FOLDER, new Integer[] { 9 }, new Integer[] { 0 }, new FrequencyProfile[] { F1036800 },
					new EDPEnvDataType[0], new IDPEnvDataType[0], true, true, true);
			fail("missing dataset folder");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// without singleInputSource the ondemand run's own interaction ids are read, and it has none
			load(false, true, true);
			fail("missing resource file");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new GovernorRunResources(FOLDER, 9, 0, "ondemand");
			fail("missing dataset folder");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void parsesTraceFilesWithOpenEnds() {
		// This overload finds the file from the run indexes, the profile name and the dataset
		// folder. The open end parses to a null endTimeUS.
		List<IntervalDataPoint> lag = ResourceManager.parseIntervalDataTrace(1, 0, "ondemand", IDPEnvDataType.LAG, DSET);

		assertEquals(3, lag.size());
		assertNull(lag.get(1).endTimeUS);
		assertEquals(Arrays.asList("REFRESH,16000", "INPUT,60000", "REFRESH,120000"),
				csv(ResourceManager.parseEventDataTrace(1, 0, "ondemand", EDPEnvDataType.SCREEN, DSET)));
	}

	@Test
	public void rejectsMalformedTraceFiles() throws IOException {
		// Cases are, in order: a three-column header, a three-field record under a four-column
		// header, a header with no records, and an empty file. Each one must be rejected.
		for (String content : new String[] { "lag,StartTimeUS,EndTimeUS\nLAG,0,10\n", "lag,StartTimeUS,EndTimeUS,DurationUS\nLAG,0,10\n",
				"lag,StartTimeUS,EndTimeUS,DurationUS\n", "" }) {
			try {
				ResourceManager.parseIntervalDataTrace(Files.write(tmp.newFile().toPath(), content.getBytes("UTF-8")));
				fail("accepted interval trace: " + content);
			} catch (IllegalArgumentException expected) {
			}
		}
		// Cases are a header naming time instead of timeUS, a record with an extra field, and a
		// header with no records.
		for (String content : new String[] { "screen,time\nINPUT,10\n", "screen,timeUS\nINPUT,10,20\n", "screen,timeUS\n" }) {
			try {
				ResourceManager.parseEventDataTrace(Files.write(tmp.newFile().toPath(), content.getBytes("UTF-8")));
				fail("accepted event trace: " + content);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void removesSpuriousLagsAndFillsGaps() {
		List<IntervalDataPoint> trace = new ArrayList<>(Arrays.asList(new IntervalDataPoint(0L, 10L, "LAG"),
				new IntervalDataPoint(10L, null, "LAG"), new IntervalDataPoint(20L, 30L, "LAG"),
				new IntervalDataPoint(30L, 40L, "LAG"), new IntervalDataPoint(50L, 60L, "LAG")));

		// Removal drops the open-ended point at 10. Filling then adds NOLAG over 10 to 20 and 40
		// to 50, and nothing between 30 and 30.
		ResourceManager.removeSpuriousLags(trace);
		ResourceManager.makeContinuousIntervals(trace, ResCommon.STAT_NO_LAG_INTERVAL);

		assertEquals(Arrays.asList("LAG,0,10,10", "NOLAG,10,20,10", "LAG,20,30,10", "LAG,30,40,10", "NOLAG,40,50,10",
				"LAG,50,60,10"), csv(trace));

		// without removal no gap is filled after an interval with no end
		trace = new ArrayList<>(Arrays.asList(new IntervalDataPoint(0L, 10L, "LAG"), new IntervalDataPoint(20L, null, "LAG"),
				new IntervalDataPoint(30L, 40L, "LAG")));
		// The 10 to 20 gap is filled. After the open end at 20 no NOLAG is inserted before 30.
		ResourceManager.makeContinuousIntervals(trace, ResCommon.STAT_NO_LAG_INTERVAL);
		assertEquals(Arrays.asList("LAG,0,10,10", "NOLAG,10,20,10", "LAG,20,-1,-1", "LAG,30,40,10"), csv(trace));
	}

	@Test
	public void loadsGovernorRun() {
		GovernorRunResources run = new GovernorRunResources(FOLDER, 1, 0, "ondemand");

		assertEquals("LAG", run.lagData.getDPByTime(50000).dataValue);
		// 130000 falls inside the NOLAG interval added between 100000 and 150000.
		assertEquals(ResCommon.STAT_NO_LAG_INTERVAL, run.lagData.getDPByTime(130000).dataValue);
		assertEquals(ResCommon.STAT_LOAD_BUSY, run.loadData.getDPByTime(100000).dataValue);
		assertEquals("1497600", run.freqData.getDPByTime(100000).dataValue);
		assertEquals(ResCommon.STAT_INPUT_VALUE, run.screenData.getDPByTime(60000).dataValue);
		assertEquals(Arrays.asList("1,60000", "2,200000"), csv(run.interactionIdData));
	}
}
