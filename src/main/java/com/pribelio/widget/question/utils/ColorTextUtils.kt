/*
 * Builds styled CharSequences for showing graded text: spelling fixes inline, word-level grammar
 * comparisons, highlighted mismatch ranges, and underlined polish or comment passages with their
 * popup data. getGrammarText reuses getError and getRight, and getOriginalText and getSentenceText
 * locate text through the private findIndex. The methods that take a list of checks return the
 * plain text when the text or the list is empty. getPolishText and getCorrectText also return
 * SpanInfo entries whose start and end must match the returned text, so getCorrectText shifts them
 * after each in-text replacement. Each method brackets its body with AppMethodBeat.i and
 * AppMethodBeat.o using one id, calling o before every return.
 */
package com.pribelio.widget.question.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.graphics.toColorInt

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.util.Utils
import com.pribelio.component.base.bean.CompareResult
import com.pribelio.component.base.wrapper.containsWithIgnoreCase
import com.pribelio.component.base.wrapper.indexOfIgnoringPunctuation
import com.pribelio.widget.question.ai.bean.ADTO
import com.pribelio.widget.question.ai.bean.AiScoreResultCheck
import com.pribelio.widget.question.ai.bean.AiSpellCheckNew
import com.pribelio.widget.question.ai.bean.ItemsDTO
import com.pribelio.widget.question.ai.bean.SectionsDTO
import com.pribelio.widget.question.view.SpanShowPopTextView

object ColorTextUtils {
    init {
        AppMethodBeat.i(82753)
        AppMethodBeat.o(82753)
    }

