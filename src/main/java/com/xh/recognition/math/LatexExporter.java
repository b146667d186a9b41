/*
 * Exports the editor's content as LaTeX to an IOutputReceiver, optionally saving a PNG of it
 * first. execute hands exportLatexTask to the caller's executor. That task waits for the editor to
 * go idle, then posts exportTask to the handler. The exporting flag drops calls while an export is
 * running, and exportTask's finally block clears it and calls onEnd.
 */
package com.xh.recognition.math;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.myscript.iink.ConversionState;
import com.myscript.iink.Editor;
import com.myscript.iink.MimeType;
import com.myscript.iink.ParameterSet;
import com.xh.recognition.myscript.ImageLoader;
import com.xh.recognition.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class LatexExporter {
  private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
  /**
   * Bound to the looper of the thread that built the exporter, so exportTask runs there.
   */
  private final Handler handler = new Handler();
  private static final String TAG = "LatexExporter";
  private final ImageLoader imageLoader;
  private final Editor editor;
  private boolean exporting = false;
  private IOutputReceiver receiver;
  private MathExportConfig mMathExportConfig;
  private final ImagePainter mImagePainter = new ImagePainter();


  public LatexExporter(Editor editor, Context context) {
    this.editor = editor;
    imageLoader = new ImageLoader(editor, context.getCacheDir());
  }

  public void execute(ExecutorService executor, MathExportConfig config, IOutputReceiver receiver) {
    // A call made during an export returns without touching its receiver at all.
    if (exporting) return;
    this.receiver = receiver;
    if (editor == null) {
      // With no editor the receiver gets null at once, but onEnd is never called and exporting
      // stays false.
      receiver.receive(null);
      return;
    }
    mMathExportConfig = config;

    exporting = true;
    executor.execute(exportLatexTask);
  }


  private final Runnable exportTask = new Runnable() {
    @Override
    public void run() {
      String path = null;
      try {
        // An empty editor only logs. The finally block still reports onEnd.
        if (!editor.isEmpty(null)) {
          if (mMathExportConfig != null && mMathExportConfig.isExportLatexImg()) {
            String latexImgParentDir = mMathExportConfig.getLatexImgParentDir();
            if (FileUtils.createOrExistsDir(latexImgParentDir)) {
              String fileName = "myscript_latex_" + sdf.format(System.currentTimeMillis()) + ".png";
              File localFile = new File(latexImgParentDir, fileName);
              int count = 0;
              // Avoids overwriting a file from the same second. For example, a second export named
              // ..._05.png becomes ..._05(1).png.
              while (localFile.exists()) {
                count++;
                localFile = new File(latexImgParentDir, fileName.replace(".png", "(" + count + ").png"));
              }
              editor.getSupportedExportMimeTypes(null);
              ConversionState[] conversionStates = editor.getSupportedTargetConversionStates(null);
              // The editor is converted to its first supported target state before the image is
              // rendered.
              if (conversionStates.length > 0) {
                editor.convert(null, conversionStates[0]);
              }
              ParameterSet mParameterSet = editor.getEngine().createParameterSet();

              int exportImgResolution = mMathExportConfig.getExportImgResolution();
              // -1 leaves the engine's own resolution setting in place.
              if (exportImgResolution != -1) {
                Log.i(TAG, "export.image-resolution = " + exportImgResolution);
                mParameterSet.setNumber("export.image-resolution", exportImgResolution);
              }

              path = localFile.getAbsolutePath();
              editor.export_(editor.getRootBlock(), path, MimeType.PNG,mImagePainter, mParameterSet);
            }
          }
          Thread.sleep(20);
          // Set before the LaTeX export so write can wrap the image path. It is null when no image
          // was saved, which sends plain LaTeX.
          receiver.onExportLatexImg(path);
          editor.export_(null, receiver, MimeType.LATEX,mImagePainter);
        } else {
          Log.w(TAG, "editor is empty!");
        }
      } catch (Exception e) {
        e.printStackTrace();
        // On failure the receiver gets null. The finally block then clears the path, resets
        // exporting and calls onEnd.
        receiver.receive(null);
      } finally {
        exporting = false;
        receiver.onExportLatexImg(null);
        receiver.onEnd();
      }
    }
  };

  private final Runnable exportLatexTask = new Runnable() {
    @Override
    public void run() {
      // Drops any export still pending on the handler so only one is posted.
      handler.removeCallbacks(exportTask);
      mImagePainter.setImageLoader(imageLoader);
      // Blocks the executor thread, keeping the wait off the handler's thread.
      editor.waitForIdle();
      handler.post(exportTask);
    }
  };
}
