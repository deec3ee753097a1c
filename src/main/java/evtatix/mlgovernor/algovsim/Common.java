package evtatix.mlgovernor.algovsim;

import evtatix.mlgovernor.res.CoreFreqType;

public final class Common {

    private Common() {

    }

    /**
     * Drops the five-character prefix, so a name of exactly five characters gives an empty string
     * and a shorter one throws.
     */
    public static String getFreqValueString(CoreFreqType freq) {

        return freq.name().substring(5); // freq is always prepended with "FREQ_" by default
    }
}
