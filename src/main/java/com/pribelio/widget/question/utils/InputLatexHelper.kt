/*
 * Scans answer strings for embedded image-formula tokens, each running from the `{"latex":` marker
 * to the first `}` after the `latex_img_path` key, and rewrites, collects, measures or renders
 * them while copying the surrounding text through. Every method repeats the same loop: copy the
 * text before the marker, cut the token out, hand it to LatexHelper.getLatexAndImg, act on the
 * resulting pair, then continue on the remainder. The pair's second part is an image location that
 * may be a URL or a local file path, and its first part is passed on unchanged. getUrl, getPath
 * and insertOrUpdate keep the mapping between URLs and paths in the UrlAndPathBeanDaoImpl store.
 * The upload-side methods turn local paths into URLs, and the download-side methods turn URLs back
 * into local paths, reading that store and writing to it when given a map of fresh results.
 */
package com.pribelio.widget.question.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.inputmethod.constant.LatexHelper
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.question.bean.UrlAndPathBean
import com.pribelio.widget.question.db.UrlAndPathBeanDaoImpl

import kotlin.jvm.JvmStatic

object InputLatexHelper {
    /**
     * The three constants delimit a token: it starts at this marker and ends at the first endStr
     * found after the path key. The marker is located with plain indexOf, not parsed as JSON.
     */
    const val latex = "{\"latex\":"
    const val path = "latex_img_path"
    const val endStr = "}"

    fun getText(context: Context, answer: String?): SpannableStringBuilder {
        return getText(context, answer, 0)
    }

    /**
     * 初始化Span
     */
    fun getText(context: Context, answer: String?, position: Int): SpannableStringBuilder {
        // Builds a display string that keeps each token's raw text but covers it with an ImageSpan
        // of the image file, so a TextView draws the picture in place of the token; the text
        // around the tokens is appended unchanged.
        val spannableStringBuilder = SpannableStringBuilder()
        if (answer.isNullOrEmpty()) return spannableStringBuilder

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        // offset tracks how many characters the builder held before the current pass, since
        // tempAnswer indexes restart from zero after each cut while builder positions do not.
        var offset = spannableStringBuilder.length
        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            var textStr = tempAnswer.substring(0, latexStartIndex)
            spannableStringBuilder.append(textStr)
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)
            spannableStringBuilder.append(inputLatex)

            // A null pair means the token could not be read; its raw text then stays in the
            // builder with no span.
            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                // runCatching swallows any exception from decoding or span creation, leaving that
                // token as plain text. getPath first swaps a URL for its stored local path when
                // one is recorded.
                runCatching {
                    val bitmap = BitmapFactory.decodeFile(getPath(latexAndImg.second))
                    val imageSpan = ImageSpan(context, bitmap)
                    // offset was taken before textStr was appended, and textStr is latexStartIndex
                    // chars long, so offset + latexStartIndex is where inputLatex starts in the
                    // builder. The end is the builder length just after inputLatex.
                    spannableStringBuilder.setSpan(imageSpan, latexStartIndex + offset, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
            // offset is taken after the token so the next span start is computed against the
            // builder's new length.
            offset = spannableStringBuilder.length
        }
        // Text after the last token, or the whole answer if it has no token, is appended last.
        spannableStringBuilder.append(tempAnswer)
        return spannableStringBuilder
    }

