/*
 * Keeps one process-wide OAID string in a volatile field that every caller of the singleton
 * shares. onApplicationCreate fills it early, and getOaId fills it lazily while it is still empty.
 * A service that keeps answering null or "" is therefore asked again on each getOaId call.
 */
package com.zennerel.extension.common.manager;

import android.app.Application;
import android.content.Context;

import com.zennerel.extension.common.utils.Logger;

import standin.oaid.DeviceIdentifierService;

/**
 * Holds the OAID, fetched from the device identifier service at application create and kept for
 * the process.
 */
public class MsaManager {

    private static final MsaManager INSTANCE = new MsaManager();

    /**
     * Volatile, so a value written by a fetch on one thread is seen by readers on other threads.
     * Two threads that both find it empty may both fetch, and the last write stays.
     */
    private volatile String mOaId = "";

    public static MsaManager getInstance() {
        return INSTANCE;
    }

    public void onApplicationCreate(Application application, Context context) {
        fetchOaId(application);
    }

    /**
     * The OAID; fetched now if it is not known yet. "" when the service gives none. Never throws.
     */
    public String getOaId(Context context) {
        if (mOaId.isEmpty()) {
            fetchOaId(context);
        }
        return mOaId;
    }

    /**
     * Never fetches, so it returns "" until some fetch has succeeded.
     */
    String getCachedOaId() {
        return mOaId;
    }

    private void fetchOaId(Context context) {
        try {
            String oaId = DeviceIdentifierService.getOaid(context.getApplicationContext());
            mOaId = oaId == null ? "" : oaId;
            Logger.log("MsaManager --> OaId : " + mOaId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
