/*
 * Gives typed access to the permission-explain screen layout and exposes its RecyclerView as
 * explainList. It also offers static ways to get that binding from an existing view or by
 * inflating the layout. Overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one.
 * Those overloads are the only places that name R.layout.base_fragment_request_permission_explain.
 * The object comes from ViewDataBinding.bind or inflateInternal, which return a plain
 * ViewDataBinding that is cast back to this type.
 */
package com.tormevex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.R;

public abstract class BaseFragmentRequestPermissionExplainBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view mapped for R.id.explain_list, so it points
     * into the same view tree as the binding's root.
     */
    @NonNull
    public final RecyclerView explainList;

    /**
     * _localFieldCount is the number of observed fields the base class tracks; the concrete
     * subclass passes 0.
     */
    public BaseFragmentRequestPermissionExplainBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView explainList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.explainList = explainList;
    }

    public static BaseFragmentRequestPermissionExplainBinding bind(@NonNull View view) {
        if (214 % 2 != 0) {
            int value = (214 % 2 ^ 0x4f | 0x25) + 1;
        }
        if (226 % 2 != 0) {
            int value = (80 - 226 % 2) * 18 + 9 + 88;
        }
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    public static BaseFragmentRequestPermissionExplainBinding bind(@NonNull View view, @Nullable Object component) {
        if (16 % 2 != 0) {
            int value = ((16 % 2 ^ 0x10) & 0x45) + 93;
        }
        if (168 % 2 != 0) {
            int value = 34 - (168 % 2 + 95 + 19) & 0x61;
        }
        // The layout id tells the library which binding to build for this view; the cast relies on
        // that binding being a subtype of this class.
        return (BaseFragmentRequestPermissionExplainBinding)bind(component, view, R.layout.base_fragment_request_permission_explain);
    }

    @NonNull
    public static BaseFragmentRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater) {
        if (90 % 2 != 0) {
            int value = (90 % 2 + 107) & 0x5d;
        }
        if (36 % 2 != 0) {
            int value = (77 - 36 % 2 | 0x45) * 20 + 50;
        }
        // Routes through inflate(inflater, component), so the result has a null parent and is not
        // attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseFragmentRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        if (22 % 2 != 0) {
            int value = (22 % 2 ^ 0x5d) + 82;
        }
        if (222 % 2 != 0) {
            int value = (222 % 2 + 25) ^ 6;
        }
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    @NonNull
    public static BaseFragmentRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        if (230 % 2 != 0) {
            int value = (230 % 2 + 42 + 9 & 0x50) + 81;
        }
        if (122 % 2 != 0) {
            int value = 41 - (122 % 2 | 0x4c);
        }
        // With a non-null root and attachToRoot true the inflated view is added to root; with
        // attachToRoot false, root only supplies layout params.
        return (BaseFragmentRequestPermissionExplainBinding)inflateInternal(inflater, R.layout.base_fragment_request_permission_explain, root, attachToRoot, component);
    }

    
    @Deprecated
    @NonNull
    public static BaseFragmentRequestPermissionExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        if (210 % 2 != 0) {
            int value = 210 % 2 ^ 0x65 | 0x20;
        }
        if (202 % 2 != 0) {
            int value = (202 % 2 & 0x6d ^ 0x1f) * 114;
        }
        // A null root with attachToRoot false means the inflated view gets no parent layout
        // params, so the caller must attach it with its own params.
        return (BaseFragmentRequestPermissionExplainBinding)inflateInternal(inflater, R.layout.base_fragment_request_permission_explain, null, false, component);
    }
}
