/*
 * Captures everything a password dialog's submit button needs: the activity, message view,
 * submitter, three input fields, the dialog and a reset flag. On click it hands them all, with the
 * clicked view, to SettingsActivity.onPasswordSubmitClick.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/** 监听器：按钮点击监听器 */
public final class SettingsPasswordClickListener implements View.OnClickListener {
	/**
	 * Flag chosen by whoever builds this listener; it is passed through unchanged to the handler
	 * on every click.
	 */
	public final boolean resetMode;
	public final EditText confirmInput;
	public final EditText oldPasswordInput;
	public final EditText newPasswordInput;
	public final TextView messageView;
	public final AlertDialog dialog;
	public final SettingsActivity activity;
	/**
	 * Caller-supplied strategy; SettingsYouthPasswordListener is one implementation, so the
	 * handler can submit through it without knowing the concrete type.
	 */
	public final SettingsActivity.YouthPasswordSubmitter submitter;
	public SettingsPasswordClickListener(SettingsActivity activity, TextView messageView, SettingsActivity.YouthPasswordSubmitter submitter, EditText oldPasswordInput, EditText newPasswordInput, EditText confirmInput, AlertDialog dialog, boolean resetMode) {
		this.activity = activity;
		this.messageView = messageView;
		this.submitter = submitter;
		this.oldPasswordInput = oldPasswordInput;
		this.newPasswordInput = newPasswordInput;
		this.confirmInput = confirmInput;
		this.dialog = dialog;
		this.resetMode = resetMode;
	}
	@Override
	public final void onClick(View view) {
		// Arguments follow the constructor's order with the clicked view appended last, and the
		// same dialog and inputs are reused on repeated clicks.
		SettingsActivity.onPasswordSubmitClick(activity, messageView, submitter, oldPasswordInput, newPasswordInput, confirmInput, dialog, resetMode, view);
	}
}
