package com._1c.dmf.source;

/**
 * Handed in by the library's caller; the migration model only stores it.
 */
public interface IRow {
}
