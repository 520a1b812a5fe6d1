package com._1c.dmf.sql.operators;

/**
 * Handed in by the library's caller; the migration model only stores it.
 */
public interface SelectOperator {
}
