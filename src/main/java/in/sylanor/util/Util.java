package in.sylanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.welvivio.BuildConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: preferences, logging, toasts, e-mail check and booking price.
 */
public class Util {

    public static final String TAG = "Welvivio";

    /**
     * Stores one string preference and commits it at once.
     */
    public static void storeStateOfString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Logs only in debug builds.
     */
    public static void customLog(String message) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void customToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean validMail(String mail) {
        return Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /**
     * Price total of an appointment's item_data, an object of items each with title, qty and
     * price, read as ManageBookingCancelActivity reads it: prices are added, "As per requirement"
     * adds nothing. 0 means no price is known.
     */
    public static int MakePrice(String item_data) {
        int total_price = 0;
        try {
            JSONObject jobject = new JSONObject(item_data.trim());
            Iterator<String> keys_data = jobject.keys();
            while (keys_data.hasNext()) {
                JSONObject jsonObject = jobject.getJSONObject(keys_data.next());
                if (!jsonObject.getString("price").equalsIgnoreCase("As per requirement")) {
                    total_price = total_price + Integer.parseInt(jsonObject.getString("price"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return total_price;
    }
}
