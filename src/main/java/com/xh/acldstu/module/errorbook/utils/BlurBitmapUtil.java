/*
 * Returns a blurred copy of a bitmap using RenderScript's intrinsic Gaussian blur on four-byte
 * pixels; the source bitmap is only read, and a new ARGB_8888 bitmap of the same size receives the
 * result.
 */
package com.xh.acldstu.module.errorbook.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class BlurBitmapUtil {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        AppMethodBeat.i(1332);
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; values outside that range make
        // setRadius throw.
        blurScript.setRadius(radius);

        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        allOut.copyTo(outBitmap);


        rs.destroy();

        AppMethodBeat.o(1332);
        return outBitmap;
    }
}
