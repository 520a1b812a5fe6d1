/*
 * Describes an index to create: its name, its table, whether it is unique and the ordered columns
 * it covers. Instances are immutable values with field-wise equality. IndexCreation's set and the
 * equality of ClusteredIndexChanges in Commit depend on that equality.
 */
package com._1c.dmf.model.migration;

import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class NewIndex {
	public static NewIndex newIndex(SqlIdentifier indexName, SqlIdentifier tableName, boolean unique,
			List<SqlIdentifier> columns) {
		// The column list is copied in order. It may be empty but must not be null or hold null
		// entries.
		return new NewIndex(indexName, tableName, unique, ImmutableList.copyOf(columns));
	}

	private final SqlIdentifier indexName;
	private final SqlIdentifier tableName;
	private final boolean unique;
	private final ImmutableList<SqlIdentifier> columns;

	private NewIndex(SqlIdentifier indexName, SqlIdentifier tableName, boolean unique, ImmutableList<SqlIdentifier> columns) {
		Preconditions.checkNotNull(indexName, "indexName must not be null");
		Preconditions.checkNotNull(tableName, "tableName must not be null");
		Preconditions.checkNotNull(columns, "columns must not be null");
		this.indexName = indexName;
		this.tableName = tableName;
		this.unique = unique;
		this.columns = columns;
	}

	public SqlIdentifier getIndexName() {
		return indexName;
	}

	public SqlIdentifier getTableName() {
		return tableName;
	}

	public boolean isUnique() {
		return unique;
	}

	/**
	 * Returns the immutable copy under the List type, so mutating calls throw
	 * UnsupportedOperationException.
	 */
	public List<SqlIdentifier> getColumns() {
		return columns;
	}

	@Override
	public String toString() {
		// Gives "table.index" and omits uniqueness and columns.
		return tableName + "." + indexName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NewIndex)) {
			return false;
		}

		NewIndex newIndex = (NewIndex) o;

		if (unique != newIndex.unique) {
			return false;
		}
		if (!indexName.equals(newIndex.indexName)) {
			return false;
		}
		if (!tableName.equals(newIndex.tableName)) {
			return false;
		}
		// Column comparison is order-sensitive: indexes on (A, B) and (B, A) are not equal.
		return columns.equals(newIndex.columns);
	}

	@Override
	public int hashCode() {
		int result = indexName.hashCode();
		result = 31 * result + tableName.hashCode();
		result = 31 * result + (unique ? 1 : 0);
		result = 31 * result + columns.hashCode();
		return result;
	}
}
