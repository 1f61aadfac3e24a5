/*
 * Identifies which agreement page a treaty dialog is asked to load.
 */
package com.zennerel.extension.treaty.models;

/**
 * The agreement pages TreatyDialog can show.
 */
public enum TreatyType {
    UNION_TREATY,
    USER_TREATY,
    USER_PRIVACY,
    VIRTUAL_CURRENCY,
    DATA_SHARING,
    USER_INFO_MANIFEST
}
