/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm, not served by
 * any registry here): only the scope constant that InstanceID.getToken is called with.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
