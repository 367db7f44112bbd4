/*
 * Static helpers for unit conversion, screen and system-bar measurement, padding, margin and size
 * edits, fades, touch-area expansion and number formatting. Several build on each other: the
 * navigation-bar helpers subtract the app's display size from getRealScreenSize, and fitSize
 * relies on the two ratio helpers. applyStatusBarPadding installs StatusBarPadListener, which
 * calls back into getStatusBarHeight and setPaddingSide. fadeView hands its fade-out ending to
 * HideViewRunnable. The side codes 1, 2, 3 and 4 mean left, right, top and bottom.
 */
package com.velretro.manoto.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import butterknife.ButterKnife;

import com.velretro.manoto.R;

import timber.log.Timber;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Locale;

public final class UiUtils {

    /**
     * Density is densityDpi divided by DENSITY_DEFAULT (160), read from system resources rather
     * than a context; at 480 dpi the density is 3, so 75 px becomes 25 dp.
     */
    public static float pxToDp(float px) {
        Resources systemResources = Resources.getSystem();
        DisplayMetrics metrics = systemResources.getDisplayMetrics();
        float dpi = metrics.densityDpi;
        float density = (dpi / DisplayMetrics.DENSITY_DEFAULT);
        return px / density;
    }

    public static int getScreenHeight(Context context) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * On success the value is the platform dimension in pixels. If the identifier is not found,
     * getDimensionPixelSize throws, the catch logs it, and pxToDp(25) is kept; at density 3 that
     * is about 8.33, truncated to 8 on return.
     */
    public static int getStatusBarHeight(Context context) {
        // fallback value used when the system dimension can't be read
        float result = UiUtils.pxToDp(25);
        if(context!=null) {
            try {
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                result = resources.getDimensionPixelSize(resourceId);
                // note that this result will be in pixels
            } catch (Throwable e) {
                Timber.w(e, "Error getting status bar height");
            }
        }
        return (int)result;
    }

    public static int getShortestScreenSide(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static void hideKeyboard(Activity activity) {
        // Uses the decor view's window token, so no particular view needs to hold focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideKeyboardDelayed(Activity activity, int delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new HideKeyboardRunnable(activity), delay);
    }

    /**
     * Rounds dp times density; 8 dp at density 2.625 gives 21 px.
     */
    public static int dpToPx(int dp) {
        Resources systemResources = Resources.getSystem();
        DisplayMetrics dm = systemResources.getDisplayMetrics();
        return Math.round(dp * dm.density);
    }

    /**
     * Multiplies before dividing to keep integer precision: (1920, 1080, 540) gives 540 * 1920 /
     * 1080 = 960. A zero unscaledValue throws ArithmeticException, and large products can exceed
     * int range.
     */
    public static int scaleByRatio(int scaledValue, int unscaledValue, int unscaledCap) {
        return (unscaledCap * scaledValue) / unscaledValue;
    }

    /**
     * Inverse of scaleByRatio: (1920, 1080, 960) gives 1080 * 960 / 1920 = 540; a zero scaledValue
     * throws ArithmeticException.
     */
    public static int scaleByRatioInverse(int scaledValue, int unscaledValue, int unscaledCap) {
        // unscaledCap = X * (scaledValue / unscaledValue) -> X = (unscaledValue * unscaledCap) / scaledValue;
        return (unscaledValue * unscaledCap) / scaledValue;
    }

    /**
     * Fits width x height inside the box while keeping its aspect ratio. It first fills the
     * height; if that is too wide, it fills the width instead. For 1920x1080 in 800x600, a height
     * of 600 needs width 1066, which exceeds 800, so the result is 800 by 1080 * 800 / 1920 = 450.
     */
    public static Point fitSize(int width, int height, int maxWidth, int maxHeight) {
        int targetWidth;
        int targetHeight = maxHeight;
        targetWidth = UiUtils.scaleByRatio(width, height, maxHeight);
        if (targetWidth > maxWidth) {
            targetWidth = maxWidth;
            targetHeight = UiUtils.scaleByRatioInverse(width, height, maxWidth);
        }
        return new Point(targetWidth, targetHeight);
    }

    /**
     * Full display height minus the height usable by the app; the result is 0 when the bar is at
     * the side, and any exception also yields 0.
     */
    public static int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        try {
            int screenHeight = UiUtils.getScreenHeight(activity);
            Point realScreenSize = UiUtils.getRealScreenSize(activity);
            navigationBarHeight = realScreenSize.y - screenHeight;
        } catch (Exception e) {
            Timber.w(e, "Error: getNavigationBarHeight");
        }
        return navigationBarHeight;
    }


