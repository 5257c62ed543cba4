/*
 * DialogFragment that asks an age question with two buttons and reports the answer through an
 * OnAgeConfirmedListener. onCreateView inflates the layout, then onViewCreated wires the agree
 * button to finishWithResult(true) and the disagree button to finishWithResult(false) through the
 * two small listener classes. onCreate makes it non-cancelable, so back presses and outside
 * touches do not close it; it closes only when the listener returns true. Clicks before
 * setListener is called do nothing.
 */
package com.zenmeria.erguo.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenmeria.erguo.R;

public class YouthAgreementDialog extends DialogFragment {

    /**
     * The boolean return lets the host reject an answer; returning false keeps the dialog on
     * screen.
     */
    public interface OnAgeConfirmedListener {
        boolean onConfirm(boolean isU14);
    }

    public OnAgeConfirmedListener listener;

    public static void onAgreeClicked(YouthAgreementDialog dialog, View view) {
        dialog.finishWithResult(true);
    }

    public static void onDisagreeClicked(YouthAgreementDialog dialog, View view) {
        dialog.finishWithResult(false);
    }

    /**
     * Sets no arguments Bundle, and the listener lives only in a field, so it must be set again on
     * any new instance.
     */
    public static YouthAgreementDialog newInstance() {
        return new YouthAgreementDialog();
    }

    public void setListener(OnAgeConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_youth_agreement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView btnAgree = view.findViewById(R.id.btnAgree);
        TextView btnDisagree = view.findViewById(R.id.btnDisagree);

        btnAgree.setOnClickListener(new AgreeClickListener(this));
        btnDisagree.setOnClickListener(new DisagreeClickListener(this));
    }

    // The dialog is dismissed only when the listener accepts the answer
    public final void finishWithResult(boolean isU14) {
        // Reads the field once so the null check and the call use the same reference.
        OnAgeConfirmedListener listener = this.listener;
        if (listener != null && listener.onConfirm(isU14)) {
            dismiss();
        }
    }
}
