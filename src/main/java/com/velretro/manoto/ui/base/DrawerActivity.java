/*
 * Base activity that builds a navigation drawer on creation, routes taps to other screens and
 * keeps the current screen's item highlighted. A tap stores the target Intent in pendingIntent and
 * closes the drawer; onDrawerClosed then starts it, so the new screen opens only after the close
 * animation. selectedDrawerId is reset in onResume, and a second tap on the same item just closes
 * the drawer. Subclasses report their own item through getDrawerItemId: ids below 10 are main list
 * items, higher ones sticky footer items.
 */
package com.velretro.manoto.ui.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.mikepenz.materialdrawer.DrawerBuilder;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.velretro.manoto.R;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.ui.ireporter.ReporterListActivity;
import com.velretro.manoto.ui.myprogrammes.MyProgrammesActivity;
import com.velretro.manoto.ui.news.NewsListActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.schedule.ScheduleActivity;
import com.velretro.manoto.ui.search.SearchListActivity;
import com.velretro.manoto.ui.settings.SettingsActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.terms.TermsActivity;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.UiUtils;

/**
 * Registers itself as the drawer listener so it can act when the drawer closes or opens.
 */
public abstract class DrawerActivity extends BaseActivity implements com.mikepenz.materialdrawer.Drawer.OnDrawerListener {

    /**
     * Assigned only at the end of onCreate, so any method touching it must run after that.
     */
    com.mikepenz.materialdrawer.Drawer drawer;
    /**
     * Target waiting for the drawer to finish closing; it is cleared once started and again on
     * every resume.
     */
    private Intent pendingIntent;

    /**
     * Identifier of the screen's own drawer item, set on each resume, or of the item tapped since;
     * 50 matches no item.
     */
    private long selectedDrawerId = 50;

    /**
     * Identifier of the drawer item to highlight for this screen, or 50 for none.
     */
    protected abstract int getDrawerItemId();

