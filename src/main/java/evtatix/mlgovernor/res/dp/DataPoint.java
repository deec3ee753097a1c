/*
 * Base for one recorded string value; subclasses add timing fields and define their own CSV
 * columns.
 */
package evtatix.mlgovernor.res.dp;

public abstract class DataPoint {

	public String dataValue;

	public DataPoint(String dataValue) {
		this.dataValue = dataValue;
	}

	@Override
	public String toString() {
		return this.dataValue;
	}

	public abstract String getCsvHeader(String sep, String resName);

	public abstract String toCsvString(String sep);
}
