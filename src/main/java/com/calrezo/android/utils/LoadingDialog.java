/*
 * Builds a full-screen loading dialog that shows a spinning image and an optional message, and
 * that the user cannot cancel. Builder.create(String) inflates the layout and starts the rotation
 * animation. It hides the message view when the text is empty, builds the dialog with the
 * loading_dialog style, and sizes its window to the display. The no-argument and resource-id
 * overloads both end in create(String). When the dialog is created, onCreate makes its window
 * non-focusable and removes the decor padding, then re-applies the window attributes set by the
 * builder.
 */
package com.calrezo.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rijutv.android.R;

/**
 * 网络加载中样式Dialog
 *
 */
public class LoadingDialog extends Dialog {
	/**
	 * Only the theme constructor assigns this; the other two constructors leave it null.
	 */
	private Context mContext;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Helper class for creating a custom dialog
	 *
	 */
	public static class Builder {
		private Context mContext;

		public Builder(Context context) {
			mContext = context;
		}


		/**
		 * Create the custom dialog
		 */
		public LoadingDialog create(String mesg) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View layout = inflater.inflate(R.layout.layout_loading_dialog, null);
			LinearLayout dialogView = layout.findViewById(R.id.dialog_view);
			// swallow clicks on the dialog content
			dialogView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			ImageView iv = layout.findViewById(R.id.img);
			TextView tipTextView = layout.findViewById(R.id.tipTextView);
			Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
			iv.startAnimation(rotateAnimation);
			// With an empty message the text view is GONE, so only the spinner is laid out.
			if (StringUtils.isEmpty(mesg)) {
				tipTextView.setVisibility(View.GONE);
			} else {
				tipTextView.setVisibility(View.VISIBLE);
				tipTextView.setText(mesg);
			}
			final LoadingDialog dialog = new LoadingDialog(mContext, R.style.loading_dialog);
			// The dialog ignores the back key and outside touches, so whoever shows it must also
			// dismiss it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			Window dialogWindow = dialog.getWindow();
			// getAttributes hands back the window's own parameter object, so these edits are kept
			// and are pushed to the window when onCreate calls setAttributes.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Uses the application context's display metrics rather than the builder's context, so
			// the window covers the full screen size in pixels.
			DisplayMetrics d = AppUtils.getContext().getResources().getDisplayMetrics();  //获取屏幕分辨率
			lp.width = d.widthPixels; // 宽度
			lp.height = d.heightPixels; // 高度
			lp.gravity = Gravity.CENTER;
			return dialog;
		}


		public LoadingDialog create() {
			return create("");
		}

		public LoadingDialog create(int msg) {
			// Resolves the string resource through the builder's context before delegating.
			return create((String) mContext.getText(msg));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog window does not take input focus.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		Window window = getWindow();
		if (window != null) {
			// Removing the decor padding lets the full-screen content reach the window edges.
			window.getDecorView().setPadding(0, 0, 0, 0);  //设置填充为0
			// Re-applying the window's own attributes commits the width, height and gravity that
			// Builder.create wrote into them.
			window.setAttributes(window.getAttributes());
		}
	}
}
