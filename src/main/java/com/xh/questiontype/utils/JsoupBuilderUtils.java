/*
 * Parses question HTML with jsoup and walks its nodes once. On entry and exit, each node goes to a
 * tag handler chosen by its name. The handlers append text, line breaks, formula pictures and
 * image characters to one shared builder, and they set style spans over whatever was appended
 * between entry and exit. Handlers are built fresh on each call and share that call's Config and
 * host text view. An image given as a URL first gets a transparent placeholder span. A background
 * load later swaps a bitmap span into the text the view then holds, found through that placeholder
 * span object.
 */
package com.xh.questiontype.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.oneday.text.utils.ImgUtils;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.ptc.IQtQuestionConfig;
import com.xh.questiontype.ptc.xhtag.XHTagHandler;
import com.xh.questiontype.ptc.xhtag.XHTagTextNode;
import com.xh.questiontype.ptc.xhtag.XHTagTranslate;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeFilter;
import org.jsoup.select.NodeTraversor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns question HTML (stem, answer, explanation) into styled text with jsoup: text with its
 * inline size and colour, line breaks of br/p/div, bold, underline, sub/superscript, the
 * &lt;translate&gt; tag, formulas (span class "mathquill-embedded-latex") as pictures and images
 * (data URIs at once, URLs loaded afterwards); a tap on an image goes to the question view's
 * stem image listener.
 */
public class JsoupBuilderUtils {

    /**
     * A span element with this class is treated as a formula and routed to the formula handler
     * instead of the lookup by node name.
     */
    private static final String LATEX_CLASS = "mathquill-embedded-latex";

    private JsoupBuilderUtils() {
    }

