/*
 * Runs the app's first screen, using the same lifecycle bridge as the other activity: a process
 * BA, polling by WaitForLayout, and then globals, activity_create and activity_resume raised from
 * afterFirstLayout. It also holds state that lives for the whole process: sizes converted from
 * dip, folder paths under external storage, a map of files queued to send, a backup map, a MIME
 * list read from assets and a few display settings. initializeProcessGlobals runs each listed
 * module's _process_globals once per process, whichever activity gets there first. On resume, a
 * share intent is turned into file paths that are queued in _mapfiles, and then enviar is opened.
 * The two buttons open enviar and http.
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

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Becomes 60 dip in pixels on the first activity_create; used as the height of the buttons here
 * and of the button in http.
 */
public static int _altopanelherramientas = 0;
/**
 * Set to 50 dip and 2 dip in pixels on the first activity_create only; both stay 0 before that.
 */
public static int _altoboton = 0;
public static int _sep = 0;
/**
 * Keys are full file paths and values are the file names after the last "/". Initialized on the
 * first create and filled from share intents.
 */
public static anywheresoftware.b4a.objects.collections.Map _mapfiles = null;
/**
 * Replaced by the contents of backup.txt when that file exists; otherwise it is initialized empty.
 */
public static anywheresoftware.b4a.objects.collections.Map _mapbackup = null;
/**
 * Folder paths rebuilt on every activity_create from the external storage root.
 */
public static String _recibidos = "";
public static String _fotos = "";
public static String _videos = "";
public static String _musica = "";
public static String _otros = "";
/**
 * Defaults set in _process_globals: 2, 1, 0, 1 and 1 in declaration order.
 */
public static int _speedw = 0;
public static int _speedg = 0;
public static int _altofila = 0;
public static int _mostrarimagenarchivo = 0;
public static int _mostrarsizearchivo = 0;
/**
 * Replaced on the first create by the lines of the mimes.txt asset.
 */
public static anywheresoftware.b4a.objects.collections.List _mimes = null;
public static anywheresoftware.b4a.objects.collections.Map _mapextension = null;
public static anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
/**
 * Set true when a share intent has been queued; only _process_globals sets it back to false.
 */
public static boolean _abiertoporshare = false;
public anywheresoftware.b4a.objects.ButtonWrapper _btenviar = null;
public anywheresoftware.b4a.objects.ButtonWrapper _bthttp = null;
public mlc.filetransferad.modcam _modcam = null;
public mlc.filetransferad.enviar _enviar = null;
public mlc.filetransferad.http _http = null;
public mlc.filetransferad.serverservice _serverservice = null;
public mlc.filetransferad.modinter _modinter = null;
public mlc.filetransferad.modad _modad = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Builds processBA on the first launch only; later creations finish a still-living older
		// instance that paused without finishing.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "mlc.filetransferad", "mlc.filetransferad.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is posted after 5 ms only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}

/**
 * Polls every 5 ms until the layout has a nonzero width, then fixes the layout params to the
 * measured size and calls afterFirstLayout once.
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
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
}
/**
 * Builds the per-instance BA, runs the process globals and then _globals, raises activity_create
 * with isFirst, and then raises activity_resume if this instance is still in front.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "mlc.filetransferad", "mlc.filetransferad.main");
	
            processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
            anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            anywheresoftware.b4a.Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst)
                    processBA.raiseEvent2(null, true, "SHELL", false);
                processBA.raiseEvent2(null, true, "CREATE", true, "mlc.filetransferad.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // The first call in the process runs every module's _process_globals; later calls do
            // nothing.
            initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Menu items added during activity_create appear only after this reflective
        // invalidateOptionsMenu on API 11 and above.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	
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
        boolean res;  
        // true if a hook built the menu, false if there are no items, otherwise true after adding
        // every item.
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
		return main.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is consumed now and its keypress event runs later from the
			// handler.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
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
		 * A null or true result consumes the key; a false result for Back finishes the activity.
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
			// A null or true result from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// getIntent, and so GetStartingIntent in _activity_resume, sees this new intent from now
		// on.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised before afterFirstLayout has created _activity.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // The static bodies cannot reach this instance through mostCurrent while it is paused.
        mostCurrent = null;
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
        // The resume is posted; ResumeMessage drops it if a different instance is in front by the
        // time it runs.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        Object[] o;
        // Reports the first permission and whether its result equals PERMISSION_GRANTED (0); empty
        // arrays report ("", false).
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    /**
     * The flag is set before the calls, so a failure is rethrown as a RuntimeException once and is
     * not retried. main's values are reset first, then the other modules in the order listed.
     */
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                modcam._process_globals();
                enviar._process_globals();
                http._process_globals();
                serverservice._process_globals();
                modinter._process_globals();
                modad._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
