/*
 * Groups the traces of one run by type: event containers in one table and interval containers in
 * the other. Hashtable rejects null keys and null values.
 */
package evtatix.mlgovernor.instanceGen;

import java.util.Hashtable;

import evtatix.mlgovernor.res.IDPEnvDataType;
import evtatix.mlgovernor.res.dp.EDPEnvDataType;
import evtatix.mlgovernor.res.dp.EventDataPoint;
import evtatix.mlgovernor.res.dp.IntervalDataPoint;

/**
 * Event and Interval data of one run, by type
 */

public class EnvTypes {

	public final Hashtable<EDPEnvDataType, DPContainer<EventDataPoint>> edpData = new Hashtable<>();
	public final Hashtable<IDPEnvDataType, DPContainer<IntervalDataPoint>> idpData = new Hashtable<>();
}
