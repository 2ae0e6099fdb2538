/*
 * Formats numeric strings with DecimalFormat in the default locale: one adds thousands grouping
 * with no decimals, e.g. "1234567" to "1,234,567", and the other keeps at most one decimal, e.g.
 * "2.0" to "2".
 */
package com.tormefen.kialife.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    public static String formatThousands(String numberStr) {

        double d_number = Double.parseDouble(numberStr);
        DecimalFormat df = new DecimalFormat("#,###");

        return df.format(d_number);
    }

    public static String formatOneDecimal(String numberStr) {

        double d_number = Double.parseDouble(numberStr);
        DecimalFormat df = new DecimalFormat("#.#");

        return df.format(d_number);
    }
}
