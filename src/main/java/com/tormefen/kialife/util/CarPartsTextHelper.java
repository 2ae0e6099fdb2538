/*
 * Fills text views for a parts listing by turning raw numeric codes and price strings into display
 * text. Each method is stateless and writes straight into the view it is given, and codes it does
 * not recognise produce empty text rather than an error.
 */
package com.tormefen.kialife.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.simedarby.kialife.R;

public class CarPartsTextHelper {

    public static void setPriceText(TextView priceView, String price) {
        // A null or empty price leaves the view blank; otherwise the string must parse as a
        // number, e.g. "12345" becomes "12,345".
        String priceTmp = TextUtils.isEmpty(price) ? "" : NumberFormatUtils.formatThousands(price);

        // The currency sign is added only to non-empty text, so a blank price stays blank instead
        // of showing a lone "$".
        priceTmp = priceTmp.length() > 0 ? "$"+priceTmp : priceTmp;
        priceView.setText(priceTmp);
    }

    public static void setTaxTypeText(Context context, TextView tvTaxType, String taxType) {

        String taxTypeStr = "";

        // Only codes "1" to "4" map to a label; null, empty or any other value leaves the text
        // empty.
        if (!TextUtils.isEmpty(taxType)) {
            if (taxType.equals("1")) {
                taxTypeStr = context.getString(R.string.carparts_tax_type1);
            } else if (taxType.equals("2")) {
                taxTypeStr = context.getString(R.string.carparts_tax_type2);

            } else if (taxType.equals("3")) {
                taxTypeStr = context.getString(R.string.carparts_tax_type3);

            } else if (taxType.equals("4")) {
                taxTypeStr = context.getString(R.string.carparts_tax_type4);

            }
        }
        // Parentheses wrap only a label that was found, so an unknown code gives empty text, not
        // "()".
        taxTypeStr = taxTypeStr.length() > 0 ? "(" + taxTypeStr + ")" : taxTypeStr;
        tvTaxType.setText(taxTypeStr);
    }

    public static void setPartsTypeText(Context context, TextView tvPartsType, String type1, String type2) {

        String partsTypeStr = "";

        // type1 is compared directly, so it must not be null; type1 "1" accepts type2 codes 1 to
        // 4, and type1 "2" accepts codes 1 to 6.
        if (type1.equals("1")) {
            if (!TextUtils.isEmpty(type2)) {
                if (type2.equals("1")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type11);

                } else if (type2.equals("2")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type12);

                } else if (type2.equals("3")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type13);

                } else if (type2.equals("4")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type14);

                }
            }
        } else if (type1.equals("2")) {
            if (!TextUtils.isEmpty(type2)) {
                if (type2.equals("1")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type21);

                } else if (type2.equals("2")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type22);

                } else if (type2.equals("3")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type23);

                } else if (type2.equals("4")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type24);

                } else if (type2.equals("5")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type25);

                } else if (type2.equals("6")) {
                    partsTypeStr = context.getString(R.string.carparts_parts_type26);
                }
            }
        }

        tvPartsType.setText(partsTypeStr);
        if (partsTypeStr.length() > 0) {
            tvPartsType.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides an empty label but keeps its space in the layout, so neighbouring
            // views do not shift.
            tvPartsType.setVisibility(View.INVISIBLE);
        }
    }
}
