/*
 * Links TermsActivity's pager, tab strip and agree button to the views with those ids, after the
 * base-activity binding has done its own fields. unbind clears these fields and then the base
 * ones, and fails if it is called twice.
 */
package com.velretro.manoto.ui.terms;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class TermsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TermsActivity target;

    public TermsActivity_ViewBinding(TermsActivity target, View source) {
        // The base binding runs first, so the base fields are set before these three.
        super(target, source);
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agreeButton, "field 'agreeButton'", Button.class);
    }

    @Override
    public void unbind() {
        TermsActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.viewPager = null;
            target.tabs = null;
            target.agreeButton = null;
            // The base fields are released only after this class's own fields, and only on the
            // first call.
            super.unbind();
            return;
        }
        // Reached when an earlier unbind has already nulled target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