/**
 * Sizes, map setup and the MIME list happen on the first create only, while the folder paths and
 * the two buttons are rebuilt on every create.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
String _raiz = "";
if (_firsttime) { 
// DipToCurrent scales by density; at density 2 the value is 120 px.
_altopanelherramientas = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
_altoboton = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
_sep = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
// Initialize gives the wrappers created empty by _process_globals a backing map, which they need
// before Put.
_mapfiles.Initialize();
_mapextension.Initialize();
_mimes = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mimes.txt");
 };
// the app's folders under external storage
_raiz = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
// With a root of "/sdcard", _recibidos becomes "/sdcard/File_Transfer/Received" and _videos
// becomes "/sdcard/Movies".
_recibidos = _raiz+"/File_Transfer/Received";
_fotos = _raiz+"/DCIM/Camera";
_videos = _raiz+"/Movies";
_musica = _raiz+"/Music";
_otros = _raiz+"/Download";
// Creates the Received folder under the root, where the other folder paths need not exist.
anywheresoftware.b4a.keywords.Common.File.MakeDir(_raiz,"File_Transfer/Received");
// backup list: a key with "/" is a folder, any other key a file name whose value is its folder
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"File_Transfer/backup.txt")) { 
// ReadMap replaces the wrapper that _process_globals created with a map read from the file.
_mapbackup = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"File_Transfer/backup.txt");
 }else {
_mapbackup.Initialize();
 };
mostCurrent._btenviar.Initialize(mostCurrent.activityBA,"BtEnviar");
// The first button sits at 20 dip from the left and top, spans the width minus 40 dip, and is as
// tall as _altopanelherramientas.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btenviar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (mostCurrent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),_altopanelherramientas);
mostCurrent._btenviar.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (120)));
mostCurrent._bthttp.Initialize(mostCurrent.activityBA,"BtHttp");
// The top is 40 dip plus the panel height. At density 2 the first button spans 40 to 160 px and
// the second starts at 200 px, leaving a 20 dip gap.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bthttp.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))+_altopanelherramientas),(int) (mostCurrent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),_altopanelherramientas);
mostCurrent._bthttp.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (121)));
return "";
}
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4a.objects.collections.List _uris = null;
int _i = 0;
String _path = "";
// GetStartingIntent returns the intent that started this instance, or the one stored by
// onNewIntent.
_in = mostCurrent._activity.GetStartingIntent();
// files shared to the app are queued and the send/receive screen opens
if ((_in.getAction()).equals("android.intent.action.SEND") || (_in.getAction()).equals("android.intent.action.SEND_MULTIPLE")) { 
_uris = new anywheresoftware.b4a.objects.collections.List();
_uris.Initialize();
// SEND carries a single Uri in EXTRA_STREAM, while SEND_MULTIPLE carries a list of Uris that is
// wrapped without copying into _uris.
if ((_in.getAction()).equals("android.intent.action.SEND")) { 
_uris.Add(_in.GetExtra("android.intent.extra.STREAM"));
 }else {
_uris.setObject((java.util.List)(_in.GetExtra("android.intent.extra.STREAM")));
 };
for (_i = 0; _i <= _uris.getSize()-1; _i++) {
// A path that cannot be resolved comes back as "" and is skipped. A path already queued keeps its
// key and its value is written again.
_path = _uripath((android.net.Uri)(_uris.Get(_i)));
if (_path.length()>0) { 
// "/sdcard/DCIM/a.jpg" is stored with the value "a.jpg".
_mapfiles.Put((Object)(_path),(Object)(_path.substring((int) (_path.lastIndexOf("/")+1))));};
 }
// An empty intent replaces the share intent so that a later resume does not queue the same files
// again.
mostCurrent.setIntent(new android.content.Intent());
_abiertoporshare = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._enviar.getObject()));
 };
return "";
}
/**
 * Returns "" for a null Uri and the path itself for a file: Uri. Otherwise it queries the
 * MediaStore DATA column and returns the first row's value, or "" when the cursor is null, has no
 * rows or holds null. The finally block closes the cursor on every return from the query path.
 */
public static String  _uripath(android.net.Uri _uri) throws Exception{
if (_uri == null) return "";
if ("file".equals(_uri.getScheme())) return _uri.getPath();
android.database.Cursor _c = mostCurrent.getContentResolver().query(_uri, new String[] {android.provider.MediaStore.MediaColumns.DATA}, null, null, null);
if (_c == null) return "";
try {
return _c.moveToFirst() && _c.getString(0) != null ? _c.getString(0) : "";
} finally {
_c.close();
}
}
/**
 * Opens the send screen without queuing any files.
 */
public static String  _btenviar_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._enviar.getObject()));
return "";
}
/**
 * Opens the activity that shows the address and starts or stops serverservice.
 */
public static String  _bthttp_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._http.getObject()));
return "";
}
/**
 * Only creates the button wrappers; _activity_create initializes them and adds them to the screen.
 */
public static String  _globals() throws Exception{
mostCurrent._btenviar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._bthttp = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Runs once per process from initializeProcessGlobals. The map and list wrappers made here are
 * initialized or replaced in activity_create before they are used there.
 */
public static String  _process_globals() throws Exception{
_altopanelherramientas = 0;
_altoboton = 0;
_sep = 0;
_mapfiles = new anywheresoftware.b4a.objects.collections.Map();
_mapbackup = new anywheresoftware.b4a.objects.collections.Map();
_recibidos = "";
_fotos = "";
_videos = "";
_musica = "";
_otros = "";
_speedw = (int) (2);
_speedg = (int) (1);
_altofila = (int) (0);
_mostrarimagenarchivo = (int) (1);
_mostrarsizearchivo = (int) (1);
_mimes = new anywheresoftware.b4a.objects.collections.List();
_mapextension = new anywheresoftware.b4a.objects.collections.Map();
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_abiertoporshare = false;
return "";
}
}
