package com.belnodex.digigovimultiservices;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.helper.PrefUtils;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CompanyState;
import standin.StandInServers;
import standin.StubHttp;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the server stand-ins, the seed login, and waiting for the app's network
 * answers, which arrive on the main looper.
 */
public final class TestSupport {

    public static final String USER = "agent01";
    public static final String PASSWORD = "pass123";

    private TestSupport() {
    }

    /** Starts the server stand-ins (once) and puts them back to their seed data. */
    public static CompanyState server() {
        try {
            CompanyState state = StandInServers.start();
            state.reset();
            StubHttp.DROPPED.clear();
            return state;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the requests to the given paths fail as on a broken network. */
    public static void networkDrops(String... paths) {
        for (String path : paths) {
            StubHttp.DROPPED.add(path);
        }
    }

    /** Saves the seed agent's login, as LoginActivity does after a good login. */
    public static void loggedIn(Context context) {
        PrefUtils.saveToPrefs(context, "userName", USER);
        PrefUtils.saveToPrefs(context, "password", PASSWORD);
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 15 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The newest dialog that is showing, or null. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a showing dialog whose texts contain the given text; returns all its texts. */
    public static String waitForDialogWith(String text) {
        Dialog[] found = new Dialog[1];
        if (!waitFor(() -> (found[0] = showingDialogWith(text)) != null)) {
            Dialog dialog = showingDialog();
            throw new AssertionError("No dialog shows \"" + text + "\"; "
                    + (dialog == null ? "none is showing" : "the newest says: " + textOf(dialog.getWindow().getDecorView())));
        }
        return textOf(found[0].getWindow().getDecorView());
    }

    private static Dialog showingDialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && textOf(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** All texts shown under a view, joined by newlines. */
    public static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
