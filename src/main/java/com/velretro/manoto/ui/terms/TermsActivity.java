/*
 * Screen with two swipeable tabs, privacy at index 0 and terms at index 1. Each tab is an
 * HtmlFragment given the remote address from the injected urls object, with an English asset as
 * fallback. Until the user agrees, the drawer is locked, the options menu is hidden and an agree
 * button is shown. Tapping the button records agreement, starts the splash screen and closes this
 * one. Links tapped in either page go to the pager adapter, which switches tabs, opens feedback,
 * composes an email or opens a browser.
 */
package com.velretro.manoto.ui.terms;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.DrawerActivity;
import com.velretro.manoto.ui.splash.SplashActivity;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.BaseUrlInterceptor;
import com.velretro.manoto.util.UrlBrowser;

public class TermsActivity extends DrawerActivity {
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.agreeButton) Button agreeButton;

    BaseUrlInterceptor urls;

    @Override
    protected int getLayoutResource() {
        return R.layout.terms;
    }

    private void acceptTerms() {
        // Stored before leaving, so the next visit to this screen hides the button and lets the
        // menu show.
        progressStore.setTermsAgreed(true);
        startActivity(SplashActivity.createIntent(getActivity()));
        // Finishing removes this screen from the back stack, so Back from splash does not return
        // to the terms.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the adapter is built, because getItem reads urls for both
        // page addresses.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        setTitle(getString(R.string.drawer_terms_priv));
        if (progressStore.isTermsAgreed()) {
            agreeButton.setVisibility(View.GONE);
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            setDrawerUnlocked(false);
            agreeButton.setOnClickListener(view -> acceptTerms());
        }
        pagerAdapter = new TermsPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        tabs.setupWithViewPager(viewPager);
        // Opens on the terms tab rather than the privacy tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown until the terms are agreed.
        if (progressStore.isTermsAgreed()) {
            return super.onPrepareOptionsMenu(menu);
        }
        return false;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, TermsActivity.class);
    }

    @Override
    protected int getDrawerItemId() {
        return 12;
    }

    @Override
    protected boolean isUpgradeMessageAllowed() {
        return false;
    }

    TermsPagerAdapter pagerAdapter;

    /**
     * Caches each fragment in a field so that repeated getItem calls for a position reuse one
     * instance, and acts as the link handler for both fragments.
     */
    private class TermsPagerAdapter extends android.support.v13.app.FragmentPagerAdapter implements HtmlFragment.UrlHandler {
        private HtmlFragment termsFragment;
        private HtmlFragment privacyFragment;
        private String mailtoPrefix = "mailto:";

        TermsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1, which with a count of 2 means 0, yields the privacy page.
            switch (position) {
                case 1:
                    if (termsFragment == null) {
                        termsFragment = HtmlFragment.newInstance(urls.getTermsUrl(), "terms_en.htm");
                        termsFragment.setUrlHandler(this);
                    }
                    return termsFragment;
                default:
                    if (this.privacyFragment == null) {
                        this.privacyFragment = HtmlFragment.newInstance(urls.getPrivacyUrl(), "privacy_en.htm");
                        this.privacyFragment.setUrlHandler(this);
                    }
                    return this.privacyFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 1) {
                return getString(R.string.terms_title);
            }
            return getString(R.string.privacy_title);
        }

        @Override
        public boolean handleUrl(String url) {
            timber.log.Timber.d("handleUrl(url:%s)", url);
            if (url.contains("privacy-policy")) {
                //Load privacy tab
                viewPager.setCurrentItem(0);
            } else if (url.contains("contact-us")) {
                //Load contact us
                sendFeedback();
            } else if (url.contains(mailtoPrefix)) {
                url = url.substring(url.indexOf(mailtoPrefix) + mailtoPrefix.length());
                timber.log.Timber.d("Found mailto: %s", url);
                String title = getString(R.string.feedback_choose);
                AppUtils.sendEmail(getActivity(), title, url, "", "");
            } else {
                UrlBrowser.browseTo(getActivity(), url);
            }
            return true;
        }
    }
}
