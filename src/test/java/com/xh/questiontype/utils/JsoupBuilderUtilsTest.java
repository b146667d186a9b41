package com.xh.questiontype.utils;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.xh.questiontype.ptc.span.XHClickTranslateSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Turning question HTML into the text shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsoupBuilderUtilsTest {

    @Test
    public void htmlBecomesStyledTextWithPicturesAndTranslations() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        String html = "<p>1 +  <b>2</b></p><div>x<br>y</div>"
                + "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\">"
                + "<translate>apple$$苹果</translate>"
                + "<span class=\"mathquill-embedded-latex\">\\frac{1}{2}</span>";
        Spanned text = JsoupBuilderUtils.fromAnswerBuilder(textView, html, 20);
        String s = text.toString();
        assertEquals("1 + 2\nx\ny\n\uFFFCapple\uFFFC", s);
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("2", s.substring(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])));
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
        XHClickTranslateSpan<?>[] translate = text.getSpans(0, text.length(), XHClickTranslateSpan.class);
        assertEquals("苹果", translate[0].getContent());
    }
}
