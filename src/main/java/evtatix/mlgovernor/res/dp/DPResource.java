/*
 * Keeps the data point list it is given, without copying, and writes it to a CSV file; subclasses
 * read and extend that same list.
 */
package evtatix.mlgovernor.res.dp;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import evtatix.mlgovernor.res.CSVResourceTools;

public abstract class DPResource<T extends DataPoint> {

	public final List<T> dataPoints;

	public DPResource(List<T> dpoints) {

		if (dpoints == null) {
			throw new IllegalArgumentException("Given data point resource must not be null");
		}

		this.dataPoints = dpoints;
	}

	public T getLastDP() {

		// An empty list yields null rather than an index error.
		if (dataPoints.size() > 0) {
			return dataPoints.get(dataPoints.size() - 1);
		}

		return null;
	}

	public void dumpToCsv(Path outFile, String resName) {

		// The header is written first, in a pass that creates or truncates the file, using the
		// first data point or null when the list is empty.
		try (OutputStreamWriter outWriter = new OutputStreamWriter(Files.newOutputStream(outFile,
				StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE))) {

			CSVResourceTools.writeDPHeader(resName, outWriter, (dataPoints.size() > 0 ? dataPoints.get(0) : null));

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		// Append mode keeps the header just written, and the records follow it.
		try (OutputStreamWriter outWriter = new OutputStreamWriter(Files.newOutputStream(outFile,
				StandardOpenOption.APPEND, StandardOpenOption.WRITE))) {

			CSVResourceTools.writeDPRecords(outWriter, dataPoints);

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
