package com._1c.dmf.model;

/**
 * Handed in by the library's caller; the migration model only stores it.
 */
public interface ControlStaticInfo {
}
