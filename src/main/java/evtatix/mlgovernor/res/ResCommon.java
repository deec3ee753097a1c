package evtatix.mlgovernor.res;

/**
 * Shared status strings for traces; the private constructor blocks instantiation.
 */
public final class ResCommon {

    private ResCommon() {

    }

    /**
     * Used to indicate that the load trace state belongs to busy category.
     */
    public static final String STAT_LOAD_BUSY   = "busy";

    /**
     * Used to indicate that the load trace state belongs to idle category.
     */
    public static final String STAT_LOAD_IDLE = "idle";

    /**
     * Used to indicate that the screen has been refreshed by the system.
     */
    public static final String STAT_SCREEN_REFRESH = "REFRESH";

    /**
     * Used to indicate that the screen input value is present at the event.
     */
    public static final String STAT_INPUT_VALUE = "INPUT";

    /**
     * Used to indicate that the lag data trace does not contain a lag in the particular interval.
     */
    public static final String STAT_NO_LAG_INTERVAL = "NOLAG";

    public static enum FingerPositionType {

        UP,
        DOWN
    }

    /**
     * Drops the six-character "FPROF_" prefix, e.g. FPROF_1036800 gives "1036800" and
     * FPROF_ondemand gives "ondemand".
     */
    public static String getFreqProfileValueString(FrequencyProfile freqProf) {

        return freqProf.name().substring(6); // freqProf is always prepended with "FPROF_" by default
    }

}
