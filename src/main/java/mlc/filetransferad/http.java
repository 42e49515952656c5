/*
 * Runs an Android activity whose screen bodies (_activity_create, _activity_resume,
 * _btservidor_click, _globals) are not called directly but raised by name through processBA.
 * onCreate builds the process-wide BA on the first launch only, installs a BALayout and starts
 * WaitForLayout. WaitForLayout polls until the layout has a width, then afterFirstLayout builds
 * the per-instance BA, runs the globals and raises activity_create and then activity_resume. The
 * screen shows a label with the device's Wi-Fi address and serverservice's port, and a button that
 * starts or stops serverservice depending on the static _servicecreated flag. mostCurrent points
 * at the instance in front and is cleared on pause, so the static bodies only work while an
 * instance is shown.
 */
package mlc.filetransferad;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

public class http extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and nulled in onPause; every static event body reaches its
	 * views through this field.
	 */
	public static http mostCurrent;
	/**
	 * Reset to false by each onCreate and set true by WaitForLayout once it sees a nonzero width,
	 * so each new instance gets one create pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create is raised; processBA is built only while it is
	 * true, so later instances reuse the same BA.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Caches subExists("activity_keypress"); null until the first key press, then fixed for this
     * instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Chooses the button text and whether a click starts or stops serverservice; _process_globals
 * resets it to false.
 */
public static boolean _servicecreated = false;
public anywheresoftware.b4a.objects.LabelWrapper _lbldireccion = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btservidor = null;
public mlc.filetransferad.main _main = null;
public mlc.filetransferad.modcam _modcam = null;
public mlc.filetransferad.enviar _enviar = null;
public mlc.filetransferad.serverservice _serverservice = null;
public mlc.filetransferad.modinter _modinter = null;
public mlc.filetransferad.modad _modad = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Only the first creation builds processBA. A later creation instead finishes an older
		// paused instance that is still alive and is not this one.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "mlc.filetransferad", "mlc.filetransferad.http");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (http).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// Android requires requestFeature to come before setContentView, which follows a few lines
		// below.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        // Stays null until afterFirstLayout stores a weak reference to the new instance's BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The runnable is posted after 5 ms only when startFromActivity returns true; otherwise wl
        // has only been handed to startFromActivity.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}

/**
 * Reposts itself every 5 ms while the layout width is still 0. It stops quietly if the layout pass
 * already ran or no instance is in front.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
	
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
		}
		else {
			// Copies the measured size into the layout params so the layout keeps that size from
			// now on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
}
/**
 * Returns at once for an instance that is no longer in front. Order matters: the activity BA and
 * wrapper come first, then the process globals and globals, then activity_create with isFirst,
 * then the resume.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "mlc.filetransferad", "mlc.filetransferad.http");
	
            processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
            anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            anywheresoftware.b4a.Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst)
                    processBA.raiseEvent2(null, true, "SHELL", false);
                processBA.raiseEvent2(null, true, "CREATE", true, "mlc.filetransferad.http", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // _globals must run before activity_create, because _activity_create calls Initialize
            // on the wrappers that _globals creates.
            initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (http) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may let another instance come to the front; in that case the resume
		// below is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (http) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and above so the menu is rebuilt
        // with items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	
	/**
	 * The list is created on first use and read by onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true when a hook built the menu. Returns false when no items were added, so no
        // menu is shown. Otherwise it adds every item and returns true.
        boolean res;  
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            res =  true;
        else if (menuItems == null)
			res =  false;
		else {
			for (B4AMenuItem bmi : menuItems) {
				android.view.MenuItem mi = menu.add(bmi.title);
				if (bmi.drawable != null)
					mi.setIcon(bmi.drawable);
                if (android.os.Build.VERSION.SDK_INT >= 11) {
					try {
                        if (bmi.addToBar) {
						java.lang.reflect.Method m = android.view.MenuItem.class.getMethod("setShowAsAction", int.class);
						// The value 1 is Android's SHOW_AS_ACTION_IF_ROOM.
						m.invoke(mi, 1);
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The event name is lowercased with BA.cul, so an item named Save raises
				// save_click.
				mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
			}
            res =  true;
		}
        return res;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item's title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return http.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is consumed now and activity_keypress runs later from the
			// handler; runDirectly may then finish the activity.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled at once; a false result passes the key to the system.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result finishes
		 * the activity if the key is Back and returns false for any other key.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Uses the same rule as key down: a null or true result consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns it from now on.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity stays null until afterFirstLayout, so a pause before the first layout raises
        // nothing.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (http) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as the UserClosed argument of activity_pause.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume is posted instead of run here. ResumeMessage drops it if a different
        	// instance is in front by the time it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (http) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raising "globals" runs _globals, which creates the view wrappers.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        Object[] o;
        // Only the first permission and its result are reported; a result of 0 is
        // PERMISSION_GRANTED. Empty arrays report ("", false).
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    /**
     * Reaches main.initializeProcessGlobals by reflection on the package name plus ".main". Any
     * failure is rethrown as a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
/**
 * The ServerSocketWrapper is used only for GetMyWifiIP. The label sits 20 dip from the left and
 * top, 100 dip tall, and spans the width minus 40 dip; on a 360 dip wide screen it is 320 dip
 * wide.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _ss = null;
_ss = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
mostCurrent._lbldireccion.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbldireccion.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (mostCurrent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
mostCurrent._lbldireccion.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbldireccion.setTextSize((float) (18));
// the address to type into a browser on the same network
mostCurrent._lbldireccion.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (116))+anywheresoftware.b4a.keywords.Common.CRLF+"http://"+_ss.GetMyWifiIP()+":"+BA.NumberToString(mostCurrent._serverservice._port));
mostCurrent._btservidor.Initialize(mostCurrent.activityBA,"BtServidor");
// The top of 140 dip leaves 20 dip below the label's bottom at 120 dip. The height comes from
// main._altopanelherramientas, which main sets on its first activity_create.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btservidor.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140)),(int) (mostCurrent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),mostCurrent._main._altopanelherramientas);
return "";
}
/**
 * Refreshes the button text from _servicecreated each time the screen returns to the front.
 */
public static String  _activity_resume() throws Exception{
if (_servicecreated) { 
mostCurrent._btservidor.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (119)));
 }else {
mostCurrent._btservidor.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (118)));
 };
return "";
}
/**
 * A click stops or starts serverservice and shows the text matching the new state.
 */
public static String  _btservidor_click() throws Exception{
if (_servicecreated) { 
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._serverservice.getObject()));
mostCurrent._btservidor.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (118)));
 }else {
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._serverservice.getObject()));
mostCurrent._btservidor.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (119)));
 };
return "";
}
/**
 * Only creates the wrappers; _activity_create initializes them and adds them to the screen.
 */
public static String  _globals() throws Exception{
mostCurrent._lbldireccion = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btservidor = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Runs once per process, through main.initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_servicecreated = false;
return "";
}
}
