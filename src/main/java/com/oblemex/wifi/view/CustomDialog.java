/*
 * Builds a two-button dialog on the CustomDialog style. Builder collects the title, message,
 * button texts and listeners, and create hands them to setContent. setContent inflates the layout,
 * fills its views and wires each button through setButton. Subclasses can call setContent from
 * their own constructor instead of using Builder. Both buttons are wired whether or not a text was
 * given.
 */
package com.oblemex.wifi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;

/**
 * Dialog with a title, a message and up to two buttons. A button closes the dialog first, then
 * calls its listener (if any) with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	/**
	 * Fills the layout base_cunstom_dialog.
	 */
	protected void setContent(String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		// Inflated with no parent, so the root's layout_ attributes are not applied until
		// setContentView attaches it.
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.base_cunstom_dialog, null);
		((TextView) layout.findViewById(R.id.dlg_title)).setText(title);
		((TextView) layout.findViewById(R.id.dlg_message)).setText(message);
		setButton((TextView) layout.findViewById(R.id.positiveButton), positiveText,
				positiveListener, DialogInterface.BUTTON_POSITIVE);
		setButton((TextView) layout.findViewById(R.id.negativeButton), negativeText,
				negativeListener, DialogInterface.BUTTON_NEGATIVE);
		setContentView(layout);
	}

	private void setButton(TextView button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the dialog closes even when the listener is null or
				// throws.
				dismiss();
				if (listener != null) {
					// which is BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), so a single listener
					// can serve both buttons.
					listener.onClick(CustomDialog.this, which);
				}
			}
		});
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		/**
		 * A null listener just closes the dialog.
		 */
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog from the current fields. Fields never set stay null and
		 * show as empty texts.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setContent(title, message, positiveText, positiveListener, negativeText, negativeListener);
			return dialog;
		}
	}

}
