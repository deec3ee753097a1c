/*
 * Loads CSV traces of timed events and intervals from per-dataset folders into memory when
 * constructed, then serves them by dataset, iteration and frequency profile. The constructor fills
 * a three-level table (dataset, iteration, profile) through loadResourceFiles, which builds each
 * file path with getResourceFile and parses it with the event or interval parser. When
 * singleInputSource is set, the input types IEVENT, INTERACTIONID and MOVEMENT are read only for
 * FPROF_1036800 and kept in one shared EnvTypes, and the getters send those types there. Lag
 * traces can be cleaned after parsing by dropping open-ended intervals and filling gaps.
 */
package evtatix.mlgovernor.res;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

import evtatix.mlgovernor.instanceGen.DPContainer;
import evtatix.mlgovernor.instanceGen.EnvTypes;
import evtatix.mlgovernor.res.dp.EDPEnvDataType;
import evtatix.mlgovernor.res.dp.EventDataPoint;
import evtatix.mlgovernor.res.dp.IntervalDataPoint;

/**
 * Handles resource files containing Event and Interval data
 */

public class ResourceManager {

	/**
	 * Fields are type prefix, two-digit dataset id, two-digit iteration and profile string; for
	 * example type "lag", dataset 3, iteration 7 and profile "P" give "lagdata_03_07_P.csv".
	 */
	protected static final String RESOURCE_FILE_FORMAT = "%sdata_%02d_%02d_%s.csv";

	/**
	 * When true, input data types are loaded once per dataset and iteration and shared across all
	 * profiles.
	 */
	public final boolean singleInputSource;
	/**
	 * When true, lag intervals without an end time are dropped after loading.
	 */
	public final boolean removeSpuriousLags;
	/**
	 * When true, gaps between lag intervals are filled with STAT_NO_LAG_INTERVAL entries after
	 * loading.
	 */
	public final boolean makeLagsContinuous;

	/*
	 * dset : iter : fprof : TYPE : OBJ
	 * INPUT iter and fprof independent
	 */
	protected final Hashtable<Integer,
			Hashtable<Integer,
				Hashtable<FrequencyProfile, EnvTypes>
			>
		> resources;

	// stored INPUT resources
	protected final EnvTypes inputResources;

	/**
	 * Loads every requested file eagerly, so a missing folder, missing file or malformed CSV makes
	 * construction throw; the elapsed load time in milliseconds is printed.
	 */
	public ResourceManager(
		String resFolderPath,
		Integer[] dsets,
		Integer[] iters,
		FrequencyProfile[] fprofs,
		EDPEnvDataType[] edpTypes, 
		IDPEnvDataType[] idpTypes,
		boolean singleInputSource,
		boolean removeSpuriousLags,
		boolean makeLagsContinuous
	){
		this.singleInputSource = singleInputSource;
		this.removeSpuriousLags = removeSpuriousLags;
		this.makeLagsContinuous = makeLagsContinuous;

		this.resources = new Hashtable<>();
		this.inputResources = new EnvTypes();

		long startTimeMS = Calendar.getInstance().getTimeInMillis();
		this.loadResourceFiles(resFolderPath, dsets, iters, fprofs, edpTypes, idpTypes);
		System.out.println(
			"Resources loaded after: " + Long.toString(Calendar.getInstance().getTimeInMillis() - startTimeMS)
		);
	}

	/**
	 * Returns null when the dataset or iteration was not loaded, and also when the profile is
	 * absent from the iteration table.
	 */
	public EnvTypes getEnvironmentData(int dset, int iter, FrequencyProfile fprof){
		Hashtable<Integer, Hashtable<FrequencyProfile, EnvTypes>> dsetTable = this.resources.get(dset);
		if ( dsetTable == null ) return null;

		Hashtable<FrequencyProfile, EnvTypes> iterTable = dsetTable.get(iter);
		if ( iterTable == null ) return null;

		return iterTable.get(fprof);
	}

