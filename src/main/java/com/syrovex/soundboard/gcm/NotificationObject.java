package com.syrovex.soundboard.gcm;

import org.parceler.Parcel;

/**
 * The payload of a push notification, handed to the sound screen as a Parceler-wrapped extra.
 */
@Parcel
public class NotificationObject {
    String type;
    boolean fromForeground;

    public String getType() {
        return type;
    }

    public boolean isFromForeground() {
        return fromForeground;
    }
}
