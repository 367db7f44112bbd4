package com.velretro.manoto.data;

import com.sybenor.android.sdk.TectonicException;
import com.sybenor.android.sdk.TectonicSDK;
import com.sybenor.android.sdk.TectonicSDKSample;
import com.sybenor.android.sdk.event.TectonicConnectionEvent;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.model.PollModel;
import com.velretro.manoto.util.CdnUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The voting SDK seen from the voting screen: the polls and editorial text it publishes (in its
 * variables, on connecting and on each update), its connection errors, and login and poll
 * submission as streams. Attached to the SDK, it receives the SDK's connection events.
 */
public class PollRepository {

    private final TectonicSDKSample sdk;
    private final AppPreferences preferences;
    private final CdnUrls cdnUrls;

    /**
     * Errors are not replayed, so a late subscriber misses earlier ones. Polls replay the latest
     * list to each new subscriber, and nothing is emitted before the first list.
     */
    private final PublishSubject<TectonicException> errors = PublishSubject.create();
    private final BehaviorSubject<List<PollModel>> polls = BehaviorSubject.create();
    /**
     * volatile so a reader on any thread sees the last value readVars wrote. It stays empty until
     * the SDK sends editorial text.
     */
    private volatile String editorialContent = "";

    public PollRepository(TectonicSDKSample sdk, AppPreferences preferences, CdnUrls cdnUrls) {
        this.sdk = sdk;
        this.preferences = preferences;
        this.cdnUrls = cdnUrls;
    }

    public Observable<TectonicException> getErrorStream() {
        return errors;
    }

    /**
     * Blocking; run off the main thread. Finds a CDN host that answers; when none does it throws,
     * and the screen shows that voting is not connected.
     */
    public void loadConfigDomain() throws Exception {
        cdnUrls.findWorkingUrl();
    }

    /** Connects to the SDK and follows the polls it publishes. */
    public void startListening() {
        // Errors and variable updates for "polls" arrive through this one listener.
        sdk.addListener("polls", new TectonicSDK.Callback<JSONObject>() {
            @Override
            protected void onError(TectonicException error) {
                errors.onNext(error);
            }

            @Override
            protected void onSuccess(JSONObject vars) {
                readVars(vars);
            }
        });
        sdk.attach(this);
    }

    public void stopListening(boolean disconnect) {
        sdk.clearListeners();
        sdk.detach(this, disconnect);
    }

    public Observable<List<PollModel>> getPollsStream() {
        return polls;
    }

    public String getEditorialContent() {
        return editorialContent;
    }

    public Observable<JSONObject> login() {
        // Each subscription starts a new login. It yields one result and then completes, or it
        // yields an error.
        return Observable.create(subscriber -> sdk.login(new TectonicSDK.Callback<JSONObject>() {
            @Override
            protected void onError(TectonicException error) {
                subscriber.onError(error);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }));
    }

    /** Connected: the SDK's variables; otherwise the reason it is not. */
    @Subscribe
    public void onConnectionEvent(TectonicConnectionEvent event) {
        // A disconnect goes only to the error stream, and the last poll list stays in place. A
        // connected event without variables changes nothing.
        if (!event.isConnected()) {
            errors.onNext(event.getError());
        } else if (event.getVars() != null) {
            readVars(event.getVars());
        }
    }

    public Observable<JSONObject> submitPoll(int pollId, int questionId, int answerId) {
        return Observable.create(subscriber -> {
            TectonicSDK.Callback<JSONObject> callback = new TectonicSDK.Callback<JSONObject>() {
                @Override
                protected void onError(TectonicException error) {
                    subscriber.onError(error);
                }

                @Override
                protected void onSuccess(JSONObject result) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            };
            // A failure while building the arguments or calling exec is handed to the callback's
            // error path rather than thrown out of create.
            try {
                JSONObject args = new JSONObject();
                args.put("pollId", pollId);
                args.put("questionId", questionId);
                args.put("answerId", answerId);
                sdk.exec(TectonicSDK.FN_SUBMIT_POLL, args, callback);
            } catch (Exception e) {
                callback.error(e);
            }
        });
    }

    private void readVars(JSONObject vars) {
        // If the key is absent, the previous editorial text is kept.
        if (vars.has("editorialContent")) {
            editorialContent = vars.optString("editorialContent");
        }
        JSONObject jsonPolls = vars.optJSONObject("polls");
        // Without a "polls" object the last list stays in place. If the object holds no available
        // polls, an empty list is emitted.
        if (jsonPolls != null) {
            List<PollModel> list = new ArrayList<>();
            // The list follows the key order of the JSON object. Entries that are not objects are
            // skipped.
            for (Iterator<String> keys = jsonPolls.keys(); keys.hasNext(); ) {
                JSONObject jsonPoll = jsonPolls.optJSONObject(keys.next());
                PollModel poll = jsonPoll == null ? null : PollModel.fromJson(jsonPoll);
                // only the polls that are open and visible are offered
                if (poll != null && poll.isAvailable()) {
                    list.add(poll);
                }
            }
            polls.onNext(list);
        }
    }
}
