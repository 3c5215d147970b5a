/*
 * One MoveQueue slot; bAlive marks it filled, and clear(exception) keeps slots whose gameNumber
 * matches.
 */
package com.obvora.drmemory.tool;

public class MoveRecord {
	public boolean bAlive;
	public byte cardIndex;
	public byte gameNumber;
}
