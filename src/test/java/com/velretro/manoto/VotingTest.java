/*
 * Opens VotingActivity from the home screen's vote-now button after VersionCheckService has run,
 * then drives the questions through the RecyclerView's adapter, each row's slider, the vote button
 * and the confirmation dialog. Waits go through until(), which runs the services the app started
 * on every pass, as the system would. Before each test device() sets a random ANDROID_ID. Every
 * screen opened through open() is recorded and destroyed after the test, once
 * StandIn.unreachable() has been called.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sybenor.android.sdk.event.TectonicConnectionEvent;
import com.velretro.manoto.data.model.PollModel;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.tectonic.voting.VotingActivity;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionViewModel;
import com.velretro.manoto.ui.tectonic.voting.views.VoteQuestionSeekBar;
import com.velretro.manoto.util.VersionCheckService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J26: the voting screen, opened from the home screen, on the bundled SDK against the stand-in's voting
 * service (config, JavaScript core and WebSocket).
 */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    /**
     * The question texts in the order in which the listing test expects the open polls to present
     * them.
     */
    private static final String COURTS = "How fair are the courts?";
    private static final String ECONOMY = "How well is the economy run?";
    private static final String RIVERS = "How well are the rivers and forests kept?";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void device() {
        // each test is another device to the voting service
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString());
    }

    @After
    public void close() throws Exception {
        StandIn.unreachable();
        for (ActivityController<?> controller : opened) {
            // Each recorded screen is paused, stopped and destroyed, and then the services started
            // by that teardown are run.
            controller.pause().stop().destroy();
        }
        Host.runStartedServices();
    }

    @Test
    public void listsQuestionsAndVotes() throws Exception {
        VotingActivity voting = openFromHome();
        // the open polls by their order; the closed poll's question is not offered
        assertEquals(java.util.Arrays.asList(COURTS, ECONOMY, RIVERS), questions(voting));

        vote(voting, ECONOMY, 7);
        until(() -> "7".equals(doneText(voting, ECONOMY)));
        assertEquals(null, doneText(voting, COURTS));

        // a card that showed a question's type, bound again to a question of no known type, shows none
        RecyclerView list = voting.findViewById(R.id.votingRecycler);
        // A card is created outside the list with view type 0 and bound to position 0, a question
        // that has a type, so its type layout is visible.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.voteQuestionTypeLayout).getVisibility());
        // org.json accepts the unquoted keys and single-quoted strings here; question 91 has no
        // type field.
        PollModel poll = PollModel.fromJson(new org.json.JSONObject(
                "{id: 9, pollOpen: true, pollVisible: true, questions: {q91: {id: 91, text: 'New question'}}}"));
        voting.showQuestions(java.util.Collections.singletonList(new VoteQuestionViewModel(poll.getQuestions().get(0), 0)));
        // Binding the same holder again, now to the typeless question, must hide the type layout
        // so that a reused card keeps no earlier type.
        list.getAdapter().bindViewHolder(card, 0);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.voteQuestionTypeLayout).getVisibility());
    }

    @Test
    public void refusesASecondVoteOnTheSameQuestion() throws Exception {
        VotingActivity voting = openFromHome();
        vote(voting, COURTS, 3);
        until(() -> "3".equals(doneText(voting, COURTS)));
        // The screen is left first, so its services stop before the database file is changed under
        // them.
        close(voting);

        // the app's data is cleared; the device is the same one to the voting service
        SQLiteDatabase db = SQLiteDatabase.openDatabase(voting.getDatabasePath("manoto_tv.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Only the rows of the poll table are deleted; the service still holds the first vote for
        // this ANDROID_ID.
        db.delete("poll", null, null);
        db.close();

        VotingActivity again = open(VotingActivity.createIntent(voting));
        until(() -> questions(again).size() == 3);
        // the questions stored on the first visit show at once; a vote waits until the service is connected again
        until(() -> {
            // The sticky connection event stays null until the SDK posts one, hence the null
            // check.
            TectonicConnectionEvent connection = EventBus.getDefault().getStickyEvent(TectonicConnectionEvent.class);
            return connection != null && connection.isConnected();
        });
        vote(again, COURTS, 5);
        // The refusal is shown through the generic error string formatted with 409.
        String refused = again.getString(R.string.tectonic_error_generic, 409);
        until(() -> Screen.lines(again.getWindow().getDecorView()).contains(refused));
        // After the refusal the vote-now button becomes clickable again, and no voted value is
        // shown.
        until(() -> row(again, COURTS).findViewById(R.id.voteQuestionVoteNowButton).isClickable());
        assertEquals(null, doneText(again, COURTS));
    }

    @Test
    public void showsNotConnectedWhenTheServiceIsOutOfReach() throws Exception {
        // Every cdn host and the SDK download host are made unreachable, so the screen cannot
        // reach the service and shows the not-connected message with no questions.
        StandIn.unreachable("cdn1.example", "cdn2.example", "cdn3.example", "cdn4.example", "cdn5.example",
                "cdn6.example", "cdn7.example", "cdn8.example", "downloads.sdk.example");
        VotingActivity voting = open(VotingActivity.createIntent(RuntimeEnvironment.getApplication()));
        String message = voting.getString(R.string.tectonic_error_not_connected, -1002);
        until(() -> Screen.lines(voting.getWindow().getDecorView()).contains(message));
        assertTrue(questions(voting).isEmpty());
    }

    @Test
    public void uploadsTheSdkLogWhenTheServiceAsksForIt() throws Exception {
        VotingActivity voting = openFromHome();
        java.io.File uploads = new java.io.File(StandIn.UPLOADS, "uploads-wlapp-logs/1");
        // Uploads from earlier tests stay in the same folder, so the test counts the files already
        // there and expects exactly two more.
        int before = uploads.exists() ? uploads.list().length : 0;
        // asked twice, a second apart, before the first upload has run: each copy of the log goes up and is deleted
        assertTrue(StandIn.askForLog() > 0);
        Host.until(() -> logCopies(voting) == 1);
        Thread.sleep(1000);
        assertTrue(StandIn.askForLog() > 0);
        Host.until(() -> logCopies(voting) == 2);
        // The class's own until is used here so that the upload services the app starts actually
        // run; both local copies must be gone afterwards.
        until(() -> uploads.exists() && uploads.list().length == before + 2 && logCopies(voting) == 0);
    }

    /** The copies of the SDK's log waiting for their upload. */
    private static int logCopies(Activity activity) {
        return activity.getFilesDir().listFiles((dir, name) -> name.startsWith("log-")).length;
    }

    /** Home, where the version check has made voting available, then its "vote now" on the show that has a vote. */
    private VotingActivity openFromHome() throws Exception {
        // The service is started and run directly, so its stored settings are in place before the
        // home screen is created.
        RuntimeEnvironment.getApplication().startService(VersionCheckService.createIntent(RuntimeEnvironment.getApplication()));
        Host.runStartedServices();
        ShowListActivity home = open(new Intent(RuntimeEnvironment.getApplication(), ShowListActivity.class));
        String voteNow = home.getString(R.string.vote_now);
        // The vote-now button appears only after the show list has loaded; visibleText skips
        // hidden subtrees, so a hidden button does not count.
        until(() -> visibleText(home.getWindow().getDecorView(), voteNow) != null);
        visibleText(home.getWindow().getDecorView(), voteNow).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VotingActivity.class.getName(), next.getComponent().getClassName());
        VotingActivity voting = open(next);
        // Returns only once the adapter lists at least one question.
        until(() -> !questions(voting).isEmpty());
        return voting;
    }

    /** Moves the question's slider to the value, taps "vote now" and confirms. */
    private static void vote(VotingActivity voting, String question, int value) {
        View row = row(voting, question);
        // The slider's progress is the value that is voted; the button then opens a confirmation
        // whose neutral button confirms.
        Screen.find(row, VoteQuestionSeekBar.class).setProgress(value);
        row.findViewById(R.id.voteQuestionVoteNowButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    }

    /** The questions listed, every row as scrolling would show it. */
    @SuppressWarnings("unchecked")
    private static List<String> questions(VotingActivity voting) {
        List<String> out = new ArrayList<>();
        RecyclerView list = voting.findViewById(R.id.votingRecycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reads every item even when the
            // RecyclerView has laid out only some rows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.voteQuestionText)).getText().toString());
        }
        return out;
    }

    private static View row(VotingActivity voting, String question) {
        RecyclerView list = voting.findViewById(R.id.votingRecycler);
        // Unlike questions(), only attached child rows are searched, so a question with no
        // laid-out row throws an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (question.contentEquals(((TextView) row.findViewById(R.id.voteQuestionText)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + question);
    }

    /** The value the row shows as voted, or null while it shows none. */
    private static String doneText(VotingActivity voting, String question) {
        TextView done = row(voting, question).findViewById(R.id.voteQuestionDoneText);
        // A hidden done text means the row has no recorded vote, for example after the refused
        // second vote.
        return done.getVisibility() == View.VISIBLE ? done.getText().toString() : null;
    }

    private static View visibleText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the depth-first search stops
        // there and returns the first match it meets.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = visibleText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so the intent must name an
        // explicit component.
        ActivityController<T> controller = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        // Recorded so that close() and @After can tear it down.
        opened.add(controller);
        return controller.get();
    }

    /** Leaves the screen, and the system stops the services the app stopped. */
    private void close(Activity activity) throws Exception {
        // The loop iterates over a copy because matching controllers are removed from opened
        // inside it.
        for (ActivityController<?> controller : new ArrayList<>(opened)) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                opened.remove(controller);
            }
        }
        // Running the started services after destroy lets the services the app stopped wind down
        // before the test goes on.
        Host.runStartedServices();
    }

    /** Waits, running the services the app starts as the system would, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        Host.until(() -> {
            try {
                Host.runStartedServices();
            } catch (Exception e) {
                // The checked exception from running services is wrapped because BooleanSupplier
                // cannot throw it.
                throw new RuntimeException(e);
            }
            return condition.getAsBoolean();
        });
    }
}
