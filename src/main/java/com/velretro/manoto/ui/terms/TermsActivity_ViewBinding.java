package com.velretro.manoto.ui.terms;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the pager, tabs and button, and relies on the base binding for the inherited views.
 */
public class TermsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TermsActivity target11;

    public TermsActivity_ViewBinding(TermsActivity target11, View source) {
        super(target11, source);
        this.target11 = target11;
        target11.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target11.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target11.agreeButton = Utils.findRequiredViewAsType(source, R.id.agreeButton, "field 'agreeButton'", Button.class);
    }

    @Override
    public void unbind() {
        // The own fields are cleared before the base unbind runs. A second call throws.
        TermsActivity target11 = this.target11;
        if (target11 != null) {
            this.target11 = null;
            target11.viewPager = null;
            target11.tabs = null;
            target11.agreeButton = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
