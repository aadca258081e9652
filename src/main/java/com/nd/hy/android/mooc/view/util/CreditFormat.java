/*
 * Renders a credit value with at most one decimal digit, e.g. 2.0 as "2".
 */
package com.nd.hy.android.mooc.view.util;

import java.text.DecimalFormat;

public class CreditFormat {
    public static String format(double credit) {
        DecimalFormat df=new DecimalFormat("#.#");

        return df.format(credit);

    }
}
