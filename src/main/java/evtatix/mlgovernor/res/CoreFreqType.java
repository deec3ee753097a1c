/*
 * Fixed core frequency settings; GovernorRunResources passes FREQ_1036800 to
 * Common.getFreqValueString to choose the interaction-id run.
 */
package evtatix.mlgovernor.res;

public enum CoreFreqType {

    FREQ_300000,
    FREQ_422400,
    FREQ_652800,
    FREQ_729600,
    FREQ_883200,
    FREQ_960000,
    FREQ_1036800,
    FREQ_1190400,
    FREQ_1267200,
    FREQ_1497600,
    FREQ_1574400,
    FREQ_1728000,
    FREQ_1958400,
    FREQ_2150400
}
