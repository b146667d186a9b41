/*
 * Walks a view tree depth-first and calls the callback for every descendant, with each nested
 * group's children visited before the group itself.
 */
package com.xh.recognition;

import android.view.View;
import android.view.ViewGroup;

public class ViewLooper {


  public static void loopChildren(ViewGroup view, ViewChildLooper looper) {
    // A null root is not an error: the loop simply runs zero times.
    for (int i = 0; view != null && i < view.getChildCount(); i++) {
      View child = view.getChildAt(i);
      if (child instanceof ViewGroup) {
        loopChildren((ViewGroup) child, looper);
      }
      looper.looperChild(child);
    }
  }

  public interface ViewChildLooper {
    void looperChild(View child);
  }
}
