/*
 * Reads and drives views the way a user sees and taps them. lines and rows flatten a view tree
 * into strings, skipping any view that is not VISIBLE; each RecyclerView row is bound afresh, so
 * rows that are off the screen are included. click finds a view by its exact text, scrolls a
 * RecyclerView to that text if needed, and taps the nearest ancestor that handles taps. Idling the
 * main looper between steps, and finishAnimations, let posted work and animations run before the
 * next read. find and findAll search depth first and do not look inside a view that already
 * matched.
 */
package com.velretro.manoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What a screen shows, read as a user reads it: visible texts, list rows, web pages, dialogs; and taps by text. */
public final class Screen {

    private Screen() {
    }

    /** The screen's lines: visible texts, one line per list row (every row, as scrolling would show it), web pages. */
    public static List<String> lines(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Each row of a list as the user would see it on scrolling to it: its visible texts. */
    @SuppressWarnings("unchecked")
    public static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row gets a new holder that is created and bound outside the list, so rows
            // never laid out are read too, and the list's own children are left as they are; an
            // empty adapter gives an empty result.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> row = new ArrayList<>();
            texts(holder.itemView, row);
            rows.add(row);
        }
        return rows;
    }

    /** The texts of the dialogs now showing. */
    public static List<String> dialogs() {
        List<String> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shadow's list of shown dialogs can still hold dialogs that were dismissed, so
            // only those still showing are read.
            if (dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    /** The window of the dialog shown last. */
    public static View dialogWindow() {
        // Pending main-thread work runs first, so a dialog that a tap has just asked for is
        // already shown.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        // With a drawer, only its first child (the content) is printed, which keeps the drawer
        // menu's texts out of the output.
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        View content = drawer != null ? drawer.getChildAt(0) : activity.getWindow().getDecorView();
        for (String line : lines(content)) {
            System.out.println("  " + line);
        }
        for (String line : dialogs()) {
            System.out.println("  dialog: " + line);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the screen's drawer, as a swipe from the edge does, and lays it out. */
    public static void openDrawer(Activity activity) {
        // Passing false opens the drawer without its animation; finishAnimations then lets the
        // layout settle.
        find(activity.getWindow().getDecorView(), DrawerLayout.class).openDrawer(GravityCompat.START, false);
        finishAnimations();
    }

    /** Lets a second of the phone's time pass, drawing each window's frames, so that animations run to their end. */
    public static void finishAnimations() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // 60 frames of 16 ms make 960 ms of looper time, about one second.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            for (String name : windows.getViewRootNames()) {
                View root = windows.getRootView(name);
                // Each side is at least 1 pixel because a bitmap can't be made with zero width or
                // height, which is what a window that hasn't been laid out reports.
                root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing the text (or the nearest parent that takes taps). */
    public static void click(View root, String text) {
        ShadowLooper.idleMainLooper();
        // The visible tree is searched first; RecyclerView rows are scrolled to only when nothing
        // there shows the text.
        View view = withText(root, text);
        for (RecyclerView list : findAll(root, RecyclerView.class)) {
            List<List<String>> rows = rows(list);
            // The loop stops once a view is found, so the first matching row wins, with lists
            // taken in tree order.
            for (int i = 0; view == null && i < rows.size(); i++) {
                if (rows.get(i).contains(text)) {
                    // scrolled to, as the user does
                    list.scrollToPosition(i);
                    // 100 ms of looper time lets the scroll lay the row out before the list is
                    // searched again.
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    view = withText(list, text);
                }
            }
        }
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        // Walks up to the first view with a click listener. A row of an AbsListView takes item
        // clicks instead of listeners, so that case goes through performItemClick and returns. If
        // no ancestor has a listener, the walk ends at the root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        List<T> all = findAll(view, type);
        return all.isEmpty() ? null : all.get(0);
    }

    public static <T extends View> List<T> findAll(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the whole text, so "Night" would not match a view showing "Night
        // Traffic".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A RecyclerView with no adapter falls through to the ViewGroup branch and is read child
        // by child.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            for (List<String> row : rows((RecyclerView) view)) {
                out.add("row: " + String.join(" | ", row));
            }
        } else if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // The last loaded URL is used if there is one. Otherwise the loaded HTML data is used,
            // with tags turned into spaces and runs of whitespace squeezed to one, so "<p>Hi</p>
            // <b>there</b>" gives "Hi there". If neither exists, the line is empty.
            out.add("web: " + (url != null ? url : shadowOf((WebView) view).getLastLoadDataWithBaseURL() == null ? ""
                    : shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()));
        } else if (view instanceof TextView) {
            // An empty TextView adds no line.
            if (((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
