/*
 * ButterKnife binding for the downloads fragment. The constructor finds the list and the empty
 * message in the inflated view and assigns them to the fragment, failing if either is missing or
 * has the wrong type. unbind clears both fields and throws IllegalStateException on a second call.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.widget.RecyclerViewWithEmpty;

public class MyDownloadsFragment_ViewBinding implements Unbinder {
    private MyDownloadsFragment target;

    public MyDownloadsFragment_ViewBinding(MyDownloadsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewWithEmpty.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyDownloadsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyView = null;
    }
}
