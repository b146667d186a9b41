/*
 * Resolves the modPlate text for one question. It reads it from the single-question correction
 * data first, and falls back to the whole correction data when that gives null or empty content.
 */
package com.xh.acldstu.module.work.v4.utils;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;

public class MpDataUtils {

    /**
     * 获取精批modPlate
     */
    private static String getMpByAllCorrect(String data) {
        AppMethodBeat.i(2448);
        // Null from readMpHandwriting is mapped to a null result rather than an exception.
        HandwritingBean mHandwritingBean = HandwritingBean.readMpHandwriting(data);
        String modPlate = mHandwritingBean == null ? null : mHandwritingBean.getContent();
        AppMethodBeat.o(2448);
        return modPlate;
    }

    /**
     * 获取单题mp
     */
    public static String getMpBySingleCorrect(String allCorrect, String singleCorrect) {
        AppMethodBeat.i(2450);
        HandwritingBean mHandwritingBean = HandwritingBean.readMpHandwriting(singleCorrect);
        String modPlate = mHandwritingBean == null ? null : mHandwritingBean.getContent();
        // 单题精批没有,取总精批
        if (TextUtils.isEmpty(modPlate)) {
            modPlate = getMpByAllCorrect(allCorrect);
        }
        AppMethodBeat.o(2450);
        return modPlate;
    }
}
