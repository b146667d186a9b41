/*
 * Checks under Robolectric that DelegatePDFView opens a small hand-written PDF and reports two
 * loaded and two rendered pages. It also checks that the view stacks the pages one under the
 * other, fitted to its 600 px width, and takes the page under its middle as current. The view sits
 * in a 600x1000 container, so the middle is at 500 px.
 */
package com.github.barteksc.pdfviewer

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelegatePDFViewTest {

    /** A two-page PDF: the pages' sizes come from /MediaBox, the second from the page tree. */
    private fun writePdf(file: File) {
        // Object numbers follow list order: index 0 becomes "1 0 obj", which the "2 0 R", "3 0 R"
        // and "4 0 R" references rely on.
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 600 800] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 600 400] >>",
            "<< /Type /Page /Parent 2 0 R >>")
        // ISO_8859_1 writes each character as one byte.
        file.writeText("%PDF-1.4\n" + objects.mapIndexed { i, o -> "${i + 1} 0 obj\n$o\nendobj\n" }.joinToString("")
            + "trailer\n<< /Root 1 0 R >>\n%%EOF\n", Charsets.ISO_8859_1)
    }

    @Test
    fun aPdfFileOpensAndRendersWithItsPagesLaidOneUnderTheOther() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pdf = File(activity.filesDir, "handout.pdf").also(::writePdf)
        val view = DelegatePDFView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view, ViewGroup.LayoutParams(600, 1000)) })
        var loaded = -1
        var rendered = -1
        view.fromFile(pdf).onLoad { loaded = it }.onRender { rendered = it }.load()
        // Loading does not finish within one pass. The loop idles the main looper, which runs
        // posted callbacks, and sleeps 10 ms, up to 2000 times, until onRender has set rendered.
        for (i in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rendered >= 0) break
            Thread.sleep(10)
        }
        assertEquals(2, loaded)
        assertEquals(2, rendered)
        assertEquals(2, view.pageCount)
        // fitted to the width: 600x400 then 600x800 (spacing 0)
        assertEquals(1200f, view.docLength, 1f)
        // The looper is idled after these calls, so work they posted to the main thread runs
        // before currentPage is read.
        view.loadPageByOffsetDelay()
        view.loadPageByOffsetDelay()
        shadowOf(Looper.getMainLooper()).idle()
        // the page under the screen's middle (500 px) is the second one, which starts at 400 px
        assertEquals(1, view.currentPage)
    }
}
