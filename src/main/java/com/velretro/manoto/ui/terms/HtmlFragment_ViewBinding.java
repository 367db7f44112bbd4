/*
 * Connects HtmlFragment's two view fields to the views with matching ids in a layout, and clears
 * them again on unbind; a second unbind is an error.
 */
package com.velretro.manoto.ui.terms;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class HtmlFragment_ViewBinding implements Unbinder {
    private HtmlFragment target;

    public HtmlFragment_ViewBinding(HtmlFragment target, View source) {
        this.target = target;
        // Throws if the id is missing from source or the view is not of the given type, and names
        // the field in the message.
        target.webTextView = Utils.findRequiredViewAsType(source, R.id.webTextView, "field 'webTextView'", TextView.class);
        target.textWebScroller = Utils.findRequiredViewAsType(source, R.id.textWebScroller, "field 'textWebScroller'", ScrollView.class);
    }

    @Override
    public void unbind() {
        HtmlFragment target = this.target;
        // target is nulled before the fields are cleared, so a second call falls through to the
        // exception.
        if (target != null) {
            this.target = null;
            target.webTextView = null;
            target.textWebScroller = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
