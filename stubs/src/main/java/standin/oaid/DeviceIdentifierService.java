/*
 * Stands in for the device's identifier service (the OAID provider of the phone maker's
 * supplementary API). It hands one id per install: made the first time it is asked for and kept in
 * the app's SharedPreferences.
 */
package standin.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentifierService {

    /**
     * Unlike a real OAID, which all apps on the device share, this id is the app's own.
     */
    public static synchronized String getOaid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DeviceIdentifierService", Context.MODE_PRIVATE);
        String oaid = preferences.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            preferences.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }

}
