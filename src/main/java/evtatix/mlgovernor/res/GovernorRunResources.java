/*
 * Loads every trace of one dataset, iteration and governor from disk. The constructor resolves and
 * checks the dataset folder, then for each data type asks ResourceManager for the file keyed by
 * dataset, iteration, run name and lowercased enum name. Interval traces are parsed into
 * IDPResourceStream and event traces into event points; lag points are cleaned and gap-filled
 * before wrapping. All fields are final and set once, and a bad folder throws
 * IllegalArgumentException.
 */
package evtatix.mlgovernor.res;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import evtatix.mlgovernor.algovsim.Common;
import evtatix.mlgovernor.res.dp.EDPEnvDataType;
import evtatix.mlgovernor.res.dp.EDPResourceStream;
import evtatix.mlgovernor.res.dp.EventDataPoint;
import evtatix.mlgovernor.res.dp.IDPResourceStream;
import evtatix.mlgovernor.res.dp.IntervalDataPoint;

public class GovernorRunResources {

    public final IDPResourceStream lagData;
    public final IDPResourceStream loadData;
    public final IDPResourceStream freqData;
    public final List<EventDataPoint> interactionIdData;
    public final EDPResourceStream screenData;

    public GovernorRunResources
    (final String resFolderPath, final int dsetId, final int iter, final String govName)
    {
        // %02d pads to at least two digits: dsetId 7 gives "dataset07", while 123 gives
        // "dataset123".
        final Path dsetPath = Paths.get(resFolderPath).resolve(String.format("dataset%02d", dsetId));
        // Fails early, before any trace file is looked up.
        if (!Files.isDirectory(dsetPath) || !Files.isReadable(dsetPath)) {
            throw new IllegalArgumentException("Given dataset folder path invalid: " + dsetPath);
        }

        // Each file type is named by its lowercased enum constant, e.g. FREQ gives "freq".
        freqData = new IDPResourceStream(ResourceManager.parseIntervalDataTrace(
                ResourceManager.getResourceFile(dsetId, iter, govName,
                        IDPEnvDataType.FREQ.name().toLowerCase(), dsetPath)));

        // Kept as a local list so the next two calls act on it before IDPResourceStream wraps it.
        final List<IntervalDataPoint> lagDataPoints = ResourceManager.parseIntervalDataTrace(
                ResourceManager.getResourceFile(dsetId, iter, govName,
                        IDPEnvDataType.LAG.name().toLowerCase(), dsetPath));
        ResourceManager.removeSpuriousLags(lagDataPoints);
        // Runs after spurious lags are removed, passing the "NOLAG" status for intervals without a
        // lag.
        ResourceManager.makeContinuousIntervals(lagDataPoints, ResCommon.STAT_NO_LAG_INTERVAL);
        lagData = new IDPResourceStream(lagDataPoints);

        loadData = new IDPResourceStream(ResourceManager.parseIntervalDataTrace(
                ResourceManager.getResourceFile(dsetId, iter, govName,
                        IDPEnvDataType.LOAD.name().toLowerCase(), dsetPath)));

        screenData = new EDPResourceStream(ResourceManager.parseEventDataTrace(
                ResourceManager.getResourceFile(dsetId, iter, govName,
                        EDPEnvDataType.SCREEN.name().toLowerCase(), dsetPath)));

        // Interaction ids are always read from the 1036800 frequency run, regardless of the governor.
        interactionIdData = ResourceManager.parseEventDataTrace(
                ResourceManager.getResourceFile(dsetId, iter,
                        Common.getFreqValueString(CoreFreqType.FREQ_1036800),
                        EDPEnvDataType.INTERACTIONID.name().toLowerCase(), dsetPath));
    }
}