    private String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * On failure the exception's message, which may be null, is used instead of a version, so the
     * feedback text shows the error.
     */
    private String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            timber.log.Timber.e(e, e.getMessage());
            return e.getMessage();
        }
    }

    /**
     * The manufacturer is prefixed only when the model doesn't already start with it, and the
     * check is case-sensitive, e.g. maker M with model M 10 yields M 10, while model Z1 yields the
     * capitalised maker plus Z1.
     */
    public String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        if (!model.startsWith(manufacturer)) {
            return AppUtils.capitalize(manufacturer) + " " + model;
        }
        return model;
    }

    /**
     * Closes the drawer and opens an e-mail chooser for sending feedback.
     */
    protected void sendFeedback() {
        drawer.closeDrawer();//close on selection of menu
        final String chooserTitle = getString(R.string.feedback_choose);
        final String info = getString(R.string.feedback_subject,
                getDeviceName(), getAndroidVersion(), getAppVersion());

        // The 300 ms delay lets the drawer close before the mail chooser appears.
        drawer.getDrawerLayout().postDelayed(() -> AppUtils.sendEmail(DrawerActivity.this, chooserTitle, "feedback@mail.example",
                info, ""), 300);
    }


    /**
     * When locked, the drawer stays closed and the toolbar's navigation button acts as back
     * instead of opening it.
     */
    protected void setDrawerUnlocked(boolean unlocked) {
        DrawerLayout v = drawer.getDrawerLayout();
        if (unlocked) {
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(v1 -> drawer.openDrawer());
            }
            v.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            v.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(v1 -> onBackPressed());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withToolbar(toolbar);
        //setup drawer header
        drawerBuilder.withHeader(R.layout.drawer_header);

        // Taps don't close the drawer here; selectDrawerItem closes it, so a queued intent starts
        // from onDrawerClosed.
        drawerBuilder.withCloseOnClick(false);
        drawerBuilder.withTranslucentStatusBar(false);
        drawerBuilder.withHeaderDivider(false);
        drawerBuilder.withHeaderPadding(false);
        drawerBuilder.withStickyFooterShadow(false);


        // Main item ids stay below 10, which onResume relies on to choose setSelection over the
        // sticky footer.
        drawerBuilder.addDrawerItems(
                new PrimaryDrawerItem().withIdentifier(2L).withName(R.string.drawer_shows).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_manoto_programmes)).withIconTintingEnabled(true),
                new PrimaryDrawerItem().withIdentifier(3L).withName(R.string.drawer_live).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_live_tv_24dp)).withIconTintingEnabled(true),
                new PrimaryDrawerItem().withIdentifier(5L).withName(R.string.drawer_schedule).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_manoto_schedule)).withIconTintingEnabled(true),
                new PrimaryDrawerItem().withIdentifier(6L).withName(R.string.drawer_my_programmes).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_manoto_myprogrammes)).withIconTintingEnabled(true),
                new PrimaryDrawerItem().withIdentifier(7L).withName(R.string.drawer_ireporter).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_manoto_ireporter)).withIconTintingEnabled(true),
                new PrimaryDrawerItem().withIdentifier(8L).withName(R.string.drawer_news).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_manoto_news)).withIconTintingEnabled(true),
                new DividerDrawerItem(), //divider
                new PrimaryDrawerItem().withIdentifier(9L).withName(R.string.drawer_feedback).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_mail_outline_24dp)).withIconTintingEnabled(true)
        );

        // Footer ids are 10 or above, matching the footer branch in onResume.
        drawerBuilder.addStickyDrawerItems(
                new SecondaryDrawerItem().withIdentifier(11L).withName(R.string.drawer_settings).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_manoto_settings)).withIconTintingEnabled(true),
                new SecondaryDrawerItem().withIdentifier(12L).withName(R.string.drawer_terms_priv).withIcon(UiUtils.getDrawableCompat(getActivity(), R.drawable.ic_manoto_info)).withIconTintingEnabled(true)
        );


        // Returning true stops the library's default click handling.
        drawerBuilder.withOnDrawerItemClickListener((view, position, iDrawerItem) -> {
            selectDrawerItem(iDrawerItem.getIdentifier());
            //true if we have consumed the event
            return true;
        });

        drawerBuilder.withOnDrawerListener(this);
        drawerBuilder.withDrawerWidthDp(248);
        // -1 selects nothing at build time; onResume sets the real highlight.
        drawerBuilder.withSelectedItem(-1L);
        drawer = drawerBuilder.build();
        drawer.getSlider().setBackgroundResource(R.drawable.drawer_gradient);
        drawer.getStickyFooter().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Clearing after the start keeps a later close, e.g. a swipe, from launching the same
        // screen again.
        if (pendingIntent != null) {
            startActivity(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        // Hides any soft keyboard so it does not cover the open drawer.
        UiUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        int drawerId = getDrawerItemId();
        if (drawerId != 50) { //50 means no item to highlight
            // Clears the old highlight before marking this screen's item.
            drawer.deselect();
            //highlighted item
            if (drawerId < 10) {
                drawer.setSelection(drawerId);
            } else {
                // false keeps the click listener from firing, which would otherwise route into
                // selectDrawerItem.
                drawer.setStickyFooterSelection(drawerId, false);
            }
            // Redraws the list so the highlight change becomes visible.
            drawer.getRecyclerView().getAdapter().notifyDataSetChanged();
        }
        // Drops an intent queued before the pause if the drawer never reported closing.
        pendingIntent = null;
        // Only this screen's own item is current again, so an item tapped before the pause opens
        // its screen (or the feedback mail) once more.
        selectedDrawerId = drawerId;
    }



    //To define the item clicked on the side menu
    private void selectDrawerItem(long id) {
        // Covers the current screen's item and the last item tapped since resume; both only close
        // the drawer.
        if (id == selectedDrawerId) {
            drawer.closeDrawer();
            return;
        }

        switch ((int) id) {
            case 2:
                openAfterDrawerClose(ShowListActivity.newIntent(getActivity()));
                break;
            case 3:
                // Live needs KitKat or later. Older versions get a dialog naming the OS version,
                // and the drawer stays open because nothing closes it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    showMessageDialog(getString(R.string.sorry_live_jelly, AppUtils.getOsVersion(false)));
                } else {
                    openAfterDrawerClose(EpisodePlayerActivity.createIntent(getActivity(), (ScheduleEpisode) null, null));
                }
                break;
            case 4:
                openAfterDrawerClose(SearchListActivity.createIntent(getActivity()));
                break;
            case 5:
                openAfterDrawerClose(ScheduleActivity.newIntent(getActivity()));
                break;
            case 6:
                openAfterDrawerClose(MyProgrammesActivity.createIntent(getActivity()));
                break;
            case 7:
                openAfterDrawerClose(ReporterListActivity.newIntent(getActivity()));
                break;
            case 8:
                openAfterDrawerClose(NewsListActivity.newIntent(getActivity()));
                break;
            case 9:
                // Feedback closes the drawer itself and posts the chooser, leaving pendingIntent
                // unset.
                sendFeedback();
                break;
            case 11:
                openAfterDrawerClose(SettingsActivity.newIntent(getActivity()));
                break;
            case 12:
                openAfterDrawerClose(TermsActivity.newIntent(getActivity()));
                break;
            default:
                // Unknown ids only show a toast; the drawer stays open.
                showToast("Didn't recognise this: " + id);
        }
        // Stored even for unknown ids and for feedback, so tapping the same item again before this
        // screen resumes just closes the drawer.
        selectedDrawerId = id;
    }

    private void openAfterDrawerClose(Intent newIntent) {
        // Overwrites any earlier target, so only the last tap before the close takes effect.
        pendingIntent = newIntent;
        drawer.closeDrawer();
    }
}
