/*
 * with returns the single Channel for a key, creating it on first use; observe attaches an
 * observer owned by a Dialog, and post queues one delivery pass on the main thread. The map is
 * concurrent and the subscription lists are copy-on-write, so keys can be looked up and events
 * posted from any thread.
 */
package com.zennerel.extension.common.events;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keyed events. An observer belongs to a dialog: it is called on the main thread for each event
 * posted while the dialog shows, and dropped once the dialog is no longer showing.
 */
public class HgEventBus {

    private static final HgEventBus INSTANCE = new HgEventBus();

    private final Map<String, Channel<?>> channels = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HgEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Channel<T> with(String key, Class<T> type) {
        // The Class argument only sets T for the unchecked cast; two calls with the same key but
        // different types share one Channel.
        return (Channel<T>) channels.computeIfAbsent(key, k -> new Channel<T>());
    }

    public interface Observer<T> {
        void onChanged(T value);
    }

    public class Channel<T> {
        private final List<Subscription<T>> subscriptions = new CopyOnWriteArrayList<>();

        public void observe(Dialog owner, Observer<T> observer) {
            // The owner is checked at delivery, not here, so a dialog that is not yet showing when
            // an event is posted loses its subscription.
            subscriptions.add(new Subscription<>(owner, observer));
        }

        public void post(T value) {
            // The pass always runs later on the main thread, even when post is called there, so
            // the caller's current steps finish first.
            mainHandler.post(() -> {
                for (Subscription<T> subscription : subscriptions) {
                    if (subscription.owner.isShowing()) {
                        subscription.observer.onChanged(value);
                    } else {
                        // Removing while looping is allowed because the copy-on-write list
                        // iterates over a snapshot.
                        subscriptions.remove(subscription);
                    }
                }
            });
        }
    }

    private static class Subscription<T> {
        final Dialog owner;
        final Observer<T> observer;

        Subscription(Dialog owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }
    }

}
