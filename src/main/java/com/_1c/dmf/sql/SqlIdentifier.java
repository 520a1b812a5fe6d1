package com._1c.dmf.sql;

import com.google.common.base.Preconditions;

/**
 * A name of a database object. Identifiers are equal when their names are equal, and toString
 * gives the bare name.
 */
public class SqlIdentifier {
	public static SqlIdentifier sqlIdentifier(String name) {
		return new SqlIdentifier(name);
	}

	private final String name;

	private SqlIdentifier(String name) {
		// Null is refused here, so equals and hashCode can use the name without a null check.
		Preconditions.checkNotNull(name, "name must not be null");
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SqlIdentifier)) {
			return false;
		}

		SqlIdentifier that = (SqlIdentifier) o;

		// Comparison is case-sensitive, so "id" and "ID" are different identifiers.
		return name.equals(that.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
