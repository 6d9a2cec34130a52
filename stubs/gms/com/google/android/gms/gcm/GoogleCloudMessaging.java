// Stand-in for Google Cloud Messaging, which no registry serves: only the members the app calls.
// register answers at once with a registration id made from the app's package and the sender id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String senderId) throws IOException {
        return "gcm-" + packageName + "-" + Integer.toHexString((packageName + ":" + senderId).hashCode());
    }
}
