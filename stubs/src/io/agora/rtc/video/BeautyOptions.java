// Stand-in for Agora RTC 3.x's BeautyOptions (the served SDK's native engine does not load on this
// machine): the beauty filter settings.
package io.agora.rtc.video;

public class BeautyOptions {

    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;
}
