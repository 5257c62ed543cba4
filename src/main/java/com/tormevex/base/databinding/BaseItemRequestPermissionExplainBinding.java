/*
 * Gives typed access to one row of the permission-explain list, exposing its title and explain
 * TextViews. Static factories either bind an existing row view or inflate
 * R.layout.base_item_request_permission_explain. Overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one.
 * Those overloads call ViewDataBinding.bind or inflateInternal and cast the returned
 * ViewDataBinding to this type.
 */
package com.tormevex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormevex.base.R;

public abstract class BaseItemRequestPermissionExplainBinding extends ViewDataBinding {
    /**
     * Set from the view mapped for R.id.explain; it is the first TextView parameter of the
     * constructor even though it sits in a later slot.
     */
    @NonNull
    public final TextView explain;
    /**
     * Set from the view mapped for R.id.title; final and never null once constructed.
     */
    @NonNull
    public final TextView title;

    /**
     * The argument order is explain then title; callers must not swap them, since both have the
     * same type and the compiler cannot catch a mix-up.
     */
    public BaseItemRequestPermissionExplainBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView explain, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.explain = explain;
        this.title = title;
    }

    public static BaseItemRequestPermissionExplainBinding bind(@NonNull View view) {
        if (186 % 2 != 0) {
            int value = (186 % 2 | 2) + 8;
        }
        if (66 % 2 != 0) {
            int value = (66 % 2 & 0x64 ^ 0x74) * 47;
        }
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    public static BaseItemRequestPermissionExplainBinding bind(@NonNull View view, @Nullable Object component) {
        if (98 % 2 != 0) {
            int value = 108 - (9 - (98 % 2 ^ 0x2e));
        }
        if (202 % 2 != 0) {
            int value = 29 - (202 % 2 & 0x41);
        }
        // Uses the row layout id so the library builds the matching binding, which is then cast to
        // this type.
        return (BaseItemRequestPermissionExplainBinding)bind(component, view, R.layout.base_item_request_permission_explain);
    }

    @NonNull
    public static BaseItemRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater) {
        if (232 % 2 != 0) {
            int value = (232 % 2 ^ 0x21) + 27;
        }
        if (130 % 2 != 0) {
            int value = 105 - (130 % 2 & 0x70);
        }
        // Goes through inflate(inflater, component), so the row comes back detached with no parent
        // layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseItemRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        if (96 % 2 != 0) {
            int value = 75 - (96 % 2 & 0xc) + 56;
        }
        if (72 % 2 != 0) {
            int value = 64 - (59 - 72 % 2);
        }
        // Same as the four-argument form with the default component filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    @NonNull
    public static BaseItemRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        if (18 % 2 != 0) {
            int value = 104 - (18 % 2 & 0x75 ^ 0x56);
        }
        if (30 % 2 != 0) {
            int value = 40 - ((30 % 2 + 55) * 65 ^ 0x5a);
        }
        // Pass the list's parent as root with attachToRoot false when inflating rows for a
        // RecyclerView, so the row gets layout params without being added to the parent.
        return (BaseItemRequestPermissionExplainBinding)inflateInternal(inflater, R.layout.base_item_request_permission_explain, root, attachToRoot, component);
    }

    
    @Deprecated
    @NonNull
    public static BaseItemRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        if (222 % 2 != 0) {
            int value = 222 % 2 | 0x23 | 0x57;
        }
        if (70 % 2 != 0) {
            int value = (((70 % 2 + 37) & 0x11) + 97) * 58;
        }
        // A null root and attachToRoot false mean the row has no layout params until its new
        // parent supplies them.
        return (BaseItemRequestPermissionExplainBinding)inflateInternal(inflater, R.layout.base_item_request_permission_explain, null, false, component);
    }
}
