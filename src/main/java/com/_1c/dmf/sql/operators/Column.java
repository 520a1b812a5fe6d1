/*
 * Wraps a column name so that equality, hash code and printed text all come from the
 * SqlIdentifier, making two Column objects built from equal names interchangeable in sets and
 * lists.
 */
package com._1c.dmf.sql.operators;

import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.base.Preconditions;

/**
 * A table column by its name. Columns are equal when their names are equal.
 */
public class Column {
	public static Column column(SqlIdentifier name) {
		return new Column(name);
	}

	private final SqlIdentifier name;

	private Column(SqlIdentifier name) {
		// A null name fails here with a NullPointerException carrying this message, so toString,
		// equals and hashCode never see null.
		Preconditions.checkNotNull(name, "name must not be null");
		this.name = name;
	}

	@Override
	public String toString() {
		return name.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Column)) {
			return false;
		}

		Column column = (Column) o;

		return name.equals(column.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
