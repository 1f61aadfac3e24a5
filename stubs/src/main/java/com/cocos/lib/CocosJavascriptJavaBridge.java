/*
 * Stands in for the Cocos engine's Java-to-script bridge. There is no script engine here: each script
 * is printed and kept in order, so a run shows what the game's script side received.
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {

    private static final List<String> SCRIPTS = new ArrayList<>();

    /**
     * Nothing runs here; the real bridge evaluates it in the engine.
     */
    public static void evalString(String script) {
        synchronized (SCRIPTS) {
            SCRIPTS.add(script);
        }
        System.out.println("[script] " + script);
    }

    /**
     * The scripts received so far, oldest first.
     */
    public static List<String> getScripts() {
        synchronized (SCRIPTS) {
            return new ArrayList<>(SCRIPTS);
        }
    }
}
