/*
 * Maps each ASCII lower-case letter to the upper-case letter at the same index. Digits, symbols
 * and accented letters show unchanged.
 */
package com.tormefen.kialife.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a field's letters in upper case; the text itself stays as typed.
 */
public class UpperCaseTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
