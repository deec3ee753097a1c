/*
 * Kinds of interval trace; GovernorRunResources lowercases a name to pick its file.
 */
package evtatix.mlgovernor.res;

public enum IDPEnvDataType {

    LAG,
    LAGPRED,
    LAGLASTSR,
    LAGGT,
    LOAD,
    MOVEMENT,
    FREQ,
    IOWAIT
}
