/*
 * Names four environment data kinds, including FRAMEFLANK, which EnvDataType lacks.
 */
package evtatix.mlgovernor.res.dp;

public enum EDPEnvDataType {

	SCREEN,
	IEVENT,
	FRAMEFLANK,
	INTERACTIONID,
}
