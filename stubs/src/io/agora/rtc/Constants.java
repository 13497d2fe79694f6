// Stand-in for Agora RTC 3.x's Constants (the served SDK's native engine does not load on this
// machine): the SDK's values for these constants.
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