	/**
	 * The triple is checked first, so an unloaded triple yields null even for shared input types;
	 * the type must be one passed at construction, or the container lookup yields null before the
	 * list is read.
	 */
	public List<EventDataPoint> getEventData(int dset, int iter, FrequencyProfile fprof, EDPEnvDataType type, boolean getOriginalData){
		EnvTypes envTypesTable = this.getEnvironmentData(dset, iter, fprof);
		if ( envTypesTable == null ) return null;

		if ( this.singleInputSource && (type == EDPEnvDataType.IEVENT || type == EDPEnvDataType.INTERACTIONID )){
			if ( getOriginalData ){
				return this.inputResources.edpData.get(type).getOriginalData();
			}
			return this.inputResources.edpData.get(type).getData();
		}

		if (getOriginalData){
			return envTypesTable.edpData.get(type).getOriginalData();
		}
		return envTypesTable.edpData.get(type).getData();
	}
	/**
	 * Same lookup, returning the list from getData rather than getOriginalData.
	 */
	public List<EventDataPoint> getEventData(int dset, int iter, FrequencyProfile fprof, EDPEnvDataType type){
		return this.getEventData(dset, iter, fprof, type, false);
	}
	/**
	 * Mirrors getEventData, with MOVEMENT as the only interval type served from the shared input
	 * store.
	 */
	public List<IntervalDataPoint> getIntervalData(int dset, int iter, FrequencyProfile fprof, IDPEnvDataType type, boolean getOriginalData){
		EnvTypes envTypesTable = this.getEnvironmentData(dset, iter, fprof);
		if ( envTypesTable == null ) return null;

		if ( this.singleInputSource && type == IDPEnvDataType.MOVEMENT ){
			if ( getOriginalData ){
				return this.inputResources.idpData.get(type).getOriginalData();
			}
			return this.inputResources.idpData.get(type).getData();
		}

		if (getOriginalData){
			return envTypesTable.idpData.get(type).getOriginalData();
		}
		return envTypesTable.idpData.get(type).getData();
	}
	/**
	 * Same lookup, returning the list from getData rather than getOriginalData.
	 */
	public List<IntervalDataPoint> getIntervalData(int dset, int iter, FrequencyProfile fprof, IDPEnvDataType type){
		return this.getIntervalData(dset, iter, fprof, type, false);
	}

	protected void loadResourceFiles(
		String resFolderPath,
		Integer[] dsets,
		Integer[] iters,
		FrequencyProfile[] fprofs,
		EDPEnvDataType[] edpTypes, 
		IDPEnvDataType[] idpTypes
	){
		for ( Integer datasetId : dsets ) {
			// Folder names pad the id to two digits, so dataset 5 is read from "dataset05".
			Path dsetPath = Paths.get(resFolderPath, String.format("dataset%02d", datasetId));
			if ( ! Files.isDirectory(dsetPath) || ! Files.isReadable(dsetPath) ) {
				throw new IllegalArgumentException("Given dataset folder path invalid: " + dsetPath);
			}

			// populate dataset level dicts
			if ( ! this.resources.containsKey(datasetId) ) this.resources.put(datasetId, new Hashtable<>());

			// The containsKey checks keep a duplicate id in the arrays from replacing an existing
			// table; its files are then loaded again into the same table.
			for ( Integer iteration : iters ) {
				// populate iteration level dicts
				if ( ! this.resources.get(datasetId).containsKey(iteration) ) this.resources.get(datasetId).put(iteration, new Hashtable<>());

				for ( FrequencyProfile freqProfile : fprofs ) {
					// populate fprof level objects
					if ( ! this.resources.get(datasetId).get(iteration).containsKey(freqProfile) )
						this.resources.get(datasetId).get(iteration).put(freqProfile, new EnvTypes());
					EnvTypes envTypes = this.resources.get(datasetId).get(iteration).get(freqProfile);
					
					for ( EDPEnvDataType edpType : edpTypes ) {
						// INPUTs only from FPROF_1036800 if set
						Hashtable<EDPEnvDataType, DPContainer<EventDataPoint>> res = envTypes.edpData;
						// inputResources is keyed by type only, so each later dataset or iteration
						// replaces the earlier container, and the getters return the last one
						// loaded for every triple.
						if ( this.singleInputSource && (edpType == EDPEnvDataType.INTERACTIONID || edpType == EDPEnvDataType.IEVENT) ){
							// Other profiles skip input types entirely, so their EnvTypes hold no
							// entry for them.
							if ( freqProfile != FrequencyProfile.FPROF_1036800 ) continue;
							res = this.inputResources.edpData;
						}

						// Load Data
						List<EventDataPoint> edpData = this.parseEventDataTrace(
							datasetId, iteration, ResCommon.getFreqProfileValueString(freqProfile), edpType, dsetPath
						);
						res.put(edpType, new DPContainer<>( edpData ));
					}

					for ( IDPEnvDataType idpType : idpTypes ) {
						// INPUTs only from FPROF_1036800 if set
						Hashtable<IDPEnvDataType, DPContainer<IntervalDataPoint>> res = envTypes.idpData;
						if ( this.singleInputSource && idpType == IDPEnvDataType.MOVEMENT ){
							if ( freqProfile != FrequencyProfile.FPROF_1036800 ) continue;
							res = this.inputResources.idpData;
						}

						// Load Data
						List<IntervalDataPoint> idpData = this.parseIntervalDataTrace(
							datasetId, iteration, ResCommon.getFreqProfileValueString(freqProfile), idpType, dsetPath
						);
						// Only these four lag types can be cleaned; all other interval types are
						// stored as parsed.
						if ( idpType == IDPEnvDataType.LAG
							|| idpType == IDPEnvDataType.LAGPRED
							|| idpType == IDPEnvDataType.LAGGT
							|| idpType == IDPEnvDataType.LAGLASTSR
						){
							if ( this.removeSpuriousLags || this.makeLagsContinuous){
								// Both cleanups edit the list returned by getData in place, so
								// that list must be the one kept in the container.
								res.put(idpType, new DPContainer<>( idpData, true ));

								// Removal runs before gap filling, so intervals with no end are
								// already gone and the gaps around them get filled too.
								if ( this.removeSpuriousLags ) ResourceManager.removeSpuriousLags( res.get(idpType).getData() );
								if ( this.makeLagsContinuous ) ResourceManager.makeContinuousIntervals( res.get(idpType).getData(), ResCommon.STAT_NO_LAG_INTERVAL );
							} else {
								res.put(idpType, new DPContainer<>( idpData ));
							}
						} else {
							res.put(idpType, new DPContainer<>( idpData ));
						}
					}
				}
			}
		}
	}

