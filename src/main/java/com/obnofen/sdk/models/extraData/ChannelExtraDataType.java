/*
 * Maps each role report kind to the string code sent with it; the codes run from "0" to "5" in
 * declaration order.
 */
package com.obnofen.sdk.models.extraData;

/**
 * Role report types; the values equal the merge layer's data type values.
 */
public enum ChannelExtraDataType {
    None("0"),
    SelectServer("1"),
    CreateRole("2"),
    EnterGame("3"),
    LevelUp("4"),
    ExitGame("5");

    private final String value;

    ChannelExtraDataType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
