package com.xh.questiontype.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;

import com.xh.questiontype.constants.QTConstants;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.regex.Pattern;

/**
 * Patterns and helpers for question HTML shown as plain rich text.
 */
public class QTRichTextUtils {

    /** The text between double quotes (group 1). */
    public static final Pattern PATTERN_TEXT = Pattern.compile("\"([^\"]*)\"");
    /** A width="..." attribute. */
    public static final Pattern PATTERN_IMG_WIDTH = Pattern.compile("width\\s*=\\s*\"[^\"]*\"");
    /** A height="..." attribute. */
    public static final Pattern PATTERN_IMG_HEIGHT = Pattern.compile("height\\s*=\\s*\"[^\"]*\"");
    /** A style="..." attribute. */
    public static final Pattern PATTERN_IMG_STYLE = Pattern.compile("style\\s*=\\s*\"[^\"]*\"");

    private QTRichTextUtils() {
    }

    /**
     * The text of a searched question: the HTML's text at textSize px, every occurrence of the
     * keyword in red; the sources of its images are put into imgs (0, 1, ...), not shown.
     */
    public static CharSequence formatCloudWorkKeyWordHtml(String html, int textSize, String keyword, SparseArray<String> imgs) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(html)) {
            return builder;
        }
        Document document = Jsoup.parseBodyFragment(html);
        if (imgs != null) {
            for (Element img : document.select("img[src]")) {
                imgs.put(imgs.size(), img.attr("src"));
            }
        }
        String text = document.body().text();
        builder.append(text);
        builder.setSpan(new AbsoluteSizeSpan(textSize), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(keyword)) {
            String lower = text.toLowerCase();
            String key = keyword.toLowerCase();
            int from = 0;
            int index;
            while ((index = lower.indexOf(key, from)) >= 0) {
                builder.setSpan(new ForegroundColorSpan(QTConstants.PenColor.RED), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + key.length();
            }
        }
        return builder;
    }
}
