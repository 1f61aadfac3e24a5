/*
 * Holds a format string for String.format that builds agreement page links.
 */
package com.obnofen.sdk.models;

public class Constants {
    /**
     * Agreement page link: base URL, showBack flag, sdk name, company.
     */
    public static final String TREATY_URL_TEMPLATE = "%s?showBack=%s&buoy=1&short_name=%s&company=%s";
}
