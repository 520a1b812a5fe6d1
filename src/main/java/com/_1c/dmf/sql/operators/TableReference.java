/*
 * Holds the name of a table as a non-null SqlIdentifier; the private constructor leaves the
 * factory as the only way in, and getTableName returns the name as given.
 */
package com._1c.dmf.sql.operators;

import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.base.Preconditions;

/**
 * A reference to a table by its name.
 */
public class TableReference {
	public static TableReference tableReference(SqlIdentifier tableName) {
		return new TableReference(tableName);
	}

	private final SqlIdentifier tableName;

	private TableReference(SqlIdentifier tableName) {
		Preconditions.checkNotNull(tableName, "tableName must not be null");
		this.tableName = tableName;
	}

	public SqlIdentifier getTableName() {
		return tableName;
	}
}