    /**
     * Rebuilds sentence with each misspelled word struck through, grey and clickable, followed by
     * a space and its red correction; clicking a word passes its AiScoreResultCheck to block. Each
     * spellCheck.sentence is looked up in the part of sentence after the previous match, and its
     * errors are looked up in that sub-sentence. Checks and errors that cannot be found are
     * skipped, and their text is copied as is. Errors must come in reading order: an error found
     * before the end of the previous one makes substring throw.
     */
    fun getOriginalText(
        sentence: String?,
        spellingErrors: List<AiSpellCheckNew>?,
        block:((checks: AiScoreResultCheck) -> Unit),
    ): CharSequence {
        AppMethodBeat.i(82731)
        if (TextUtils.isEmpty(sentence)) {
            AppMethodBeat.o(82731)
            return ""
        }
        if (Utils.isListEmpty(spellingErrors)){
            AppMethodBeat.o(82731)
            return sentence ?: ""
        }
        val spannableStringBuilder = SpannableStringBuilder()
        // Position in sentence just past the last matched sub-sentence; text between matches is
        // copied from here.
        var lastOffset = 0
        // offset added by the corrected words already inserted, across all sentences
        var lastOffsetBetweenSpan = 0
        spellingErrors?.forEach { spellCheck ->
            val foundSentenceIndex = findIndex(spellCheck.sentence, sentence?.substring(lastOffset))
            if (foundSentenceIndex == -1) return@forEach
            // findIndex searched only the remainder, so its result is relative; adding lastOffset
            // turns it into an index into sentence.
            val startSentenceIndex = foundSentenceIndex + lastOffset
            val preSentence = sentence?.substring(lastOffset, startSentenceIndex)
            spannableStringBuilder.append(preSentence)
            // Advances past the sub-sentence by its own length, which assumes the matched text in
            // sentence has that same length.
            lastOffset = startSentenceIndex + (spellCheck.sentence?.length ?: 0)
            // Index in spellCheck.sentence just past the last wrong word copied; the gap up to the
            // next wrong word is copied from here.
            var lastWrongOffset = 0;
            spellCheck.errors?.forEach {
                // Searches the whole sub-sentence, not only past lastWrongOffset, so a word listed
                // twice resolves to the same place.
                val startIndex = findIndex(it.w, spellCheck.sentence)
                if (startIndex == -1) return@forEach
                spannableStringBuilder.append(
                    spellCheck.sentence?.substring(
                        lastWrongOffset, startIndex
                    )
                )
                lastWrongOffset = startIndex + (it.w?.length?:0)
                spannableStringBuilder.append(it.w)
                if (startIndex != -1) {
                    spannableStringBuilder.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                AppMethodBeat.i(86108)
                                block.invoke(it)
                                AppMethodBeat.o(86108)
                            }

                            // Keeps the link colour the base class sets but removes its underline,
                            // so only the strikethrough marks the word.
                            override fun updateDrawState(ds: TextPaint) {
                                AppMethodBeat.i(86109)
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false
                                AppMethodBeat.o(86109)
                            }
                        },
                        startIndex + lastOffsetBetweenSpan + startSentenceIndex,
                        lastWrongOffset + lastOffsetBetweenSpan + startSentenceIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        StrikethroughSpan(),
                        startIndex + lastOffsetBetweenSpan + startSentenceIndex,
                        lastWrongOffset + lastOffsetBetweenSpan + startSentenceIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(("#999999".toColorInt())),
                        startIndex + lastOffsetBetweenSpan + startSentenceIndex,
                        lastWrongOffset + lastOffsetBetweenSpan + startSentenceIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // The correction is appended after one space; the +1 in the red span's range skips
                // that space.
                spannableStringBuilder.append(" " + it.r)
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan("#F23D3D".toColorInt()),
                    lastWrongOffset + 1 + lastOffsetBetweenSpan + startSentenceIndex,
                    lastWrongOffset + 1 + (it.r?.length?:0)  + lastOffsetBetweenSpan + startSentenceIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Counts the inserted space and correction so later spans, in this and in
                // following sub-sentences, land on the right builder positions.
                lastOffsetBetweenSpan += (it.r?.length?:0) + 1
            }
            // Copies the sub-sentence tail after its last wrong word.
            val endTxt = spellCheck.sentence?.substring(lastWrongOffset)
            spannableStringBuilder.append(endTxt)
        }
        // Copies whatever of sentence follows the last matched sub-sentence, or all of it when
        // nothing matched.
        val endTxt = sentence?.substring(lastOffset)
        spannableStringBuilder.append(endTxt)
        AppMethodBeat.o(82731)
        return spannableStringBuilder
    }

    /**
     * Concatenates an optional plain prefix, then error in red and right in grey with no
     * separator, so any gap must be part of the strings. For example, pre "1. ", error "teh" and
     * right "the" give "1. tehthe" with red on [3,6) and grey on [6,9).
     */
    fun getSpellText(error: String, right: String, pre:String? = null): CharSequence {
        AppMethodBeat.i(82732)
        val spannableStringBuilder = SpannableStringBuilder()
        if (pre != null){
            spannableStringBuilder.append(pre)
        }
        // Spans start at the current length so the prefix, when present, stays uncoloured.
        var start = spannableStringBuilder.length
        spannableStringBuilder.append(error)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan("#F23D3D".toColorInt()),
            start,
            spannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        start = spannableStringBuilder.length
        spannableStringBuilder.append(right)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan("#666666".toColorInt()),
            start,
            spannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(82732)
        return spannableStringBuilder
    }

    /**
     * Rebuilds error word by word, grey when the word appears anywhere in right (exact,
     * case-sensitive match) and red otherwise. Words come from splitting the trimmed text on
     * single spaces, and each word is located in the remainder after the previous one. The spaces
     * between words are therefore copied as plain text, while anything after the last word is
     * dropped. Example: error "He go home" with right "He goes home" gives "He" grey, "go" red and
     * "home" grey.
     */
    fun getError(error: String, right: String): CharSequence{
        AppMethodBeat.i(82736)
        val errorWords = error.trim().split(" ")
        val rightWords = right.trim().split(" ")
        val spannableStringBuilder = SpannableStringBuilder()
        var string:CharSequence = error
        errorWords.forEach {
            // Searching the remainder rather than the whole text keeps repeated words at their own
            // positions.
            val startIndex = string.indexOf(it)
            val preStr = string.substring(0, startIndex)
            spannableStringBuilder.append(preStr)
            val start = spannableStringBuilder.length
            spannableStringBuilder.append(it)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan((if (rightWords.contains(it)) "#666666" else "#F23D3D").toColorInt()),
                start,
                spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Drops everything up to the end of this word so the next search starts after it.
            string = string.substring(startIndex+it.length)
        }
        AppMethodBeat.o(82736)
        return spannableStringBuilder
    }

    /**
     * Mirror of getError over right: words that also occur in error are grey and the others green.
     * With the example from getError, "goes" is the only green word.
     */
    fun getRight(error: String, right: String): CharSequence{
        AppMethodBeat.i(82739)
        val errorWords = error.trim().split(" ")
        val rightWords = right.trim().split(" ")
        val spannableStringBuilder = SpannableStringBuilder()
        var string:CharSequence = right
        rightWords.forEach {
            val startIndex = string.indexOf(it)
            val preStr = string.substring(0, startIndex)
            spannableStringBuilder.append(preStr)
            val start = spannableStringBuilder.length
            spannableStringBuilder.append(it)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan((if (errorWords.contains(it)) "#666666" else "#44A385").toColorInt()),
                start,
                spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            string = string.substring(startIndex+it.length)
        }
        AppMethodBeat.o(82739)
        return spannableStringBuilder
    }

    /**
     * Stacks three labelled lines: the wrong sentence from getError, the correction from getRight,
     * and the reason in grey. The labels themselves get no colour span.
     */
    fun getGrammarText(error: String, right: String, reason:String): CharSequence{
        AppMethodBeat.i(82740)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("错句：")
        spannableStringBuilder.append(getError(error, right))
        spannableStringBuilder.append("\n")
        spannableStringBuilder.append("纠正：")
        spannableStringBuilder.append(getRight(error, right))
        spannableStringBuilder.append("\n")
        spannableStringBuilder.append("错因：")
        val start = spannableStringBuilder.length
        spannableStringBuilder.append(reason)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan("#666666".toColorInt()),
            start,
            spannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(82740)
        return spannableStringBuilder
    }

    /**
     * Colours in red the parts of sentence named by spelling and syntax checks, leaving the
     * characters unchanged; checks of any other kind are ignored. Spelling checks mark the whole
     * w. Syntax checks mark only the words of w that are missing from r, compared ignoring case.
     */
    fun getSentenceText(sentence: String?, spellingErrors: List<AiScoreResultCheck>?): CharSequence {
        AppMethodBeat.i(82741)
        if (TextUtils.isEmpty(sentence)) {
            AppMethodBeat.o(82741)
            return ""
        }
        if (Utils.isListEmpty(spellingErrors)){
            AppMethodBeat.o(82741)
            return sentence ?: ""
        }
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(sentence)
        spellingErrors?.forEach {
            if (it.isWordSpelling()){
                // Each check searches from the sentence start, so two checks with the same w mark
                // the same place.
                val startIndex = findIndex(it.w, sentence);
                if (startIndex != -1){
                    // runCatching drops a span whose range falls outside the text instead of
                    // throwing.
                    runCatching {
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan("#F23D3D".toColorInt()),
                            startIndex,
                            startIndex + (it.w?.length ?: 0),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }else if (it.isWordSyntax()){
                val wrongTexts = it.w?.trim()?.split(" ")
                val rightTexts = it.r?.trim()?.split(" ")
                // Start of the whole wrong phrase; the loop below walks through it word by word.
                var startIndex = findIndex(it.w, sentence)
                if (startIndex != -1 && !Utils.isListEmpty(wrongTexts) && !Utils.isListEmpty(rightTexts)){
                    wrongTexts?.forEach {word->
                        if (!rightTexts!!.containsWithIgnoreCase(word)){
                            // Searches from the current position. Example: sentence "She go to
                            // school", w "She go", r "She goes": "She" is also in r, so it is
                            // skipped and startIndex moves to 4; "go" is then found at 0 in "go to
                            // school" and marked on [4,6).
                            startIndex = findIndex(word, sentence?.substring(startIndex)) + startIndex
                            runCatching {
                                spannableStringBuilder.setSpan(
                                    ForegroundColorSpan("#F23D3D".toColorInt()),
                                    startIndex,
                                    startIndex + (word.length),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        // Moves past the word and one separator whether or not the word was
                        // marked, which assumes single spaces in the sentence.
                        startIndex += (word.length + 1)
                    }
                }
            }
        }
        AppMethodBeat.o(82741)
        return spannableStringBuilder
    }

    /**
     * Colours in red each difference's range from studentStartIndex to studentEndIndex in
     * sentence. Differences with empty actualText are not coloured but counted. When any exist, a
     * new line is appended holding a red label that ends in that count; for example, two such
     * differences end the text with the label followed by "2".
     */
    fun getDiffrencesText(sentence: String?, compareResult: CompareResult?): CharSequence {
        AppMethodBeat.i(82742)
        if (sentence.isNullOrEmpty() || compareResult?.differences.isNullOrEmpty()){
            AppMethodBeat.o(82742)
            return sentence ?: ""
        }
        val spannableStringBuilder = SpannableStringBuilder(sentence)
        var incomplete = 0;
        compareResult?.differences?.forEach {
            if (it.actualText.isNullOrEmpty()){
                incomplete ++;
            }else{
                // The indices come straight from compareResult; an out-of-range pair makes setSpan
                // throw, which is printed and skipped.
                try {
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan("#F23D3D".toColorInt()),
                        it.studentStartIndex,
                        it.studentEndIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }catch (e:Exception){e.printStackTrace()}
            }
        }
        if (incomplete != 0){
            spannableStringBuilder.append("\n")
            val start = spannableStringBuilder.length
            spannableStringBuilder.append("不完整${incomplete}")
            spannableStringBuilder.setSpan(
                ForegroundColorSpan("#F23D3D".toColorInt()),
                start,
                spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        AppMethodBeat.o(82742)
        return spannableStringBuilder
    }

    /**
     * Underlines the first exact occurrence of each change's opt_content in rawText. Along with
     * the text it returns one SpanInfo per found change, holding its range and the ADTO; changes
     * that are not found are left out. A null or empty opt_content is found at 0 and gives an
     * empty range at the start.
     */
    fun getPolishText(rawText: String?, changes: List<ADTO>?): Pair<CharSequence, List<SpanShowPopTextView.SpanInfo>> {
        AppMethodBeat.i(82743)
        val result = ArrayList<SpanShowPopTextView.SpanInfo>()
        if (TextUtils.isEmpty(rawText)) {
            val pair = Pair("", result)
            AppMethodBeat.o(82743)
            return pair
        }
        if (Utils.isListEmpty(changes)) {
            val pair = Pair(rawText ?: "", result)
            AppMethodBeat.o(82743)
            return pair
        }

        val spannableStringBuilder = SpannableStringBuilder(rawText)


        val ranges = ArrayList<android.util.Pair<Int, Int>>()
        changes?.forEach { change ->
            val startIndex = rawText?.indexOf(change.opt_content ?: "") ?: -1
            if (startIndex > -1){
                val endIndex = startIndex + (change.opt_content?.length ?: 0)
                // The UnderlineSpan inside each SpanInfo is not set on the text; the drawn
                // underline comes from the single span below.
                result.add(SpanShowPopTextView.SpanInfo(UnderlineSpan(), startIndex, endIndex, change))
                ranges.add(android.util.Pair(startIndex, endIndex))
            }
        }
        if (ranges.size > 0){
            // One ColoredUnderlineSpan covering the whole text carries every range, instead of one
            // span per range.
            spannableStringBuilder.setSpan(
                ColoredUnderlineSpan("#ffff563e".toColorInt(), ranges, 0),
                0,
                spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val pair = Pair(spannableStringBuilder, result)
        AppMethodBeat.o(82743)
        return pair
    }

    /**
     * Underlines good and weak passages of rawText and merges error comments into the text. Good
     * and weak items are found by their first occurrence, get original_text overwritten with a
     * label plus their comment, and are returned as SpanInfo entries. Good ranges go to
     * rangesGoodAndWeak and weak ranges go to rangesError. Error items are not returned; instead,
     * their original sentences are rewritten inline, with struck words followed by their
     * replacements.
     */
    fun getCorrectText(rawText: String?, spellingErrors: List<SectionsDTO>?): Pair<CharSequence, List<SpanShowPopTextView.SpanInfo>> {
        AppMethodBeat.i(82750)
        val result = ArrayList<SpanShowPopTextView.SpanInfo>()
        if (TextUtils.isEmpty(rawText)) {
            val pair = Pair("", result)
            AppMethodBeat.o(82750)
            return pair
        }
        if (Utils.isListEmpty(spellingErrors)) {
            val pair = Pair(rawText ?: "", result)
            AppMethodBeat.o(82750)
            return pair
        }

        val spannableStringBuilder = SpannableStringBuilder(rawText)

        val rangesError = ArrayList<android.util.Pair<Int, Int>>()
        val rangesGoodAndWeak = ArrayList<android.util.Pair<Int, Int>>()
        spellingErrors?.forEach {
            if (it.isGood()){
                it.items?.filterNotNull()?.forEach {
                    if (!TextUtils.isEmpty(it.text)){
                        // Searches the builder, which still equals rawText at this point, so the
                        // indices are rawText positions.
                        val startIndex = spannableStringBuilder.indexOf(it.text?:"")
                        if (-1 < startIndex){
                            val endIndex = startIndex + (it.text?.length?:0)
                            it.original_text = "佳句：\n${it.comment}"
                            result.add(SpanShowPopTextView.SpanInfo(UnderlineSpan(),startIndex, endIndex, it))
                            rangesGoodAndWeak.add(android.util.Pair(startIndex, endIndex))
                        }
                    }
                }
            }else if (it.isWeak()){
                it.items?.filterNotNull()?.forEach {
                    if (!TextUtils.isEmpty(it.text)){
                        val startIndex = spannableStringBuilder.indexOf(it.text?:"")
                        if (-1 < startIndex){
                            val endIndex = startIndex + (it.text?.length?:0)
                            result.add(SpanShowPopTextView.SpanInfo(UnderlineSpan(),startIndex, endIndex, it))
                            it.original_text = "不足：\n${it.comment}"
                            rangesError.add(android.util.Pair(startIndex, endIndex))
                        }
                    }
                }
            }
        }

        // Groups error items by original_text in first-seen order, a null text counting as empty,
        // so each sentence is rewritten once with all of its comments.
        val errorSectionItem = linkedMapOf<String, MutableList<ItemsDTO>>()
        spellingErrors?.forEach {
            if (it.isError()){
                it.items?.filterNotNull()?.forEach {
                    var list = errorSectionItem[it.original_text?:""]
                    if (list == null) {
                        list = mutableListOf()
                    }
                    list.add(it)
                    errorSectionItem[it.original_text?:""] = list
                }
            }
        }
        errorSectionItem.forEach {
            val list = it.value
            val errorOrignalTxt = it.key
            // Working copy of the error sentence that collects every comment's edit before it is
            // spliced into the text.
            val errorOrignalBuilder = SpannableStringBuilder(it.key)
            list?.forEach {
                it.comments?.forEach { cmt ->
                    val startIndex = errorOrignalBuilder.indexOf(cmt.a ?: "")
                    if (-1 != startIndex){
                        val middleOffset = startIndex + (cmt.a?.length?:0)
                        val endOffset = middleOffset + (cmt.b?.length?:0)
                        errorOrignalBuilder.replace(startIndex, middleOffset, (cmt.a ?: "") + (cmt.b ?: ""))
                        errorOrignalBuilder.setSpan(
                            StrikethroughSpan(),
                            startIndex,
                            middleOffset,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        errorOrignalBuilder.setSpan(
                            ForegroundColorSpan(("#80000000".toColorInt())),
                            startIndex,
                            middleOffset,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        errorOrignalBuilder.setSpan(
                            ForegroundColorSpan(("#FFFF563E".toColorInt())),
                            middleOffset,
                            endOffset,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            // Looks up the unedited sentence in the main text, which may already contain earlier
            // rewrites; if it is absent, this group's edits are dropped.
            val startErrorIndex = spannableStringBuilder.indexOf(errorOrignalTxt)
            val endErrorIndex = startErrorIndex + errorOrignalTxt.length
            if (startErrorIndex > -1){
                // replace copies the spans of errorOrignalBuilder into the main text, so the
                // struck and coloured parts survive.
                spannableStringBuilder.replace(startErrorIndex, endErrorIndex, errorOrignalBuilder)
                // shift the ranges and spans that enclose or follow the replaced text by the length change
                rangesGoodAndWeak.toMutableList().forEachIndexed { index, range ->
                    val startIdx = range.first
                    val endIdx = range.second
                    // offset is the new length minus the old length of the replaced part. Ranges
                    // enclosing it keep their start and extend their end, while ranges starting at
                    // or after its end move whole. Ranges before it, or only partly overlapping
                    // it, are left as they are. Example: replacing [2,6) with text 2 characters
                    // longer turns (10,20) into (12,22).
                    val offset = errorOrignalBuilder.length - endErrorIndex + startErrorIndex
                    if (startIdx <= startErrorIndex && endErrorIndex <= endIdx) {
                        // The loop walks a copy, so removing and re-adding at the same index keeps
                        // the list's order and size while it is edited.
                        rangesGoodAndWeak.removeAt(index)
                        rangesGoodAndWeak.add(index, android.util.Pair(startIdx, endIdx + offset))
                    } else if (startIdx >= endErrorIndex) {
                        rangesGoodAndWeak.removeAt(index)
                        rangesGoodAndWeak.add(index, android.util.Pair(startIdx + offset, endIdx + offset))
                    }
                }
                rangesError.toMutableList().forEachIndexed { index, range ->
                    val startIdx = range.first
                    val endIdx = range.second
                    val offset = errorOrignalBuilder.length - endErrorIndex + startErrorIndex
                    if (startIdx <= startErrorIndex && endErrorIndex <= endIdx) {
                        rangesError.removeAt(index)
                        rangesError.add(index, android.util.Pair(startIdx, endIdx + offset))
                    } else if (startIdx >= endErrorIndex) {
                        rangesError.removeAt(index)
                        rangesError.add(index, android.util.Pair(startIdx + offset, endIdx + offset))
                    }
                }
                // SpanInfo entries get the same shift while keeping their span and data, so their
                // popups match the rewritten text.
                result.toMutableList().forEachIndexed { index, info ->
                    val startIdx = info.start
                    val endIdx = info.end
                    val offset = errorOrignalBuilder.length - endErrorIndex + startErrorIndex
                    if (startIdx <= startErrorIndex && endErrorIndex <= endIdx) {
                        result.removeAt(index)
                        result.add(index, SpanShowPopTextView.SpanInfo(info.span, startIdx, endIdx + offset, info.data))
                    } else if (startIdx >= endErrorIndex) {
                        result.removeAt(index)
                        result.add(index, SpanShowPopTextView.SpanInfo(info.span, startIdx + offset, endIdx + offset, info.data))
                    }
                }
            }
        }
        // Both underline spans use the same colour and differ only in the last argument: 0 for
        // weak ranges and 1 for good ones. By now the lists hold the shifted positions.
        if (rangesError.size > 0){
            spannableStringBuilder.setSpan(
                ColoredUnderlineSpan("#ffff563e".toColorInt(), rangesError, 0),
                0,
                spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        if (rangesGoodAndWeak.size > 0){
            spannableStringBuilder.setSpan(
                ColoredUnderlineSpan("#ffff563e".toColorInt(), rangesGoodAndWeak, 1),
                0,
                spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val pair = Pair(spannableStringBuilder, result)
        AppMethodBeat.o(82750)
        return pair
    }

    /**
     * Returns the position of str in sentence as reported by indexOfIgnoringPunctuation, or -1
     * when the first search fails. After each hit it searches again from that hit and adds the new
     * offset. It stops once a search reports 0, a match at the start of the remainder, or once the
     * running sum is -1. Example: if the search gives 5 on the whole text and 0 on the text from
     * 5, the result is 5. A null sentence yields 0, and a match at 0 returns 0 at once.
     */
    private fun findIndex(str: String?, sentence:String?):Int{
        AppMethodBeat.i(82751)
        var startIndex = 0;
        var offset = sentence?.indexOfIgnoringPunctuation(str ?: "") ?: 0
        while (startIndex + offset != -1 && offset != 0){
            startIndex += offset
            offset = sentence?.substring(startIndex)?.indexOfIgnoringPunctuation(str ?: "") ?: 0
        }
        AppMethodBeat.o(82751)
        return startIndex + offset
    }

    private fun String.getTrim(): String{
        AppMethodBeat.i(82752)
        val result = trim().replace("\\s+".toRegex(), " ")
        AppMethodBeat.o(82752)
        return result
    }
}
