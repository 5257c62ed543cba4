/*
 * A text field that hides its hint while the user is working in it and puts the hint back when
 * focus leaves. A focus listener and a click listener both call setHint. The keepHint flag makes
 * the first focus change after construction restore the hint instead of clearing it.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class EditTextWithXiaoYou extends EditText {

    public Context context;
    public CharSequence originalHint;
    /**
     * Stays true only until the first focus change. After that, every focus gain clears the hint.
     */
    public boolean keepHint = true;


    public EditTextWithXiaoYou(Context context) {
        super(context);
        this.context = context;
        initListeners();

    }

    public EditTextWithXiaoYou(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initListeners();

        // Read after super has applied the XML attributes, so this holds the hint declared in
        // layout.
        this.originalHint = getHint();
    }

    public EditTextWithXiaoYou(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListeners();

        this.originalHint = getHint();
    }

    public final void initListeners() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Trace: the first focus gain takes the else branch because keepHint is still
                // true, so it restores the hint and then clears the flag. Later gains blank the
                // hint, and any loss restores it.
                if (hasFocus == true && !keepHint) {
                    setHint("");
                } else {
                    setHint(originalHint);
                }

                keepHint = false;
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap clears the hint even on the first focus. The focus change that a touch
                // triggers runs before the click, so its restore is immediately overwritten here.
                setHint("");
            }
        });

    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
