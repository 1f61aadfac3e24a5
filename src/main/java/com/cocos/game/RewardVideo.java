/*
 * Shows a rewarded video ad for a slot and reports the outcome to the game script. watchVideo
 * posts the work to the UI thread and returns at once. A per-call listener then emits a success or
 * failure event on WuXiaGlobal through the game thread when the SDK calls back.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;

public final class RewardVideo {

    /**
     * Uses the same quoting as the application class: the value is wrapped in double quotes,
     * quotes, backslashes, control characters and line separators are escaped, and null becomes
     * "null".
     */
    private static String toJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Returns true as soon as the request is queued, before any ad shows, so the real result only
     * arrives through the emitted events.
     */
    public static boolean watchVideo(String slotId) {
        SDKWrapper.shared().getActivity().runOnUiThread(() -> {
            ICpConcernedADListener icpConcernedADListener = new ICpConcernedADListener() {
                @Override
                public void onClose() {
                    Log.i("", "onClose");
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing is reported as a failure with a fixed message. If the SDK
                            // calls onClose after onRewarded, the script gets the success event
                            // and then this one.
                            CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidWatchVideoFailed\",\"视频取消\")");
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    Log.i("", "onError , Code : " + code + " , Message : " + msg);
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK message is escaped before being embedded, so quotes in it
                            // cannot break the script call.
                            CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidWatchVideoFailed\"," + toJsString(msg) + ")");
                        }
                    });
                }

                @Override
                public void onRewarded(String requestId, String extension) {
                    Log.i("", "onRewarded --> requestId : " + requestId + "extension : " + extension);

                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            // requestId and extension are only logged, never passed to the script.
                            CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidWatchVideoSuccess\")");
                        }
                    });
                }
            };

            // The activity is read again here, already on the UI thread, and a fresh listener is
            // used for each call.
            MergeSdk.getInstance().showRewardVideo(SDKWrapper.shared().getActivity(), slotId, "", icpConcernedADListener);
        });

        return true;
    }
}