    fun pathToUrl(answer: String?): String {
        // Rewrites each token whose image is a local path so it carries the URL stored for that
        // path, via wrapLatexAndImg. URL tokens and unreadable tokens are copied unchanged.
        val stringBuilder = StringBuilder()
        if (answer.isNullOrEmpty()) return stringBuilder.toString()

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            var textStr = tempAnswer.substring(0, latexStartIndex)
            stringBuilder.append(textStr)
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)

            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                if (FileUtils.isUrl(latexAndImg.second)) {
                    //url 直接传url
                    stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
                } else {
                    //路径 转化成url
                    val url = getUrl(latexAndImg.second)
                    // getUrl returns the path itself when no URL is stored, so the rebuilt token
                    // then still holds the path; the elvis fallback only applies to a null result.
                    stringBuilder.append(LatexHelper.wrapLatexAndImg(latexAndImg.first, url ?: latexAndImg.second))
                }
            } else {
                stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        stringBuilder.append(tempAnswer)
        return stringBuilder.toString()
    }

    fun getUploadPaths(answer: String?): List<String> {
        // Collects the image location of every readable token that is not a URL, in order of
        // appearance. Repeated paths are kept as repeated entries, and text outside tokens is
        // ignored.
        val paths = mutableListOf<String>()
        if (answer.isNullOrEmpty()) return paths

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)
            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)

            if (latexAndImg != null && !FileUtils.isUrl(latexAndImg.second)) paths.add(latexAndImg.second)

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }

        return paths
    }

    fun getUploadAnswer(answer: String?, map: Map<String, String?>): String {
        // Works like pathToUrl, but map takes priority. It is keyed by the same local path strings
        // getUploadPaths returns, and a non-empty value there is both stored as that path's URL
        // and written into the token.
        val stringBuilder = StringBuilder()
        if (answer.isNullOrEmpty()) return stringBuilder.toString()

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            var textStr = tempAnswer.substring(0, latexStartIndex)
            stringBuilder.append(textStr)
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)

            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                val url = map[latexAndImg.second]
                if (FileUtils.isUrl(latexAndImg.second)) {
                    //url 直接传url
                    stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
                } else {
                    //路径 转化成url
                    val sURl = if (TextUtils.isEmpty(url))
                        // For a null or empty map value, this falls back to the stored mapping via
                        // getUrl, which returns the path itself if no record exists.
                        getUrl(latexAndImg.second)
                    else {
                        // url is non-null on this branch because TextUtils.isEmpty is true for
                        // null. Recording the pair lets later getUrl and getPath calls resolve it.
                        insertOrUpdate(url!!, latexAndImg.second)
                        url
                    }
                    stringBuilder.append(LatexHelper.wrapLatexAndImg(latexAndImg.first, sURl
                            ?: latexAndImg.second))
                }
            } else {
                stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        stringBuilder.append(tempAnswer)
        return stringBuilder.toString()
    }

    fun urlToPath(answer: String?): String {
        // Prepares an answer for local display. A local path whose file exists is kept, and a
        // missing one is swapped for its stored URL. A URL is swapped for its stored local path
        // only when that file exists on disk; otherwise the token is copied unchanged.
        val stringBuilder = StringBuilder()
        if (answer.isNullOrEmpty()) return stringBuilder.toString()

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)

        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            val textStr = tempAnswer.substring(0, latexStartIndex)
            stringBuilder.append(textStr)
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)

            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                //非url（本地路径）
                if (!FileUtils.isUrl(latexAndImg.second)) {
                    //本地存在 直接使用
                    if (FileUtils.isExist(latexAndImg.second)) {
                        stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
                    } else {
                        val url = getUrl(latexAndImg.second)
                        //path->url
                        stringBuilder.append(LatexHelper.wrapLatexAndImg(latexAndImg.first, url
                                ?: latexAndImg.second))
                    }
                } else {
                    // getPath returns the URL itself when no path is stored; FileUtils.isExist
                    // then decides whether the swap happens.
                    val path = getPath(latexAndImg.second)
                    if (FileUtils.isExist(path)) {
                        stringBuilder.append(LatexHelper.wrapLatexAndImg(latexAndImg.first, path
                                ?: latexAndImg.second))
                    } else {
                        stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
                    }
                }
            } else {
                stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        stringBuilder.append(tempAnswer)

        return stringBuilder.toString()
    }

    fun getDownloadUrls(answer: String?): MutableList<String> {
        // Lists every URL token's address, plus the value getUrl gives for each local path whose
        // file no longer exists. Existing local files and unreadable tokens add nothing, and order
        // follows the tokens.
        val urls = mutableListOf<String>()
        if (answer.isNullOrEmpty()) return urls

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)
            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                if (FileUtils.isUrl(latexAndImg.second)) {
                    urls.add(latexAndImg.second)
                } else {
                    if (!FileUtils.isExist(latexAndImg.second)) {
                        val url = getUrl(latexAndImg.second)
                        url?.let {
                            urls.add(url)
                        }
                    }
                }
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }

        return urls
    }

    fun getDownloadAnswer(answer: String?, map: Map<String, String?>): String {
        // Counterpart of getUploadAnswer: map is keyed by URL strings and holds the local path
        // each was saved to. For a URL token with a map entry, the pair is recorded and the token
        // is rewritten to the path; without one, the token is rebuilt with its URL. Local-path
        // tokens are copied unchanged.
        val stringBuilder = StringBuilder()
        if (answer.isNullOrEmpty()) return stringBuilder.toString()

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            var textStr = tempAnswer.substring(0, latexStartIndex)
            stringBuilder.append(textStr)
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)

            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                val path = map[latexAndImg.second]

                if (FileUtils.isUrl(latexAndImg.second)) {
                    if (path != null) {
                        insertOrUpdate(latexAndImg.second, path)
                    }
                    //url 转化成路径
                    stringBuilder.append(LatexHelper.wrapLatexAndImg(latexAndImg.first, path
                            ?: latexAndImg.second))

                } else {
                    stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
                }
            } else {
                stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        stringBuilder.append(tempAnswer)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun getComPareText(answer: String?): String {
        // Replaces each readable token with only the first part of its pair, dropping the image
        // location. Two answers whose tokens differ only in where the image lives therefore give
        // the same string, and unreadable tokens stay as raw text.
        val stringBuilder = StringBuilder()
        if (answer.isNullOrEmpty()) return stringBuilder.toString()

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            var textStr = tempAnswer.substring(0, latexStartIndex)
            stringBuilder.append(textStr)
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)

            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                stringBuilder.append(latexAndImg.first)
            } else {
                stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        stringBuilder.append(tempAnswer)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun isLatexText(answer: String?): Boolean? {
        // Removes every readable token, keeps everything else, then reports whether nothing is
        // left. The result is true when the answer consists only of readable tokens, and also for
        // an empty answer; it is false for null or when any other text remains. The result is
        // never null despite the nullable type.
        val stringBuilder = StringBuilder()
        if (answer == null) return false

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            var textStr = tempAnswer.substring(0, latexStartIndex)
            stringBuilder.append(textStr)
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)

            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg == null) {
                stringBuilder.append(tempAnswer.substring(latexStartIndex, endIndex))
            }

            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        stringBuilder.append(tempAnswer)
        return stringBuilder.toString().isEmpty()
    }

    @JvmStatic
    fun isContainLatexText(answer: String?): Boolean? {
        // Returns true at the first readable token without scanning the rest. Unreadable tokens
        // are skipped, and null or empty input gives false.
        if (answer.isNullOrEmpty()) return false

        var tempAnswer = "$answer"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)
            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) return true
            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        return false
    }

    fun getUrl(str: String?): String? {
        // Resolves a location to a URL: a URL passes through, and a path is looked up in the store
        // and returned itself if no record exists. Null in gives null out.
        if (str == null) return null
        return if (FileUtils.isUrl(str)) {
            str
        } else {
            UrlAndPathBeanDaoImpl.getUrlByPath(str) ?: str
        }
    }

    fun getPath(str: String?): String? {
        // Mirrors getUrl: a URL is mapped to its stored local path or returned as is, and a path
        // passes through.
        if (str == null) return null
        return if (FileUtils.isUrl(str)) {
            UrlAndPathBeanDaoImpl.getPathByUrl(str) ?: str
        } else {
            str
        }
    }

    fun insertOrUpdate(url: String, path: String) {
        // Looks for an existing record by URL first, then by path, and creates a new
        // UrlAndPathBean only if neither matches. Whichever record is used gets both fields
        // overwritten before save, so a URL saved to a new path, or a path sent to a new URL,
        // reuses the matched record.
        var entity = UrlAndPathBeanDaoImpl.getUrlAndPathBeanByUrl(url)
        if (entity == null) entity = UrlAndPathBeanDaoImpl.getUrlAndPathBeanByPath(path)
        if (entity == null) entity = UrlAndPathBean()
        entity.url = url
        entity.path = path
        UrlAndPathBeanDaoImpl.save(entity)
    }

    fun getTextWidth(view: TextView, text: String): Float {
        // Estimates the drawn width as the TextView paint's width of the plain text plus the pixel
        // width of each token's image bitmap; the token's own characters are never measured.
        if (text.isEmpty()) return 0f
        var width = 0f
        var tempAnswer = "$text"
        var latexStartIndex = tempAnswer.indexOf(latex)
        while (-1 != latexStartIndex) {
            //获取latex前面的字符串
            width += view.paint.measureText(tempAnswer.substring(0, latexStartIndex))

            //获取inputLatex
            val endIndex = tempAnswer.indexOf(path).let {
                it + tempAnswer.substring(it).indexOf(endStr) + 1
            }
            val inputLatex = tempAnswer.substring(latexStartIndex, endIndex)

            val latexAndImg = LatexHelper.getLatexAndImg(inputLatex)
            if (latexAndImg != null) {
                runCatching {
                    // BitmapFactory.decodeFile returns null for an unreadable file, so .width
                    // throws and runCatching skips that image, adding zero width. Unreadable
                    // tokens also add nothing.
                    width += BitmapFactory.decodeFile(getPath(latexAndImg.second)).width
                }
            }
            //截取endIndex后的字符
            tempAnswer = tempAnswer.substring(endIndex)
            latexStartIndex = tempAnswer.indexOf(latex)
        }
        // Adds the width of the text after the last token, or of the whole text when it holds no
        // token.
        width += view.paint.measureText(tempAnswer)
        return width
    }

}