    /**
     * Renders the HTML into the text view, the keyword of the search marked in keyColor.
     *
     * @param textSizeSp text size in sp
     * @param maxWidthDp widest an image may be, in dp
     */
    public static Spanned fromBuilder(TextView textView, String html, int keyColor, int textColor, int textSizeSp, int maxWidthDp) {
        // Both sizes are converted to pixels with the view's display metrics, so this overload
        // needs a non-null text view; for example, 16sp at a scaled density of 2 gives 32px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, textView.getResources().getDisplayMetrics());
        float maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidthDp, textView.getResources().getDisplayMetrics());
        // The keyword comes from the shared search keyword holder, so the text renders with
        // whatever is being searched at the time of the call.
        Config config = new Config(px, textColor, keyColor, QTQuestionContentKeyword.getInstance().getKeyword());
        return render(textView, html, config, (int) maxWidth);
    }

    /**
     * Renders an answer (text size in px) in the stem text colour.
     */
    public static Spanned fromAnswerBuilder(TextView textView, String html, int textSize) {
        return fromAnswerBuilder(textView, com.xh.questiontype.constants.QTConstants.QTColor.STEM_CONTENT_COLOR, html, textSize);
    }

    public static Spanned fromAnswerBuilder(TextView textView, int textColor, String html, int textSize) {
        // The text size is already in px, the keyword colour equals the text colour and there is
        // no keyword. A max image width of 0 means images are never scaled down.
        return render(textView, html, new Config(textSize, textColor, textColor, null), 0);
    }

    /**
     * Renders the HTML into the text view and returns the text set.
     */
    public static Spanned render(TextView textView, String html, IQtQuestionConfig config, int maxImgWidth) {
        SpannableStringBuilder builder = build(textView, html, config, maxImgWidth);
        textView.setText(builder);
        // A link movement method is set only when a clickable span exists, which happens when the
        // HTML has an image. Without it, taps on a ClickableSpan are not delivered to the span.
        if (builder.getSpans(0, builder.length(), ClickableSpan.class).length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    /**
     * The styled text of the HTML; images at URLs are filled in on the text view once loaded
     * (the view may be null: they then stay placeholders).
     */
    public static SpannableStringBuilder build(TextView textView, String html, IQtQuestionConfig config, int maxImgWidth) {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        // Null or empty HTML returns an empty builder before any handler is built.
        if (TextUtils.isEmpty(html)) {
            return spb;
        }
        // Handlers are keyed by tag name; a later registration with the same name replaces an
        // earlier one.
        Map<String, XHTagHandler<IQtQuestionConfig>> handlers = new HashMap<>();
        register(handlers, new XHTagTextNode<>(), config, textView);
        register(handlers, new XHTagTranslate<>(), config, textView);
        register(handlers, new LineTag("br", true), config, textView);
        register(handlers, new LineTag("p", false), config, textView);
        register(handlers, new LineTag("div", false), config, textView);
        // b and strong behave the same but are separate handler instances, each with its own stack
        // of start offsets.
        register(handlers, new StyleTag("b", () -> new StyleSpan(Typeface.BOLD)), config, textView);
        register(handlers, new StyleTag("strong", () -> new StyleSpan(Typeface.BOLD)), config, textView);
        register(handlers, new StyleTag("i", () -> new StyleSpan(Typeface.ITALIC)), config, textView);
        register(handlers, new StyleTag("u", UnderlineSpan::new), config, textView);
        register(handlers, new StyleTag("sub", SubscriptSpan::new), config, textView);
        register(handlers, new StyleTag("sup", SuperscriptSpan::new), config, textView);
        register(handlers, new LatexTag(), config, textView);
        // The image handler keeps the text view to read the screen density and to update the view
        // later when a URL image arrives.
        register(handlers, new ImgTag(textView, maxImgWidth), config, textView);

        // parseBodyFragment wraps the fragment in a body element, so the walk starts from a single
        // root.
        Element body = Jsoup.parseBodyFragment(html).body();
        NodeTraversor.filter(new NodeFilter() {
            @Override
            public FilterResult head(Node node, int depth) {
                XHTagHandler<IQtQuestionConfig> handler = handlerOf(handlers, node);
                // A node with no handler, such as a span without the formula class, is passed
                // through so that its children still render.
                if (handler == null) {
                    return FilterResult.CONTINUE;
                }
                handler.start(spb, node);
                // The handler decides whether children are visited. The formula handler skips them
                // so the LaTeX source is not appended a second time as plain text.
                return handler.getFilterResult();
            }

            @Override
            public FilterResult tail(Node node, int depth) {
                XHTagHandler<IQtQuestionConfig> handler = handlerOf(handlers, node);
                if (handler != null) {
                    // end closes what start opened; for example, a StyleTag sets its span over the
                    // text appended in between.
                    handler.end(spb, node);
                }
                return FilterResult.CONTINUE;
            }
        }, body);
        // no trailing line breaks
        int end = spb.length();
        // Trailing newlines left by a closing p or div or a final br are removed: "a\n\n" becomes
        // "a", and text made only of newlines becomes empty.
        while (end > 0 && spb.charAt(end - 1) == '\n') {
            end--;
        }
        spb.delete(end, spb.length());
        return spb;
    }

    private static XHTagHandler<IQtQuestionConfig> handlerOf(Map<String, XHTagHandler<IQtQuestionConfig>> handlers, Node node) {
        // A formula span maps to the synthetic "#latex" key; every other node maps by its own node
        // name.
        if (node instanceof Element && "span".equals(node.nodeName()) && ((Element) node).hasClass(LATEX_CLASS)) {
            return handlers.get(LatexTag.NAME);
        }
        return handlers.get(node.nodeName());
    }

    private static void register(Map<String, XHTagHandler<IQtQuestionConfig>> handlers, XHTagHandler<IQtQuestionConfig> handler,
                                 IQtQuestionConfig config, View host) {
        // Config and host view are set before the handler goes into the map; the handlers read
        // text size and colour from this config.
        handler.setConfig(config);
        handler.setHostView(host);
        handlers.put(handler.getTagName(), handler);
    }

    /**
     * Render settings of one call.
     */
    public static class Config implements IQtQuestionConfig {
        private final float textSize;
        private final int textColor;
        private final int keywordColor;
        private final String keyword;

        public Config(float textSize, int textColor, int keywordColor, String keyword) {
            this.textSize = textSize;
            this.textColor = textColor;
            this.keywordColor = keywordColor;
            this.keyword = keyword;
        }

        @Override
        public float getTextSize() {
            return textSize;
        }

        @Override
        public int getTextColor() {
            return textColor;
        }

        @Override
        public int getKeywordColor() {
            return keywordColor;
        }

        @Override
        public String getKeyword() {
            return keyword;
        }
    }

    /**
     * With atStart set, as for br, the handler always appends a newline on entry, so consecutive
     * br tags give blank lines. For block tags such as p and div, it adds a newline before and
     * after the content only when the text does not already end with one. For example,
     * "a<p>b</p>c" gives "a\nb\nc", and nested blocks do not stack empty lines.
     */
    private static class LineTag extends XHTagHandler<IQtQuestionConfig> {
        private final boolean mAtStart;

        LineTag(String name, boolean atStart) {
            super(name);
            mAtStart = atStart;
        }

        @Override
        public void start(SpannableStringBuilder spb, Node node) {
            if (mAtStart) {
                spb.append('\n');
            } else if (spb.length() > 0 && spb.charAt(spb.length() - 1) != '\n') {
                spb.append('\n');
            }
        }

        @Override
        public void end(SpannableStringBuilder spb, Node node) {
            if (!mAtStart && spb.length() > 0 && spb.charAt(spb.length() - 1) != '\n') {
                spb.append('\n');
            }
        }
    }

    private interface SpanFactory {
        Object create();
    }

    private static class StyleTag extends XHTagHandler<IQtQuestionConfig> {
        private final SpanFactory mFactory;
        /**
         * A stack of start offsets lets nested tags of the same name, such as b inside b, each get
         * their own range, since one handler instance serves all of them.
         */
        private final Deque<Integer> mStarts = new ArrayDeque<>();

        StyleTag(String name, SpanFactory factory) {
            super(name);
            mFactory = factory;
        }

        @Override
        public void start(SpannableStringBuilder spb, Node node) {
            mStarts.push(spb.length());
        }

        @Override
        public void end(SpannableStringBuilder spb, Node node) {
            // An end without a matching start uses the current length, giving an empty range that
            // the next check skips.
            int start = mStarts.isEmpty() ? spb.length() : mStarts.pop();
            // An empty element such as <b></b> adds no span.
            if (spb.length() > start) {
                spb.setSpan(mFactory.create(), start, spb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static class LatexTag extends XHTagHandler<IQtQuestionConfig> {
        /**
         * A "#"-prefixed key that is reached only through the class check in handlerOf, never by a
         * tag name.
         */
        static final String NAME = "#latex";

        LatexTag() {
            super(NAME);
        }

        @Override
        public NodeFilter.FilterResult getFilterResult() {
            return NodeFilter.FilterResult.SKIP_CHILDREN;
        }

        @Override
        public void start(SpannableStringBuilder spb, Node node) {
            // text() gathers the element's text including its children, which is the LaTeX source.
            // The formula is drawn in the config's text colour and size.
            String latex = ((Element) node).text();
            appendLatex(spb, latex, getTextColor(), getTextSize());
        }

        @Override
        public void end(SpannableStringBuilder spb, Node node) {
        }
    }

    /**
     * Appends a formula as a picture (its source text when it cannot be drawn).
     */
    public static void appendLatex(SpannableStringBuilder spb, String latex, int color, float textSize) {
        // The formula library renders the formula to a bitmap with the full typeface. When that
        // fails and returns null, the raw source text is appended instead, and a null source
        // appends nothing.
        Bitmap bitmap = ImgUtils.INSTANCE.latex2Bitmap(latex, color, Typeface.NORMAL, textSize,
                TextViewAdaptationUtil.getFullTypeface(), 1f);
        int start = spb.length();
        if (bitmap == null) {
            spb.append(latex == null ? "" : latex);
            return;
        }
        // U+FFFC, the object replacement character, is the single character the ImageSpan covers;
        // baseline alignment keeps the formula on the text line.
        spb.append('\uFFFC');
        BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        spb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, spb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static class ImgTag extends XHTagHandler<IQtQuestionConfig> {
        private final TextView mTextView;
        private final int mMaxWidth;

        ImgTag(TextView textView, int maxWidth) {
            super("img");
            mTextView = textView;
            mMaxWidth = maxWidth;
        }

        @Override
        public void start(SpannableStringBuilder spb, Node node) {
            String src = node.attr("src");
            if (TextUtils.isEmpty(src)) {
                return;
            }
            // Without a text view the density is 1, so sizes are used unscaled.
            float density = mTextView == null ? 1f : mTextView.getResources().getDisplayMetrics().density;
            // The size is taken from the width attribute, or from the style's width when the
            // attribute gives no positive size, then multiplied by density; for example, 100 at
            // density 2 gives 200 px.
            int width = Math.round(sizeOf(node.attr("width"), styleOf(node, "width")) * density);
            int height = Math.round(sizeOf(node.attr("height"), styleOf(node, "height")) * density);
            int start = spb.length();
            spb.append('\uFFFC');
            int end = spb.length();
            Bitmap bitmap = null;
            int comma = src.indexOf("base64,");
            // Only a data URI containing "base64," is decoded now; any other source starts as a
            // placeholder.
            if (src.startsWith("data:") && comma > 0) {
                try {
                    byte[] bytes = Base64.decode(src.substring(comma + 7), Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IllegalArgumentException ignore) {
                    // not base64: shown as a placeholder
                }
            }
            Drawable drawable;
            if (bitmap != null) {
                drawable = new BitmapDrawable(null, bitmap);
                // A decoded image with no given size takes its own pixel size times the density.
                if (width <= 0 || height <= 0) {
                    width = Math.round(bitmap.getWidth() * density);
                    height = Math.round(bitmap.getHeight() * density);
                }
            } else {
                drawable = new ColorDrawable(Color.TRANSPARENT);
            }
            // With still no size, such as a URL image without width or height, the image becomes a
            // square the size of the text. When the text size is 0 or less, the square is 24 dp
            // instead.
            if (width <= 0 || height <= 0) {
                width = height = Math.round(getTextSize() > 0 ? getTextSize() : 24 * density);
            }
            // A too-wide image is scaled down keeping its ratio: 400×300 with a max of 200 becomes
            // 200×150, and integer division rounds down. A max of 0 turns scaling off.
            if (mMaxWidth > 0 && width > mMaxWidth) {
                height = height * mMaxWidth / width;
                width = mMaxWidth;
            }
            drawable.setBounds(0, 0, width, height);
            // This ImageSpan object is the handle that loadInto later uses to find the
            // placeholder's range in the view's text.
            ImageSpan imageSpan = new ImageSpan(drawable, src, ImageSpan.ALIGN_BOTTOM);
            spb.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable span covers the same character. The listener is looked up from the
            // tapped view at tap time, and nothing happens when none is set.
            spb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    QTQuestionView.IStemImgListener listener = QTHelper.getStemImgListener(widget);
                    if (listener != null) {
                        listener.onImgClick(src);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only URL or file images with a view to update are loaded; a data URI that failed to
            // decode stays a transparent placeholder.
            if (bitmap == null && mTextView != null && !src.startsWith("data:")) {
                loadInto(mTextView, src, imageSpan, width, height);
            }
        }

        @Override
        public void end(SpannableStringBuilder spb, Node node) {
        }
    }

    /**
     * Runs on the main thread, because BitmapUtils.loadBitmap posts its callback there for URLs
     * and files. It copies the view's current text and finds the placeholder span's range. It then
     * replaces the placeholder with a bitmap span of the size chosen at build time and sets the
     * copy back. If the view's text has been replaced meanwhile, the placeholder is not found and
     * the load is dropped. A failed load leaves the placeholder in place.
     */
    private static void loadInto(TextView textView, String src, ImageSpan placeholder, int width, int height) {
        BitmapUtils.loadBitmap(src, resource -> {
            CharSequence text = textView.getText();
            if (resource == null || !(text instanceof Spanned)) {
                return;
            }
            // The copy keeps the same span objects, so both the placeholder and the clickable span
            // survive.
            SpannableStringBuilder spb = new SpannableStringBuilder(text);
            int start = spb.getSpanStart(placeholder);
            int end = spb.getSpanEnd(placeholder);
            if (start < 0) {
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), resource);
            // Reusing the placeholder's size makes the picture fill exactly the box the text was
            // laid out with.
            drawable.setBounds(0, 0, width, height);
            spb.removeSpan(placeholder);
            spb.setSpan(new ImageSpan(drawable, src, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spb);
        });
    }

    /**
     * Reads one property from the inline style attribute, matching the key case-insensitively. For
     * style="width: 120px; height:80px" and the key "height", it returns "80px"; it returns an
     * empty string when the property is absent.
     */
    private static String styleOf(Node node, String key) {
        String style = node.attr("style");
        for (String part : style.split(";")) {
            int index = part.indexOf(':');
            if (index > 0 && key.equalsIgnoreCase(part.substring(0, index).trim())) {
                return part.substring(index + 1).trim();
            }
        }
        return "";
    }

    /**
     * The attribute wins when it gives a positive size; otherwise the style value is tried.
     */
    private static float sizeOf(String attr, String style) {
        float size = QTStringUtils.getPxDimens(attr);
        return size > 0 ? size : QTStringUtils.getPxDimens(style);
    }
}
