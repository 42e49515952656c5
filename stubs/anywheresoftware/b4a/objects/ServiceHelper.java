// Stand-in for the B4A runtime's service plumbing (no registry serves it): foreground start and stop.
// The app has no starter service, so every start goes ahead at once.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public void StopForeground(int id) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        public static Runnable waitForLayout;

        public static boolean startFromActivity(BA ba, Runnable afterLayout, boolean isActivity) {
            return true;
        }

        public static boolean startFromServiceCreate(BA ba, boolean isStarter) {
            return true;
        }

        public static boolean onStartCommand(BA ba) {
            return true;
        }
    }
}
