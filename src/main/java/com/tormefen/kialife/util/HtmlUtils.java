/*
 * Parses an HTML string into styled text, using the flag-taking parse method on API 24 and later
 * and the older one below that.
 */
package com.tormefen.kialife.util;

import android.os.Build;
import android.text.Html;

public class HtmlUtils {
    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(String contents){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(contents, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(contents);
        }
    }
}
