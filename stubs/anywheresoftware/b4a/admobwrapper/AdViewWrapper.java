// Plain stand-in for the ad banner (an ad service, not rebuilt here): a blank strip that loads nothing.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
    public final Object SIZE_SMART_BANNER = "SMART_BANNER";
    public final Object SIZE_IAB_BANNER = "IAB_BANNER";

    public void Initialize2(BA ba, String eventName, String adUnitId, Object size) {
        innerInitialize(ba, eventName, new View(ba.context));
    }

    public void LoadAd() {
    }
}