	// spurious lag intervals have no end time
	public static void removeSpuriousLags( List<IntervalDataPoint> lagIntervalTrace ){
		// ListIterator.remove is used so elements can be deleted while walking the list without a
		// ConcurrentModificationException.
		ListIterator<IntervalDataPoint> iter = lagIntervalTrace.listIterator();
		while( iter.hasNext()) {
			if ( iter.next().endTimeUS == null ) {
				iter.remove();
			}
		}
	}

	// fills the gaps in interval trace
	public static void makeContinuousIntervals( List<IntervalDataPoint> lagIntervalTrace, String value ){
		// Each step reads a left bound, peeks the right bound, then steps back so the cursor sits
		// between them; add inserts there and the next call to next returns the right bound. For
		// example [0,10] then [15,20] gains [10,15] carrying the given value.
		ListIterator<IntervalDataPoint> iter = lagIntervalTrace.listIterator();
		while(iter.hasNext()) {
			// get leftBound and check if rightBound is present
			IntervalDataPoint idpLeftBound = iter.next();
			if ( iter.hasNext() ){
				// get rightBound
				IntervalDataPoint idpRightBound = iter.next();
				// go back to leftBound
				iter.previous();
				// check for gap (none after an interval with no end)
				if ( idpLeftBound.openEnd() || idpLeftBound.endTimeUS.longValue() == idpRightBound.startTimeUS.longValue() ){
					continue;
				}
					
				// insert missing interval
				iter.add(new IntervalDataPoint(idpLeftBound.endTimeUS, idpRightBound.startTimeUS, value ));
			} else {
				// The last element has no right neighbour, so the walk ends.
				break;
			}
		}
	}

	public static Path getResourceFile(int dsetId, int iter, String fprof, String type, Path dsetPath){
		Path resPath = Paths.get(
			dsetPath.toString(), String.format(RESOURCE_FILE_FORMAT, type, dsetId, iter, fprof )
		);
		// Throws IllegalArgumentException if the path is absent, is not a regular file or cannot
		// be read.
		if ( ! Files.exists(resPath) || ! Files.isRegularFile(resPath) || ! Files.isReadable(resPath) ) {
			throw new IllegalArgumentException("Given resource file invalid: " + resPath);
		}
		return resPath;
	}

