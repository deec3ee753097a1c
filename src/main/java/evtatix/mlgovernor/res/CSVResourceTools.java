package evtatix.mlgovernor.res;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evtatix.mlgovernor.res.dp.DataPoint;

/**
 * Reads and writes the comma separated resource files
 */

public final class CSVResourceTools {

	protected static final String SEPARATOR = ",";

	private CSVResourceTools() {

	}

	// fields of the first line, the reader is closed afterwards
	public static List<String> readHeader(BufferedReader reader) throws IOException {
		// This closes the caller's reader. Reading records afterwards needs a new reader on the
		// same file.
		try (BufferedReader in = reader) {
			String line = in.readLine();
			// An empty file gives an empty header, not null.
			return line == null ? new ArrayList<String>() : splitLine(line);
		}
	}

	// fields of every line after the header, the reader is closed afterwards
	public static List<List<String>> readRecords(BufferedReader reader) throws IOException {
		List<List<String>> records = new ArrayList<>();
		try (BufferedReader in = reader) {
			// The first line is skipped unchecked, so an empty or header-only file gives no
			// records.
			String line = in.readLine(); // header
			while ((line = in.readLine()) != null) {
				records.add(splitLine(line));
			}
		}
		return records;
	}

	// an empty resource has no data point to take the header from
	public static void writeDPHeader(String resName, OutputStreamWriter writer, DataPoint dp) throws IOException {
		if (dp != null) {
			// Lines end with "\n" only, matching what readLine splits on.
			writer.write(dp.getCsvHeader(SEPARATOR, resName) + "\n");
		}
	}

	public static void writeDPRecords(OutputStreamWriter writer, List<? extends DataPoint> dps) throws IOException {
		for (DataPoint dp : dps) {
			// No header is written here. Pair this with writeDPHeader.
			writer.write(dp.toCsvString(SEPARATOR) + "\n");
		}
	}

	private static List<String> splitLine(String line) {
		// A limit of -1 keeps trailing empty fields, so "a,," gives three fields. There is no
		// quoting, so a comma inside a value splits it.
		return Arrays.asList(line.split(SEPARATOR, -1));
	}
}
