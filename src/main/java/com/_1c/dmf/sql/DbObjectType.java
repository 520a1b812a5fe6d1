package com._1c.dmf.sql;

/**
 * Kinds of database objects that a migration renames or drops.
 */
public enum DbObjectType {
	/**
	 * These constant names appear in parentheses when deleted objects and renames are printed.
	 */
	TABLE,
	CONSTRAINT,
	COLUMN,
	INDEX
}
