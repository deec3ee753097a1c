/*
 * Profiles for fourteen fixed frequencies plus three named governors;
 * ResCommon.getFreqProfileValueString drops the six-character "FPROF_" prefix from a constant's
 * name.
 */
package evtatix.mlgovernor.res;

public enum FrequencyProfile {

    FPROF_300000,
    FPROF_422400,
    FPROF_652800,
    FPROF_729600,
    FPROF_883200,
    FPROF_960000,
    FPROF_1036800,
    FPROF_1190400,
    FPROF_1267200,
    FPROF_1497600,
    FPROF_1574400,
    FPROF_1728000,
    FPROF_1958400,
    FPROF_2150400,
    FPROF_ondemand,
    FPROF_conservative,
    FPROF_interactive
}
