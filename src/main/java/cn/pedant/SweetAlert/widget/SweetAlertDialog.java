/*
 * Builds an alert dialog from the alert_dialog layout and sends clicks on both buttons through one
 * listener, onClick, to an optional Ok弹出返回 callback. Set the callback and texts before showing;
 * the callback may stay unset.
 */
package cn.pedant.SweetAlert.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.df.zuowen.R;

/**
 * 警告信息框: title, text, a confirm button and an optional cancel button. Each button runs its
 * callback and closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int WARNING_TYPE = 3;

	TextView titleText;
	TextView contentText;
	Button confirmButton;
	Button cancelButton;
	Ok弹出返回 返回;

	public SweetAlertDialog(Context context, int type) {
		super(context, R.style.alert_dialog);
		setContentView(R.layout.alert_dialog);
		titleText = (TextView) findViewById(R.id.title_text);
		contentText = (TextView) findViewById(R.id.content_text);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		// Both buttons share this dialog as listener, so onClick tells them apart by comparing the
		// view with confirmButton.
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * May be left null; clicks then only dismiss the dialog.
	 */
	public void seton弹出返回(Ok弹出返回 返回) {
		this.返回 = 返回;
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	/**
	 * GONE, not INVISIBLE, so a hidden cancel button takes no room in the layout.
	 */
	public void showCancelButton(boolean show) {
		cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (返回 != null) {
			if (v == confirmButton) {
				返回.On确定();
			} else {
				返回.On取消();
			}
		}
		// Runs after the callback, so the callback still finds the dialog open.
		dismiss();
	}
}
