/*
 * Carries no data; each factory call returns a new, empty instance.
 */
package com._1c.dmf.model.migration;

public class DataModification {
	public static DataModification dataModification() {
		return new DataModification();
	}
}
