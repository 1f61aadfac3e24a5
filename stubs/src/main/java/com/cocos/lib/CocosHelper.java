/*
 * Stands in for the Cocos engine's helper: runOnGameThread runs each task, in order, on the one game
 * thread, where the script engine would run.
 */
package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CocosHelper {

    private static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GameThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGameThread(Runnable runnable) {
        // A daemon executor here, not the engine's game thread.
        GAME_THREAD.execute(runnable);
    }
}
