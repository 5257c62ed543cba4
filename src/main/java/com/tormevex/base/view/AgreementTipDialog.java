/*
 * Shows an agreement prompt as a DialogFragment that the user cannot dismiss by tapping outside or
 * pressing back. Callers fill the public fields through the setters before showing, and initViews
 * copies those values into the inflated layout when onCreateView runs. Two link views open fixed
 * web pages through ForwardHelper, each passing a string resource as the third argument. onStart
 * then configures the window and sizes it, defaulting to 80% of the screen width. show catches
 * IllegalStateException, so a show call that the fragment manager rejects only prints a stack
 * trace.
 */
package com.tormevex.base.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tormevex.base.ForwardHelper;
import com.tormevex.base.R;

public class AgreementTipDialog extends DialogFragment {
    public String title = "用户协议与隐私政策";
    public String content;
    public String cancelText = "取消";
    public String confirmText = "确定";
    public View.OnClickListener cancelListener;
    public View.OnClickListener commitListener;
    /**
     * True makes switchGroup visible and hides commitOnlyButton, and false does the reverse;
     * commitButton and commitOnlyButton both get commitListener, so either layout commits the same
     * way.
     */
    public boolean showSwitch = true;
    public static final String USER_AGREEMENT_URL = "https://app.example/legal/user-agreement.html";
    public static final String PRIVACY_POLICY_URL = "https://app.example/legal/privacy-policy.html";
    public TextView titleView;
    public TextView contentView;
    public Group switchGroup;
    public TextView cancelButton;
    public TextView commitButton;
    public TextView commitOnlyButton;
    /**
     * Zero means unset: onStart then stores 80% of the display width here, e.g. 864 px on a 1080
     * px screen, and later starts reuse that value.
     */
    public int dialogWidth = 0;

    /**
     * The Bundle stays empty; every setting lives in fields assigned after construction.
     */
    public static AgreementTipDialog newInstance() {
        Bundle args = new Bundle();
       AgreementTipDialog fragment = new AgreementTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view){
        this.titleView = view.findViewById(R.id.tip);
        TextView userAgreementView = view.findViewById(R.id.contentAgree);
        TextView userPrivacyView = view.findViewById(R.id.contentPrivacy);
        TextView contentText = view.findViewById(R.id.content);
        contentView = contentText;
        cancelButton = view.findViewById(R.id.btn_cancel);
        commitButton = view.findViewById(R.id.btn_commit);
        commitOnlyButton = view.findViewById(R.id.btn_commit_only);
        switchGroup = view.findViewById(R.id.switch_group);
        if (showSwitch) {
            switchGroup.setVisibility(View.VISIBLE);
            commitOnlyButton.setVisibility(View.GONE);
        } else {
            switchGroup.setVisibility(View.GONE);
            commitOnlyButton.setVisibility(View.VISIBLE);
        }
        // Fields are read only once, here, so setters called after the view exists do not change
        // what is shown.
        titleView.setText(title);
        contentView.setText(content);
        cancelButton.setText(cancelText);
        commitButton.setText(confirmText);
        // A listener left null leaves its button with no click handler.
        cancelButton.setOnClickListener(cancelListener);
        commitButton.setOnClickListener(commitListener);
        commitOnlyButton.setOnClickListener(commitListener);
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.openWebPage(getActivity(), USER_AGREEMENT_URL, getString(R.string.app_user_agreement_not_link));
            }
        });
        userPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.openWebPage(getActivity(), PRIVACY_POLICY_URL, getString(R.string.app_user_privacy_not_link));
            }
        });
        // Null or empty content dismisses the dialog after the views are already wired, and
        // onCreateView still returns the inflated view.
        if (TextUtils.isEmpty(content)) {
            this.dismiss();
            return;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_agreement_dialog_tip, container, false);
        // requestWindowFeature has to run before the window gets its content, which the fragment
        // sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // With both flags off, only the button listeners or an explicit dismiss call can close
            // the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // A transparent window background lets the layout's own background and shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            if(dialogWidth == 0){
                dialogWidth = (int) (0.8f * getActivity().getResources().getDisplayMetrics().widthPixels);
            }
            dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            // The platform title divider is looked up by name; on devices where this lookup yields
            // no view, the exception is caught and only printed.
            try {
                View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider",null,null));
                divider.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCommitListener(View.OnClickListener commitListener) {
        this.commitListener = commitListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The exception is printed rather than rethrown, so a rejected show does not reach the
        // caller.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
