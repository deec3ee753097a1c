/*
 * Names seven environment data kinds, three shared with EDPEnvDataType.
 */
package evtatix.mlgovernor.res.dp;

public enum EnvDataType {

	SCREEN,
	LAG,
	LOAD,
	MOVEMENT,
	IEVENT,
	FREQ,
	INTERACTIONID,
}
