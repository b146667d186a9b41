/*
 * Shows toasts through ToastUtil using the application context held in XhBaseApplication.mContext,
 * so it can be called without an Activity. Overloads differ only in duration and in passing text
 * or a string resource.
 */
package com.xh.acldlib.utils;

import android.widget.Toast;

import com.xh.view.ToastUtil;
import com.xh.xhcore.common.base.XhBaseApplication;

public class ToastHelper {


	public static void showShort(CharSequence text) {
		// text is converted with toString, so null text throws NullPointerException here.
		ToastUtil.showToast(XhBaseApplication.mContext, text.toString(), Toast.LENGTH_SHORT);

	}

	public static void showShort(int resId) {
		// The resource is resolved to text here, so this overload follows the CharSequence path,
		// unlike showLong and show.
		CharSequence text = XhBaseApplication.mContext.getResources()
				.getText(resId);
		showShort(text);
	}

	public static void showLong(CharSequence text) {
		ToastUtil.showToast(XhBaseApplication.mContext, text, Toast.LENGTH_LONG);

	}

	public static void showLong(int resId) {
		ToastUtil.showToast(XhBaseApplication.mContext, resId, Toast.LENGTH_LONG);

	}

	public static void show(CharSequence text, int duration) {
		ToastUtil.showToast(XhBaseApplication.mContext, text, duration);

	}

	public static void show(int resId, int duration) {
		ToastUtil.showToast(XhBaseApplication.mContext, resId, duration);
	}

}
