/*
 * Loads dataset 1, iteration 0 of the given folder, or of example/data, through a ResourceManager
 * set up for two frequency profiles and with every clean-up flag on. It prints the ondemand lag
 * trace both cleaned and as read, and then the interaction ids. It then loads the same run as a
 * GovernorRunResources and prints the lag, load, frequency and screen data points at four sample
 * times.
 */
import evtatix.mlgovernor.res.FrequencyProfile;
import evtatix.mlgovernor.res.GovernorRunResources;
import evtatix.mlgovernor.res.IDPEnvDataType;
import evtatix.mlgovernor.res.ResourceManager;
import evtatix.mlgovernor.res.dp.EDPEnvDataType;

/**
 * Loads dataset 1, iteration 0 of a resource folder (default example/data) and prints what the library serves
 */

public class Example {

	public static void main(String[] args) {
		String folder = args.length > 0 ? args[0] : "example/data";
		FrequencyProfile ondemand = FrequencyProfile.FPROF_ondemand;

		// The three trailing flags are singleInputSource, removeSpuriousLags and
		// makeLagsContinuous, in the order the test's load helper names them.
		ResourceManager rm = new ResourceManager(folder, new Integer[] { 1 }, new Integer[] { 0 },
				new FrequencyProfile[] { FrequencyProfile.FPROF_1036800, ondemand },
				new EDPEnvDataType[] { EDPEnvDataType.SCREEN, EDPEnvDataType.INTERACTIONID },
				new IDPEnvDataType[] { IDPEnvDataType.LAG, IDPEnvDataType.LOAD, IDPEnvDataType.FREQ }, true, true, true);
		System.out.println("ondemand lag as read: " + rm.getIntervalData(1, 0, ondemand, IDPEnvDataType.LAG, true));
		System.out.println("ondemand lag cleaned: " + rm.getIntervalData(1, 0, ondemand, IDPEnvDataType.LAG));
		System.out.println("interaction ids: " + rm.getEventData(1, 0, ondemand, EDPEnvDataType.INTERACTIONID));

		GovernorRunResources run = new GovernorRunResources(folder, 1, 0, "ondemand");
		// 130000 lies in the 100000 to 150000 gap that the clean-up fills with NOLAG.
		for (long timeUS : new long[] { 16000, 60000, 130000, 200000 }) {
			System.out.println("at " + timeUS + ": lag [" + run.lagData.getDPByTime(timeUS) + "], load ["
					+ run.loadData.getDPByTime(timeUS) + "], freq [" + run.freqData.getDPByTime(timeUS) + "], screen ["
					+ run.screenData.getDPByTime(timeUS) + "]");
		}
	}
}
