// Stand-in for the B4A runtime's PackageManager object (no registry serves it).
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class PackageManagerWrapper {
    /** The activities that handle the intent, as "package/class". */
    public anywheresoftware.b4a.objects.collections.List QueryIntentActivities(Intent intent) {
        anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
        list.Initialize();
        for (ResolveInfo ri : BA.applicationContext.getPackageManager().queryIntentActivities(intent, 0))
            list.Add(ri.activityInfo.packageName + "/" + ri.activityInfo.name);
        return list;
    }

    public Drawable GetApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
        return BA.applicationContext.getPackageManager().getApplicationIcon(packageName);
    }
}
