/*
 * Checks PhotoView's tap reporting. A tap on the drawn picture reports its position as fractions
 * of the picture's width and height, and a tap beside it goes to the outside listener. Both cases
 * are checked before and after zooming.
 */
package com.xh.acldlib.image.photoview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewTest {

    @Test
    public void tapsAreReportedOnOrBesideThePictureAsItIsZoomed() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        // A 100x50 picture in the 200x200 view laid out below fits at scale 2, so it spans
        // 200x100.
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        view.layout(0, 0, 200, 200);
        List<String> taps = new ArrayList<>();
        view.setOnPhotoTapListener((v, x, y) -> taps.add("in " + x + "," + y));
        view.setOnOutsidePhotoTapListener(v -> taps.add("out"));

        // fitted: the 2:1 picture fills the width and sits in the middle, rows 50..150
        view.handleTap(100, 100);
        // Row 10 is above row 50, so this tap is outside. The tap at (100,100) before it gives
        // x=100/200=0.5 and y=(100-50)/100=0.5.
        view.handleTap(100, 10);
        // zoomed twice around the centre it covers rows 0..200
        view.setScale(2f);
        // At scale 2 the picture is 400x200 around the centre, spanning x -100..300 and rows
        // 0..200. So (100,10) gives x=(100+100)/400=0.5 and y=10/200=0.05.
        view.handleTap(100, 10);

        assertEquals("[in 0.5,0.5, out, in 0.5,0.05]", taps.toString());
    }
}
