// Stand-in for the B4A runtime's Intent object (no registry serves it).
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        setObject(uri.length() == 0 ? new Intent(action) : new Intent(action, Uri.parse(uri)));
    }

    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    public String getAction() {
        return getObject().getAction() == null ? "" : getObject().getAction();
    }

    public Object GetExtra(String name) {
        return getObject().getExtras().get(name);
    }
}
