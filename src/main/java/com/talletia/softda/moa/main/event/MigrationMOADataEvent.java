/*
 * Immutable event that reports the progress of a data migration: the percent done, the state and
 * an error code, all set once in the constructor.
 */
package com.talletia.softda.moa.main.event;

/**
 * 数据迁移进度: percent, migration state and error code.
 */
public class MigrationMOADataEvent {
	private final int percent;
	private final int migrationState;
	/**
	 * errorCode is read only through toString, because it has no getter.
	 */
	private final int errorCode;

	/**
	 * The values are stored as given, without any range check. A percent outside 0 to 100 is kept
	 * as it is.
	 */
	public MigrationMOADataEvent(int percent, int migrationState, int errorCode) {
		this.percent = percent;
		this.migrationState = migrationState;
		this.errorCode = errorCode;
	}

	public int getPercent() {
		return percent;
	}

	public int getMigrationState() {
		return migrationState;
	}

	@Override
	public String toString() {
		return "MigrationMOADataEvent [percent=" + percent + ", migrationState=" + migrationState + ", errorCode="
				+ errorCode + "]";
	}
}