	/**
	 * The enum name in lower case is the file prefix, so LAG reads "lagdata_...".
	 */
	public static List<IntervalDataPoint> parseIntervalDataTrace( int dsetId, int iter, String fprof, IDPEnvDataType type, Path dsetPath ){
		return ResourceManager.parseIntervalDataTrace(
			ResourceManager.getResourceFile( dsetId, iter, fprof, type.name().toLowerCase(), dsetPath )
		);
	}

	/**
	 * Expects four columns: value, start, end and duration; the first header name is not checked
	 * and the duration column is never read.
	 */
	public static List<IntervalDataPoint> parseIntervalDataTrace( Path resFile ){
		System.out.println("Loading " + resFile);
		List<IntervalDataPoint> trace = new ArrayList<>();
		try {
			// Check header
			List<String> header = CSVResourceTools.readHeader( Files.newBufferedReader(resFile, Charset.forName("UTF-8")) );
			if ( header.size() != 4 || ! header.get(1).equals("StartTimeUS") || ! header.get(2).equals("EndTimeUS") || ! header.get(3).equals("DurationUS") ){
				throw new IllegalArgumentException("Given resource file has unexpected format: " + resFile + "\n" + String.join(",", header));
			}

			// Get records
			List<List<String>> records = CSVResourceTools.readRecords( Files.newBufferedReader(resFile, Charset.forName("UTF-8")) );
			// An empty record list is rejected, so every loaded trace has at least one point.
			if ( records.size() < 1 ){
				throw new IllegalArgumentException("Given resource file has no records: " + resFile);
			}

			// Sanity-check and construct interval data points
			Long startUS, endUS;
			String value;
			for (List<String> record : records) {
				if ( record.size() != 4 ){
					throw new IllegalArgumentException("Given resource file record has unexpected format: " + resFile + "\n" + String.join(",", record));
				}

				// Non-numeric times make Long.parseLong throw NumberFormatException, which is not
				// caught here.
				startUS = Long.parseLong( record.get(1) );
				endUS = Long.parseLong( record.get(2) );
				// spurious lags
				if ( endUS == -1L ){
					endUS = null;
				}
				value = record.get(0);

				trace.add( new IntervalDataPoint( startUS, endUS, value ) );
			}

		} catch (IOException ex) {
			// IO failures are rethrown unchecked so callers, including the constructor, need no
			// throws clause.
			throw new UncheckedIOException("Error opening resource file: " + resFile, ex);
		}
		return trace;
	}

	/**
	 * Expects two columns, value then timeUS; only the second header name is checked.
	 */
	public static List<EventDataPoint> parseEventDataTrace( Path resFile ){
		System.out.println("Loading " + resFile);
		List<EventDataPoint> trace = new ArrayList<>();
		try {
			// Check header
			List<String> header = CSVResourceTools.readHeader( Files.newBufferedReader(resFile, Charset.forName("UTF-8")) );
			if ( header.size() != 2 || ! header.get(1).equals("timeUS") ){
				throw new IllegalArgumentException("Given resource file has unexpected format: " + resFile + "\n" + String.join(",", header));
			}
			
			// Get records
			List<List<String>> records = CSVResourceTools.readRecords( Files.newBufferedReader(resFile, Charset.forName("UTF-8")) );
			// An empty record list is rejected here too.
			if ( records.size() < 1 ){
				throw new IllegalArgumentException("Given resource file has no records: " + resFile);
			}

			// Sanity-check and construct event data points
			Long timeUS;
			String value;
			for (List<String> record : records) {
				if ( record.size() != 2 ){
					throw new IllegalArgumentException("Given resource file record has unexpected format: " + resFile + "\n" + String.join(",", record));
				}

				timeUS = Long.parseLong( record.get(1) );
				value = record.get(0);

				trace.add( new EventDataPoint( timeUS, value ) );
			}
		} catch (IOException ex) {
			throw new UncheckedIOException("Error opening resource file: " + resFile, ex);
		}
		return trace;
	}

	/**
	 * Builds the file name from the lowercased enum name and delegates to the path-based parser.
	 */
	public static List<EventDataPoint> parseEventDataTrace( int dsetId, int iter, String fprof, EDPEnvDataType type, Path dsetPath ){
		return ResourceManager.parseEventDataTrace(
			ResourceManager.getResourceFile( dsetId, iter, fprof, type.name().toLowerCase(), dsetPath )
		);
	}
	
}
