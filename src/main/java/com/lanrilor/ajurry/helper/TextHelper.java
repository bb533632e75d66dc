/*
 * Builds styled text that shows the first occurrence of a search string in gray bold.
 */
package com.lanrilor.ajurry.helper;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

public class TextHelper {

    /**
     * The search is case-sensitive and marks only the first match: "hello world" with "o w" gets
     * the spans from 4 to 7. With no match, start and end stay 0, and SpannableStringBuilder
     * rejects a zero-length exclusive span. The catch then logs the bounds and the text is
     * returned unstyled, and an empty highlight ends the same way.
     */
    public static SpannableStringBuilder setText(String allString, String highlight) {

        int start = 0;
        int end = 0;

        if (allString.contains(highlight)) {
            start = allString.indexOf(highlight);
            end = start + highlight.length();
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(allString);

        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(158, 158, 158));

        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        try{
            sb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            Log.e("####", "Start="+start + " | End=" + end);
            Log.e(allString, highlight);
            e.printStackTrace();
        }
        return sb;
    }
}
