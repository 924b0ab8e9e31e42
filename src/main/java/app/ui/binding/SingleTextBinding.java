/*
 * Binds a layout whose root is itself a TextView, so there are no child lookups: inflate creates
 * the view and bind wraps the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIdsSecond;

public final class SingleTextBinding implements ViewBinding {
    private final TextView rootText;

    /**
     * Refers to the same object as the root, so getRoot and this field are interchangeable.
     */
    public final TextView textView;

    private SingleTextBinding(TextView rootText, TextView textView) {
        this.rootText = rootText;
        this.textView = textView;
    }

    @Override
    public TextView getRoot() {
        return rootText;
    }

    public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(ResourceIdsSecond.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleTextBinding bind(View rootView) {
        // Unlike bindings that search for children, this one checks for a null root explicitly,
        // with "rootView" as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        TextView textView = (TextView) rootView;

        return new SingleTextBinding((TextView) rootView, textView);
    }
}
