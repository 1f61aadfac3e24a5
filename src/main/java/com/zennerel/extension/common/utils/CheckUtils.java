/*
 * Static validators: the phone and name checks are single regular expressions, and the ID check
 * adds a check-character computation. Each returns false for null input; checkNotNull throws
 * instead.
 */
package com.zennerel.extension.common.utils;

import java.util.regex.Pattern;

/**
 * Input checks: each is* / check* method returns true when the input is legal.
 */
public class CheckUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // Chinese names, with the middle dot of minority and transliterated names.
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
    private static final Pattern ID = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean checkPhoneFormat(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * A real name of 2 to 20 Chinese characters, parts joined by a middle dot.
     */
    public static boolean isLegalName(String name) {
        // Length is tested before the regex runs, and the middle dot counts toward the limit of
        // 20.
        return name != null && name.length() >= 2 && name.length() <= 20 && NAME.matcher(name).matches();
    }

    /**
     * An 18-character resident ID number whose last character matches its check code.
     */
    public static boolean isLegalId(String id) {
        if (id == null || !ID.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        // The regex has already proved that the first 17 characters are digits, so charAt minus
        // '0' is each digit's value.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Each digit is multiplied by its weight, the products are summed, and sum % 11 picks the
        // expected character. A sum of 30, for example, gives 8, so the last character must equal
        // ID_CHECK_CODES.charAt(8). toUpperCase lets a lower-case x pass.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

}