    /**
     * Same subtraction on widths; non-zero when the navigation bar sits at the side, as in many
     * landscape layouts.
     */
    public static int getNavigationBarWidth(Activity activity) {
        int navigationBarWidth = 0;
        try {
            int screenWith = UiUtils.getScreenWidth(activity);
            Point realScreenSize = UiUtils.getRealScreenSize(activity);
            navigationBarWidth = realScreenSize.x - screenWith;
        } catch (Exception e) {
            Timber.w(e, "Error: getNavigationBarWidth");
        }
        return navigationBarWidth;
    }

    /**
     * Returns the real screen size, which may be bigger than the size available
     * to the app when room is left for the navigation and menu bars
     */
    public static Point getRealScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int x,y;
        // API 17 and later report the full display directly; older versions fall back to hidden
        // Display methods through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //new pleasant way to get real metrics
            display.getRealMetrics(metrics);
            x = metrics.widthPixels;
            y = metrics.heightPixels;
        } else {
            try {
                //reflection for this weird in-between time
                @SuppressWarnings("rawtypes")
                Class mDisplayClass = Display.class;
                Method mGetRawH = mDisplayClass.getMethod("getRawHeight");
                Method mGetRawW = mDisplayClass.getMethod("getRawWidth");
                x = (Integer) mGetRawW.invoke(display);
                y = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                //this may not be 100% accurate, but it's all we've got
                Timber.w(e, "couldn't get real screen size");
                // With this fallback the real size equals the usable size, so both navigation-bar
                // helpers return 0.
                x = UiUtils.getScreenWidth(activity);
                y = UiUtils.getScreenHeight(activity);
            }
        }
        return new Point(x, y);
    }

    public static boolean isLandscape(Context context) {
        // A square screen counts as portrait because the comparison is strict.
        return UiUtils.getScreenHeight(context) < UiUtils.getScreenWidth(context);
    }

    /**
     * Side 1 is left, 2 right, 3 top, and any other value bottom; the other three paddings keep
     * their current values.
     */
    public static void setPaddingSide(View view, int padding, int side) {
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        switch (side) {
            case 1:
                left = padding;
                break;
            case 2:
                right = padding;
                break;
            case 3:
                top = padding;
                break;
            default:
                bottom = padding;
                break;
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Sides 1 to 4 set a single margin, and any other value sets all four, unlike setPaddingSide,
     * whose default is bottom only.
     */
    public static void setMarginSide(View view, int margin, int side) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams!=null) {
            ViewGroup.MarginLayoutParams params;
            if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                // Non-margin params are replaced with a MarginLayoutParams copied from them, which
                // then becomes the view's params below.
                params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
            }

            switch (side) {
                case 1:
                    params.leftMargin = margin;
                    break;
                case 2:
                    params.rightMargin = margin;
                    break;
                case 3:
                    params.topMargin = margin;
                    break;
                case 4:
                    params.bottomMargin = margin;
                    break;
                default:
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    params.topMargin = margin;
                    params.bottomMargin = margin;
                    break;
            }
            view.setLayoutParams(params);
        } else {
            Timber.w("Couldn't set margin - there is no layout params defined yet for this!");
        }
        // requestLayout runs even when nothing was changed because the view had no params.
        view.requestLayout(); // probably wise to ask for layout to update
    }

    public static void setViewSize(View view, int width, int height) {
        // getParent returns a ViewParent, so a parent that is not a View makes this cast throw
        // ClassCastException; a null parent passes through.
        View parentView = (View) view.getParent();
        applyLayoutSize(view, parentView, width, height);
    }

    public static void applyLayoutSize(View view, View parent, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params==null) {
            ViewGroup.LayoutParams newParam = new ViewGroup.LayoutParams(width, height);

            // Children of an AbsListView get AbsListView.LayoutParams; every other parent gets
            // plain ViewGroup.LayoutParams.
            if (parent!=null && parent instanceof AbsListView) {
                newParam = new AbsListView.LayoutParams(width, height);
            }
            view.setLayoutParams(newParam);
        } else {
            // Existing params are changed in place without setLayoutParams; the requestLayout
            // below is what makes the new size take effect.
            params.width = width;
            params.height = height;
        }
        view.requestLayout();
    }

    public static String formatInteger(int value) {
        // The English locale fixes the grouping separator whatever the device locale, so 1234567
        // becomes "1,234,567".
        return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(value);
    }

    /**
     * Binding failures are logged and not rethrown, so bound fields can stay null after this
     * returns.
     */
    public static void bindViews(Object target, View source) {
        try {
            ButterKnife.bind(target, source);
        } catch (Exception e) {
            final String message = e.getMessage();
            Timber.w(e, message);
            final Throwable cause = e.getCause();
            if(cause!=null) {
                Timber.e(cause, cause.getMessage());
            }
        }
    }

    public static int getColorFromView(int resourceId, View view) {
        Context context = view.getContext();
        return UiUtils.getColor(resourceId, context);
    }

    public static int getColor(int resourceId, Context context) {
        int color;
        Resources resources = context.getResources();
        // From API 23 the theme is passed so theme-dependent colors resolve; older versions use
        // the theme-less overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = resources.getColor(resourceId, context.getTheme());
        } else {
            color = resources.getColor(resourceId);
        }
        return color;
    }

    /**
     * Both directions take 250 ms and do nothing when the view is already in the target state. The
     * check reads only visibility, so a view that is fading out stays VISIBLE until the end action
     * runs.
     */
    public static void fadeView(boolean in, View view) {
        if (in) {
            if (view.getVisibility() == View.VISIBLE) {
                Timber.v("No need to fade in already visible object: %s", view);
                return;
            }
            // Alpha is zeroed before the view is made visible so it does not flash at full opacity
            // before the animation starts.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(250).start();
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                Timber.v("No need to fade out already invisible(%s) object: %s", view.getVisibility(), view);
                return;
            }
            // The end action sets INVISIBLE rather than GONE, so the view keeps its layout space,
            // and it restores alpha to 1.
            view.animate().alpha(0f).setDuration(250).withEndAction(new HideViewRunnable(view)).start();
        }
    }

    /**
     * Call to quickly expand the touch area of a view
     * @param view The view that would receive the touch events
     * @param dpAmount The amount (in dp) to expand in all directions
     */
    public static void expandTouchArea(final View view, int dpAmount) {
        if(view==null) {
            return;
        }

        // The parent must already be attached; a null parent makes parent.post throw.
        final View parent = (View) view.getParent();
        final int amount = UiUtils.dpToPx(dpAmount);

        // Posting defers the work until after layout, so getHitRect returns real bounds. A parent
        // holds only one TouchDelegate, so expanding a second child of the same parent replaces
        // the first.
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.top -= amount;
            rect.left -= amount;
            rect.bottom += amount;
            rect.right += amount;

            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    /**
     * Acts only when root contains the statusTopPadLayout view. From API 21 a listener matches the
     * top padding to the status bar; earlier versions set the top padding to 0.
     */
    public static void applyStatusBarPadding(View root) {
        final View statusPadLayout = root.findViewById(R.id.statusTopPadLayout);
        if (statusPadLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusPadLayout.getViewTreeObserver().addOnPreDrawListener(new StatusBarPadListener(root, statusPadLayout));
            } else {
                UiUtils.setPaddingSide(statusPadLayout, 0, 3);
            }
        }
    }

    public static void setTransitionName(View view, String name) {
        ViewCompat.setTransitionName(view, name);
    }

    /**
     * For example: $2.3/$15 -> 15% (min 1%)
     */
    public static int percentage(long value, long total) {
        // For 23 of 150 the ratio is 15.33, truncated to 15. Any ratio from just above 0 up to 1
        // gives 1, and so does a negative ratio; 100 or more gives 100. A zero total with a
        // positive value gives infinity and so 100, while 0 of 0 is NaN, passes every check, and
        // casts to 0.
        float percentage = (value / (float)total) * 100f;
        if(percentage==0f) {
            return 0;
        }
        if(percentage <= 1f) {
            return 1;
        }
        if(percentage >= 100f) {
            return 100;
        }

        return (int) percentage;
    }
}
