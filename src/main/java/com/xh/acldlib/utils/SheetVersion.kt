/*
 * Numbers the sheet format versions from 1 to 8 and answers which features a scan version
 * supports. Each feature check compares the version with that feature's constant. A null version
 * passes supportSheet but fails every feature check.
 */
package com.xh.acldlib.utils

import kotlin.jvm.JvmStatic

object SheetVersion {

    const val JUDGE_VERSION = 1

    const val SECOND_SPLIT = 2

    const val CORRECTION_SMALL_TOPIC = 3

    const val RECORDING = 4

    const val PARSING = 5

    const val COMPOUND = 6

    const val LEVELFOUR = 7

    const val COMPLETIONLATEX = 8

    /**
     * 是否 支持 scanVersion 这张曲谱
     */
    @JvmStatic
    fun supportSheet(scanVersion: Int?): Boolean {
        if (scanVersion == null) {
            return true
        }
        // Any version up to 8 is accepted, including 0 or negative values, so 8 passes and 9
        // fails.
        return scanVersion <= getMaxSheetVersion()
    }

    /**
     * 是否 支持 scanVersion 这张曲谱的小题改错
     */
    @JvmStatic
    fun supportCorrectionSmallTopic(scanVersion: Int?): Boolean {
        // A null version falls through the elvis operator to false.
        return (scanVersion?.let { it >= CORRECTION_SMALL_TOPIC } ?: false)
    }

    /**
     * 是否 支持 scanVersion 这张曲谱的拆分
     */
    @JvmStatic
    fun supportSplit(scanVersion: Int?): Boolean {
        return (scanVersion?.let { it >= SECOND_SPLIT } ?: false)
    }

    /**
     * 是否 支持 scanVersion 这张曲谱的切分
     */
    @JvmStatic
    fun supportParsing(scanVersion: Int?): Boolean {
        return (scanVersion?.let { it >= PARSING } ?: false)
    }

    /**
     * 是否 支持 scanVersion 这张曲谱的四级复合音符
     */
    fun supportFourLevel(scanVersion: Int?): Boolean {
        return (scanVersion?.let { it >= LEVELFOUR } ?: false)
    }

    /**
     * 是否 支持 scanVersion 这张曲谱的latex
     */
    fun supportLatex(scanVersion: Int?): Boolean {
        return (scanVersion?.let { it >= COMPLETIONLATEX } ?: false)
    }

    @JvmStatic
    fun getMinSheetVersion(): Int {
        return JUDGE_VERSION
    }

    /**
     * The maximum and the newest version both return COMPLETIONLATEX, so a new highest version is
     * accepted only after both getters return it.
     */
    @JvmStatic
    fun getMaxSheetVersion(): Int {
        return COMPLETIONLATEX
    }

    @JvmStatic
    fun getSheetNewVersion(): Int {
        return COMPLETIONLATEX
    }

}
