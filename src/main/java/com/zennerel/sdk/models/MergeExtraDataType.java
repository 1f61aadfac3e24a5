/*
 * Kinds of role report, each carrying a fixed string code from "0" for None to "5" for ExitGame.
 */
package com.zennerel.sdk.models;

/**
 * Kind of a role report. The values are the game's report codes, the same as the channel's.
 */
public enum MergeExtraDataType {
    None("0"),
    SelectServer("1"),
    CreateRole("2"),
    EnterGame("3"),
    LevelUp("4"),
    ExitGame("5");

    private final String value;

    MergeExtraDataType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
