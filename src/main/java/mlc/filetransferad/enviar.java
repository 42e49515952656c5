/*
 * Runs a file-transfer screen that links this device to a remote peer over a TCP socket, browses
 * the peer's folders and moves queued files in both directions. Taps and socket events arrive as
 * static underscore methods, raised by name through processBA. These methods share static process
 * globals (connection, queues, transfer position, screen code _pantallaactual1) that outlive any
 * one activity instance, while _globals recreates the view wrappers for each instance and
 * _activity_create lays them out. Both directions use text commands ending in "<EOF>", which
 * _astreams_newdata dispatches by their leading letters. A run sends main._mapfiles block by
 * block, then pulls the files selected in _mapfileswindows into main._recibidos.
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

public class enviar extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. onCreate and onResume set it and onPause clears it. Every
	 * static handler reaches its views through it. WaitForLayout and ResumeMessage check it and
	 * return early when it is null or belongs to another instance.
	 */
	public static enviar mostCurrent;
	/**
	 * True once WaitForLayout has seen a measured layout and called afterFirstLayout. onCreate
	 * resets it to false so each new instance waits for its own layout, and a queued WaitForLayout
	 * that runs after the flag is set does nothing.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout finishes. While it is true, onCreate builds the
	 * process-wide processBA. It is also the firsttime argument of activity_create: on true that
	 * handler opens the socket wrapper, the collections and the listening server; on false it only
	 * rebuilds the screen recorded in _pantallaactual1.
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
     * onPause sets this to an instance that goes to the background without finishing, and
     * onDestroy clears it. When a later onCreate (not the first) finds it still alive and
     * different from itself, it finishes it, so the older copy does not linger behind the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of looking up the activity_keypress handler. Null means it has not been looked
     * up yet, so the lookup runs once per instance, on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Message stream over the connected socket. Across the file its IsInitialized state serves as the
 * "connected" test: buttons, resend requests and protocol writes all check it, and _disconnect and
 * _error close it.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreams = null;
public static anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
public static anywheresoftware.b4a.objects.collections.List _listcon = null;
/**
 * Host and port that _connect uses. They come from the new-connection text fields (through the
 * TextChanged handlers), from a saved connection's tag, or are built by _btandroid_click. The port
 * text is parsed as a number only inside _connect.
 */
public static String _txtiptext = "";
public static String _txtporttext = "";
/**
 * Collects decoded incoming text until it ends with "<EOF>"; then it is split into commands and
 * emptied. It is also emptied on any processing exception, so a broken chunk is not prepended to
 * the next message.
 */
public static String _trozo = "";
/**
 * Which screen is shown and must be rebuilt on recreation: 1 the new-connection form (_nuevo), 2
 * the saved-connection list (_listado), 3 the remote folder browser (_btwindows_click), 4
 * device-to-device mode (_btandroid_click, _server_newconnection), 0 none of these. _btback_click
 * and _activity_create both branch on it.
 */
public static int _pantallaactual1 = 0;
public static boolean _enviando = false;
public static boolean _recibiendo = false;
/**
 * Local folder of the file being sent or received. While sending, _enviararchivo empties it right
 * after queueing a file's last block. The next "Pbyt" that finds it empty moves on to the next
 * file.
 */
public static String _pathactual = "";
/**
 * Expected byte size of the remote file being received, taken from its "path;size" key. Block
 * receiving treats the file as complete when the local size equals it exactly.
 */
public static long _sizeactual = 0L;
public static String _archivoactual = "";
/**
 * Offset in the open file _ra of the next block to send. It is reset to 0 for each new file and
 * after the last block.
 */
public static long _pos = 0L;
/**
 * Remote files chosen for receiving. Keys are the remote folder joined with the listing entry
 * "name;size" (for example "C:\Docs\a.txt;120"), and values are the size text. Splitting a key on
 * ";" gives the remote path and size used in _enviarnombrefichero.
 */
public static anywheresoftware.b4a.objects.collections.Map _mapfileswindows = null;
/**
 * Keys of files that failed to send (_mapsenderror) or to arrive (_mapreceiveerror). Both are
 * listed in the end-of-run summary and cleared on each new connection.
 */
public static anywheresoftware.b4a.objects.collections.Map _mapsenderror = null;
public static anywheresoftware.b4a.objects.collections.Map _mapreceiveerror = null;
/**
 * Queue sizes captured when a run starts, so the "n/total" counter can be computed as total −
 * remaining + 1 while the queues shrink.
 */
public static int _totalaenviar = 0;
public static int _totalarecibir = 0;
public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ra = null;
/**
 * Current remote folder, as sent in "C" requests; the single value "\" stands for the drive list.
 * It is also the key for saved scroll positions in _maplvtop1.
 */
public static String _strchemin1 = "";
public static String _unidades = "";
/**
 * Scroll position of the remote list per folder path. It is saved before leaving a folder or
 * pausing, and _readfolder restores it when that folder is shown again.
 */
public static anywheresoftware.b4a.objects.collections.Map _maplvtop1 = null;
public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _serversock = null;
/**
 * True while the connection was accepted by this device's listening server rather than opened by
 * _connect. At the end of a run such a connection is closed instead of answered with "Pand".
 */
public static boolean _serverandroid = false;
/**
 * Block size in bytes for outgoing files, chosen in _btenviarrecibir_click from main's speed
 * settings.
 */
public static long _buffersize = 0L;
/**
 * Visibility and text of the result summary. They are kept in process globals so a recreated
 * activity can show the same report again.
 */
public static boolean _textoresultadovisible = false;
public static String _textoresultadotext = "";
/**
 * Selects the peer command set. 1 is the folder-browsing peer reached through _connect ("P", "A",
 * "G", "B" commands and UTF-8 decoding of replies). 0 is another device running this screen
 * ("Actu", "Pwin", "Pand"). -1 is undecided, after an error or a finished run;
 * _btenviarrecibir_click turns -1 into 1.
 */
public static int _windows = 0;
public static boolean _cambiandoinputtype = false;
public static String _myip = "";
public anywheresoftware.b4a.objects.PanelWrapper _pnactivity = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelpath = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelporcentual = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelporcentualfondo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btback = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnuevo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btconexiones = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btwindows = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btandroid = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btdesconectar = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btenviarrecibir = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpath = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblporcentual = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltotalaenviar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scv = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtip = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtport = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imchall = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _immenu = null;
public anywheresoftware.b4a.objects.EditTextWrapper _textoresultado = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _hscv = null;
/**
 * Text size computed once per creation from the main panel's width, then reused for every label
 * and field built later.
 */
public static float _ts = 0f;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _adview1 = null;
/**
 * Pixel height of the ad strip at the top. The main panel starts at this offset and is shorter by
 * it.
 */
public static int _altopublicidad = 0;
public mlc.filetransferad.main _main = null;
public mlc.filetransferad.modcam _modcam = null;
public mlc.filetransferad.http _http = null;
public mlc.filetransferad.serverservice _serverservice = null;
public mlc.filetransferad.modinter _modinter = null;
public mlc.filetransferad.modad _modad = null;

    /**
     * On the first creation in the process this builds processBA and sets the device scale; on
     * later ones it finishes a still-alive previous instance. It then installs an empty BALayout
     * and posts WaitForLayout, because the real screen is only built once the layout has a size.
     * When StarterHelper.startFromActivity returns true, the poll is posted here with a 5 ms
     * delay.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "mlc.filetransferad", "mlc.filetransferad.enviar");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (enviar).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, which follows a few lines
		// below.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        // Drops the shared link to the old activity BA until afterFirstLayout installs the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}

/**
 * Polls every 5 ms until the layout has a non-zero width. It then fixes the layout parameters to
 * the measured pixel size and calls afterFirstLayout once. It stops silently if the flag is
 * already set or no instance is current.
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
 * Builds the activity BA and wrapper, then runs a fixed order: process globals, _globals (new view
 * wrappers), activity_create, then activity_resume. activity_create must come after _globals
 * because it initialises the wrappers _globals just created. A call for an instance that is no
 * longer current is ignored.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "mlc.filetransferad", "mlc.filetransferad.enviar");
	
            processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
            anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            anywheresoftware.b4a.Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst)
                    processBA.raiseEvent2(null, true, "SHELL", false);
                processBA.raiseEvent2(null, true, "CREATE", true, "mlc.filetransferad.enviar", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Reflects into the package's main class. Any failure there is rethrown as a
            // RuntimeException and stops the creation.
            initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (enviar) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create has run, so every later instance gets firsttime false
		// and rebuilds the recorded screen instead of reopening the server.
		isFirst = false;
		// Checked again because the create handler runs application code that may have let another
		// instance become current; in that case resume is skipped for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (enviar) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 on and is called through reflection; a failure
        // is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	
	/**
	 * Items are collected here before the menu exists and added in onCreateOptionsMenu.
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
        boolean res;  
        // A hook that handles the menu wins. Otherwise, false with no items means no menu is
        // shown.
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
						// Reflection keeps the call away from older APIs; the value 1 is the
						// platform's show-if-room action flag.
						java.lang.reflect.Method m = android.view.MenuItem.class.getMethod("setShowAsAction", int.class);
						m.invoke(mi, 1);
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The listener raises "<event>_click" with the lower-cased name, using BA.cul so
				// the handler lookup does not depend on the device locale.
				mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
			}
            res =  true;
		}
        return res;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action-bar home button is reported as activity_actionbarhomeclick; all other items fall
    // through to the platform.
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
		return enviar.class;
	}
	/**
	 * A hook may consume the key first. Then, if activity_keypress exists, Back on API 18 or later
	 * is handled from a posted message and reported as consumed at once. Other keys are handled
	 * inline and fall back to the platform only when the handler returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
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
		 * A null or true result from the handler consumes the key. False on Back finishes the
		 * activity; false on any other key lets onKeyDown pass it on.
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
    /**
     * Same pattern as onKeyDown, for activity_keyup, with the lookup cached in onKeyUpSubExist. A
     * null or true result consumes the key.
     */
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * setIntent makes later getIntent calls return the newest intent.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Returns early when _activity is null, which is the case until the first layout has finished.
     * Otherwise it closes open message boxes, raises activity_pause with whether the activity is
     * finishing, marks processBA paused and clears mostCurrent. A non-finishing instance is
     * remembered in previousOne.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (enviar) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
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
    /**
     * Makes this the current instance. activity_resume is posted rather than raised at once, and
     * not at all during the first creation, where afterFirstLayout raises it itself.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Runs activity_resume from the message queue only if the instance it was created for is still
     * the current one. The weak reference keeps the pending message from holding on to a finished
     * activity.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (enviar) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Results go to processBA first; hooks see only the request and result codes, not the data
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Only the first permission of the request is reported, with true when its result is 0
     * (granted). An empty request reports an empty name and false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        Object[] o;
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
/**
 * Builds the whole view tree for this instance: ad strip, main panel, horizontal toolbar, path
 * panel with progress row, and result text. Button states come from the shared globals: connected
 * when _astreams is initialised, transferring when _enviando or _recibiendo is set. This lets a
 * recreated activity show the same state. On firsttime it also creates the socket, the collections
 * and a server listening on port 12173. Otherwise it redraws the screen recorded in
 * _pantallaactual1.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _hscvpanel = null;
anywheresoftware.b4a.objects.PanelWrapper _pn1 = null;
String _muestro = "";
String[] _campos = null;
String _envio = "";
byte[] _mybyte = null;
// The value from modad is both the ad's height and the main panel's top offset.
_altopublicidad = mostCurrent._modad._activar_publicidad(mostCurrent.activityBA);
// tablets of medium size in landscape get the IAB banner, everything else the smart banner
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()>6 && anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<9 && anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)) { 
mostCurrent._adview1.Initialize2(mostCurrent.activityBA,"Ad","ca-app-pub-0000000000000000/0000000000",mostCurrent._adview1.SIZE_IAB_BANNER);
 }else {
mostCurrent._adview1.Initialize2(mostCurrent.activityBA,"Ad","ca-app-pub-0000000000000000/0000000000",mostCurrent._adview1.SIZE_SMART_BANNER);
 };
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_altopublicidad);
mostCurrent._adview1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._adview1.LoadAd();
mostCurrent._pnactivity.Initialize(mostCurrent.activityBA,"");
// The main panel fills the rest of the activity below the ad. Its width then drives _ts, and its
// height the result text area.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnactivity.getObject()),(int) (0),_altopublicidad,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-_altopublicidad));
_ts = (float) (mostCurrent._modcam._textsize(mostCurrent.activityBA,mostCurrent._pnactivity.getWidth()));
mostCurrent._hscv.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),"");
// The toolbar row is main._altopanelherramientas high. The inner panel pn1 is later widened to fit
// all buttons, so the strip can scroll sideways.
mostCurrent._pnactivity.AddView((android.view.View)(mostCurrent._hscv.getObject()),(int) (0),(int) (0),mostCurrent._pnactivity.getWidth(),mostCurrent._main._altopanelherramientas);
mostCurrent._hscv.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
_hscvpanel = mostCurrent._hscv.getPanel();
_hscvpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
_pn1 = new anywheresoftware.b4a.objects.PanelWrapper();
_pn1.Initialize(mostCurrent.activityBA,"");
_hscvpanel.setWidth(mostCurrent._hscv.getWidth());
_hscvpanel.AddView((android.view.View)(_pn1.getObject()),(int) (0),(int) (0),mostCurrent._hscv.getWidth(),_hscvpanel.getHeight());
_pn1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
mostCurrent._btback.Initialize(mostCurrent.activityBA,"BtBack");
_pn1.AddView((android.view.View)(mostCurrent._btback.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btback.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Back.png").getObject());
mostCurrent._btnuevo.Initialize(mostCurrent.activityBA,"BtNuevo");
// Toolbar slots are main._altoboton wide with 5-dip gaps; slot n starts at 5·(n+1) dip +
// n·_altoboton. With density 1 and _altoboton 40 the slots start at 5, 50, 95, 140 and 185.
// BtNuevo and BtDesconectar share slot 1, and BtConexiones and BtEnviarRecibir share slot 2.
// Visibility, keyed on whether _astreams is initialised, decides which button of a pair shows.
_pn1.AddView((android.view.View)(mostCurrent._btnuevo.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+mostCurrent._main._altoboton),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btnuevo.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Nuevo.png").getObject());
// Connected: hide the new-connection button. Not connected: show it, but disabled in
// device-to-device mode (screen 4), where _btandroid_click also disables it.
if (_astreams.IsInitialized()) { 
mostCurrent._btnuevo.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btnuevo.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_pantallaactual1==4) { 
mostCurrent._btnuevo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btnuevo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
mostCurrent._btdesconectar.Initialize(mostCurrent.activityBA,"BtDesconectar");
_pn1.AddView((android.view.View)(mostCurrent._btdesconectar.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+mostCurrent._main._altoboton),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btdesconectar.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Desconectar.png").getObject());
if (_astreams.IsInitialized()) { 
mostCurrent._btdesconectar.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._btdesconectar.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._btconexiones.Initialize(mostCurrent.activityBA,"BtConexiones");
_pn1.AddView((android.view.View)(mostCurrent._btconexiones.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))+mostCurrent._main._altoboton*2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btconexiones.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Conexiones.png").getObject());
if (_astreams.IsInitialized()) { 
mostCurrent._btconexiones.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btconexiones.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_pantallaactual1==4) { 
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
mostCurrent._btenviarrecibir.Initialize(mostCurrent.activityBA,"BtEnviarRecibir");
_pn1.AddView((android.view.View)(mostCurrent._btenviarrecibir.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))+mostCurrent._main._altoboton*2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btenviarrecibir.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"enviarrecibir.png").getObject());
// The start-transfer button is shown only while connected and idle.
if (_astreams.IsInitialized()) { 
if (_enviando==anywheresoftware.b4a.keywords.Common.False && _recibiendo==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btenviarrecibir.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._btenviarrecibir.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
mostCurrent._btenviarrecibir.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._btwindows.Initialize(mostCurrent.activityBA,"BtWindows");
_pn1.AddView((android.view.View)(mostCurrent._btwindows.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))+mostCurrent._main._altoboton*3),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btwindows.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Windows.png").getObject());
// When connected and idle this button is only made visible. While transferring or not connected it
// stays in place but is disabled.
if (_astreams.IsInitialized()) { 
if (_enviando==anywheresoftware.b4a.keywords.Common.False && _recibiendo==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btwindows.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._btwindows.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
mostCurrent._btwindows.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._btandroid.Initialize(mostCurrent.activityBA,"BtAndroid");
_pn1.AddView((android.view.View)(mostCurrent._btandroid.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))+mostCurrent._main._altoboton*4),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btandroid.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Android.png").getObject());
if (_astreams.IsInitialized()) { 
mostCurrent._btandroid.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btandroid.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// The inner toolbar ends 5 dip past the last button: 185 + 40 + 5 = 230 in the example above. The
// scroll panel gets the same width so the whole strip can be reached.
_pn1.setWidth((int) (mostCurrent._btandroid.getLeft()+mostCurrent._btandroid.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
_hscvpanel.setWidth(_pn1.getWidth());
if (mostCurrent._panelpath.IsInitialized()!=anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._panelpath.Initialize(mostCurrent.activityBA,"");
 };
// The path panel is 50 dip high and sits under the toolbar plus main._sep. During a transfer it is
// 100 dip, so the progress row placed at 50 dip becomes visible.
mostCurrent._pnactivity.AddView((android.view.View)(mostCurrent._panelpath.getObject()),(int) (0),(int) (mostCurrent._main._altopanelherramientas+mostCurrent._main._sep),mostCurrent._pnactivity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._panelpath.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (172),(int) (172),(int) (172)));
if (_enviando==anywheresoftware.b4a.keywords.Common.True || _recibiendo==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._panelpath.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
 };
mostCurrent._imchall.Initialize(mostCurrent.activityBA,"imchall");
mostCurrent._panelpath.AddView((android.view.View)(mostCurrent._imchall.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._imchall.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheck.png").getObject());
mostCurrent._imchall.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The menu icon uses the event name LabelPath, the same as the path label, so tapping either one
// calls _labelpath_click.
mostCurrent._immenu.Initialize(mostCurrent.activityBA,"LabelPath");
mostCurrent._panelpath.AddView((android.view.View)(mostCurrent._immenu.getObject()),(int) (mostCurrent._panelpath.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),mostCurrent._panelpath.getHeight());
mostCurrent._immenu.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu.png").getObject());
mostCurrent._immenu.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._lblpath.Initialize(mostCurrent.activityBA,"LabelPath");
mostCurrent._panelpath.AddView((android.view.View)(mostCurrent._lblpath.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),(int) (0),(int) (mostCurrent._panelpath.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))),mostCurrent._panelpath.getHeight());
mostCurrent._lblpath.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (172),(int) (172),(int) (172)));
mostCurrent._lblpath.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lblpath.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
mostCurrent._lblpath.setTextSize(_ts);
mostCurrent._lblpath.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
// Path label text: the first queued local key while sending; the path part (before ";") of the
// first selected remote key while receiving; translated text 52 when connected and idle; text 51
// when not connected.
if (_astreams.IsInitialized()) { 
if (_enviando==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._main._mapfiles.getSize()>0) { 
_muestro = BA.ObjectToString(mostCurrent._main._mapfiles.GetKeyAt((int) (0)));
mostCurrent._lblpath.setText(_muestro);
mostCurrent._lblpath.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
 };
 }else if(_recibiendo==anywheresoftware.b4a.keywords.Common.True) { 
if (_mapfileswindows.getSize()>0) { 
_muestro = BA.ObjectToString(_mapfileswindows.GetKeyAt((int) (0)));
_campos = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_muestro);
mostCurrent._lblpath.setText(_campos[(int) (0)]);
mostCurrent._lblpath.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
 };
 }else {
mostCurrent._lblpath.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._lblpath.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (52)));
 };
 }else {
mostCurrent._lblpath.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (51)));
 };
mostCurrent._lblporcentual.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelpath.AddView((android.view.View)(mostCurrent._lblporcentual.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._lblporcentual.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (172),(int) (172),(int) (172)));
mostCurrent._lblporcentual.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lblporcentual.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
mostCurrent._lblporcentual.setTextSize(mostCurrent._lblpath.getTextSize());
mostCurrent._lblporcentual.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._lbltotalaenviar.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelpath.AddView((android.view.View)(mostCurrent._lbltotalaenviar.getObject()),(int) (mostCurrent._panelpath.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._lbltotalaenviar.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (172),(int) (172),(int) (172)));
mostCurrent._lbltotalaenviar.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbltotalaenviar.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
mostCurrent._lbltotalaenviar.setTextSize(mostCurrent._lblpath.getTextSize());
mostCurrent._lbltotalaenviar.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
if (_enviando==anywheresoftware.b4a.keywords.Common.True) { 
// Counter example: 5 files at the start with 3 still queued gives 5 − 3 + 1, shown as "3/5", the
// file now in flight.
mostCurrent._lbltotalaenviar.setText(BA.NumberToString(_totalaenviar-mostCurrent._main._mapfiles.getSize()+1)+"/"+BA.NumberToString(_totalaenviar));
 };
if (_recibiendo==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lbltotalaenviar.setText(BA.NumberToString(_totalarecibir-_mapfileswindows.getSize()+1)+"/"+BA.NumberToString(_totalarecibir));
 };
mostCurrent._panelporcentualfondo.Initialize(mostCurrent.activityBA,"");
// The progress track runs from 72 dip to 102 dip before the right edge. The percentage label
// covers 0–70 dip and the counter the last 100 dip, so a panel width w gives a track of w − 174
// dip.
mostCurrent._panelpath.AddView((android.view.View)(mostCurrent._panelporcentualfondo.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (72)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (72)),(int) (mostCurrent._panelpath.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (174))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)));
mostCurrent._panelporcentualfondo.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200)));
mostCurrent._panelporcentual.Initialize(mostCurrent.activityBA,"");
// The progress fill starts at width 0. _enviartrozo and the block-receive branch widen it to track
// width × percent / 100.
mostCurrent._panelpath.AddView((android.view.View)(mostCurrent._panelporcentual.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (72)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (72)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)));
mostCurrent._textoresultado.Initialize(mostCurrent.activityBA,"");
// Read-only summary area below the toolbar and path label. It is restored from the saved text and
// visibility, so a recreated activity keeps the last report.
mostCurrent._pnactivity.AddView((android.view.View)(mostCurrent._textoresultado.getObject()),(int) (0),(int) (mostCurrent._main._altopanelherramientas+mostCurrent._lblpath.getHeight()),mostCurrent._pnactivity.getWidth(),(int) (mostCurrent._pnactivity.getHeight()-mostCurrent._main._altopanelherramientas-mostCurrent._lblpath.getHeight()));
mostCurrent._textoresultado.setVisible(_textoresultadovisible);
mostCurrent._textoresultado.setInputType(mostCurrent._textoresultado.INPUT_TYPE_NONE);
mostCurrent._textoresultado.setTextSize(mostCurrent._lblpath.getTextSize());
mostCurrent._textoresultado.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._textoresultado.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._textoresultado.setSingleLine(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._textoresultado.setText(_textoresultadotext);
// First creation in the process: set up the socket wrapper and collections, start the server on
// port 12173 for device-to-device connections, and show the saved connections (or the
// new-connection form when none exist).
if (_firsttime) { 
_socket1.Initialize("Socket1");
_listcon.Initialize();
_mapfileswindows.Initialize();
_maplvtop1.Initialize();
_mapsenderror.Initialize();
_mapreceiveerror.Initialize();
_serversock.Initialize(processBA,(int) (12173),"Server");
_serversock.Listen();
_listado();
 }else {
// A launch through a share from main goes straight to the saved-connection list; the flag is
// cleared so this applies only once.
if (mostCurrent._main._abiertoporshare) { 
mostCurrent._main._abiertoporshare = anywheresoftware.b4a.keywords.Common.False;
_pantallaactual1 = (int) (2);
 };
// Idle, with no screen and no summary showing: show the saved connections.
if (_pantallaactual1==0 && _enviando==anywheresoftware.b4a.keywords.Common.False) { 
if (_recibiendo==anywheresoftware.b4a.keywords.Common.False && _textoresultadovisible==anywheresoftware.b4a.keywords.Common.False) { 
_listado();
 };
 };
if (_pantallaactual1==1) { 
_nuevo();
 };
if (_pantallaactual1==2) { 
_listado();
 };
// screen 3 is the remote file browser: ask the PC for the current folder again
if (_pantallaactual1==3) { 
if (_enviando==anywheresoftware.b4a.keywords.Common.False && _recibiendo==anywheresoftware.b4a.keywords.Common.False) { 
_envio = "";
// The root "\" has no folder to reopen, so the drive list is requested with "U" instead of
// "C<path>".
if ((_strchemin1).equals("\\")) { 
_envio = "U<EOF>";
 }else {
_envio = "C"+_strchemin1+"<EOF>";
 };
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblpath.setText(_strchemin1);
_mybyte = _envio.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
 };
 };
return "";
}
/**
 * Back is consumed here and handed to _btback_click, so the finish() fallback in HandleKeyDelayed
 * does not apply to Back; _btback_click decides whether the screen closes.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_btback_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Saves the remote list's scroll position under the current folder, so _readfolder can restore it
 * after recreation.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (mostCurrent._scv.IsInitialized()) { 
_maplvtop1.Put((Object)(_strchemin1),(Object)(mostCurrent._scv.getScrollPosition()));
 };
return "";
}
/**
 * If a transfer was running when the activity was paused, this asks the peer again for the current
 * block. It sends the same "H" (sending) or "T" (receiving) request the error path uses.
 */
public static String  _activity_resume() throws Exception{
byte[] _mybyte = null;
if (_enviando==anywheresoftware.b4a.keywords.Common.True && _astreams.IsInitialized()) { 
if (_enviando==anywheresoftware.b4a.keywords.Common.True) { 
_mybyte = "H<EOF>".getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
if (_recibiendo==anywheresoftware.b4a.keywords.Common.True && _astreams.IsInitialized()) { 
if (_recibiendo==anywheresoftware.b4a.keywords.Common.True) { 
_mybyte = "T<EOF>".getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
return "";
}
/**
 * A stream error shows the exception text, marks the peer type undecided, and resets the
 * connection and UI through _error. _error does not send "D" to the peer.
 */
public static String  _astreams_error() throws Exception{
String _myex = "";
_myex = anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_myex,anywheresoftware.b4a.keywords.Common.False);
_windows = (int) (-1);
_error();
return "";
}
/**
 * Appends each incoming chunk to _trozo and does nothing more until the text ends with "<EOF>". It
 * then splits on that marker and dispatches every command by its first four characters.
 * modcam._mid counts from 1, so the payload is taken from character 5. Any exception while
 * handling a batch is caught below, empties _trozo and is classified by its message.
 */
public static String  _astreams_newdata(byte[] _buffer) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outp = null;
String _receive = "";
String[] _cod = null;
String _msg = "";
int _index = 0;
String[] _campos = null;
de.amberhome.locale.AHDateTime _df = null;
byte[] _bloque = null;
long _rcv = 0L;
int _por = 0;
byte[] _mybyte = null;
String _x = "";
String _rutaactual = "";
try { 
if (_recibiendo==anywheresoftware.b4a.keywords.Common.True) { 
// While receiving, chunks are decoded as ISO-8859-1, which maps every byte to one character. The
// "Pwin" branch encodes the payload back with ISO-8859-1, so the file bytes come out unchanged.
// Otherwise, replies from the _windows == 1 peer are read as UTF-8.
_trozo = _trozo+anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"ISO-8859-1");
 }else {
if (_windows==1) { 
_trozo = _trozo+anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
 }else {
_trozo = _trozo+anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"ISO-8859-1");
 };
 };
// messages are only processed once a complete "<EOF>"-terminated block has arrived
if (_trozo.endsWith("<EOF>")) { 
_receive = _trozo;
// Split drops trailing empty strings: "Clos<EOF>" yields one command, and "Pbyt<EOF>Pdir…<EOF>"
// yields two, handled in order.
_cod = anywheresoftware.b4a.keywords.Common.Regex.Split("<EOF>",_receive);
_trozo = "";
for (_index = 0; _index <= _cod.length-1; _index++) {
_msg = mostCurrent._modcam._mid(mostCurrent.activityBA,_cod[_index],(int) (1),(int) (4));
// Matches the four-letter code; an unknown code matches no case and is ignored.
switch (BA.switchObjectToInt(_msg,"Pbyt","Clos","Puni","Pdir","Pdur","Perr","Parc","Pfec","Pwin","Actu","Pand")) {
// The peer is ready for the next outgoing block.
case 0: {
_enviararchivo();
 break; }
case 1: {
_disconnect();
 break; }
// Drive list: reset the current folder to the root marker, then show the list.
case 2: {
_strchemin1 = "\\";
mostCurrent._lblpath.setText("\\");
_unidades = mostCurrent._modcam._mid(mostCurrent.activityBA,_cod[_index],(int) (5),_cod[_index].length()-(int) (4));
_readfolder(_unidades);
 break; }
// Folder listing: the payload after the four-letter code holds the comma-separated entries. "Pdur"
// shows an empty list.
case 3: {
_readfolder(mostCurrent._modcam._mid(mostCurrent.activityBA,_cod[_index],(int) (5),_cod[_index].length()-(int) (4)));
 break; }
case 4: {
_readfolder("");
 break; }
// Remote error: show translated message 3 and go back one step, as the Back button would.
case 5: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (3)),anywheresoftware.b4a.keywords.Common.False);
_btback_click();
 break; }
// The current remote file could not be delivered. Its key goes into _mapreceiveerror, it is
// dropped from the queue, and the next one is requested. Errors here are only logged, so the loop
// continues.
case 6: {
try { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (29))+" - "+_archivoactual,anywheresoftware.b4a.keywords.Common.False);
if (_mapfileswindows.getSize()>0) { 
_mapreceiveerror.Put(_mapfileswindows.GetKeyAt((int) (0)),(Object)(""));
_mapfileswindows.Remove(_mapfileswindows.GetKeyAt((int) (0)));
 };
_enviarnombrefichero();
 } 
       catch (Exception e70) {
			processBA.setLastException(e70);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
 break; }
// Reply to an "F" request, with payload "number;size". The first field is parsed as a number and
// formatted as a date-time in the device's default pattern. The second is shown both in readable
// form and as raw bytes.
case 7: {
try { 
_campos = anywheresoftware.b4a.keywords.Common.Regex.Split(";",mostCurrent._modcam._mid(mostCurrent.activityBA,_cod[_index],(int) (5),_cod[_index].length()-(int) (4)));
_df = new de.amberhome.locale.AHDateTime();
_df.Initialize();
_df.setPattern(_df.GetDefaultDateTimePattern((int) (3),(int) (3)));
_msg = mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (75))+anywheresoftware.b4a.keywords.Common.CRLF+_df.Format((long) (Double.parseDouble(_campos[(int) (0)])))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (76))+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._modcam._displaysize(mostCurrent.activityBA,Double.parseDouble(_campos[(int) (1)]))+" ("+_campos[(int) (1)]+" bytes)";
anywheresoftware.b4a.keywords.Common.Msgbox(_msg,mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (74)),mostCurrent.activityBA);
 } 
       catch (Exception e91) {
			processBA.setLastException(e91);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
 break; }
// One block of the incoming file. The name is checked again to lie inside the target folder, then
// the block is appended; this is why stale copies are deleted before the first block. With the
// _windows == 1 peer, progress is the local size over _sizeactual. The next block is requested
// with "T", and an exact size match moves on to the next file. Another device is answered with
// "Pbyt".
case 8: {
if (!_isinsidefolder(_pathactual,_archivoactual)) { 
throw new java.io.IOException("Invalid file name: "+_archivoactual);
 };
_bloque = mostCurrent._modcam._mid(mostCurrent.activityBA,_cod[_index],(int) (5),_cod[_index].length()-(int) (4)).getBytes("ISO-8859-1");
_outp = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_pathactual,_archivoactual,anywheresoftware.b4a.keywords.Common.True);
_outp.WriteBytes(_bloque,(int) (0),_bloque.length);
_outp.Close();
if (_windows==1) { 
_rcv = anywheresoftware.b4a.keywords.Common.File.Size(_pathactual,_archivoactual);
// Example: 4096 of 1048576 bytes is 0.39 %, below 1. The label shows "0" plus one decimal from
// NumberFormat2 (".4"), giving "0.4%". 524288 bytes shows "50%" and fills half the track.
_por = (int) ((100*_rcv/(double)_sizeactual));
if (_por<1) { 
mostCurrent._lblporcentual.setText("0"+anywheresoftware.b4a.keywords.Common.NumberFormat2((100*_rcv/(double)_sizeactual),(int) (0),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)+"%");
 }else {
mostCurrent._lblporcentual.setText(BA.NumberToString(_por)+"%");
 };
mostCurrent._panelporcentual.setWidth((int) (mostCurrent._panelporcentualfondo.getWidth()*_por/(double)100));
if (_rcv==_sizeactual) { 
if (_mapfileswindows.getSize()>0) { 
_mapfileswindows.Remove(_mapfileswindows.GetKeyAt((int) (0)));
 };
_enviarnombrefichero();
 }else {
if (_astreams.IsInitialized()) { 
_mybyte = "T<EOF>".getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
 }else {
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_mybyte = "Pbyt<EOF>".getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
 break; }
// Another device announces its next file. The name is bound to main._recibidos and must stay
// inside that folder. An existing copy is deleted so the appended blocks start from an empty file,
// then "Pbyt" asks for the first block.
case 9: {
_archivoactual = mostCurrent._modcam._mid(mostCurrent.activityBA,_cod[_index],(int) (5),_cod[_index].length()-(int) (4));
_pathactual = mostCurrent._main._recibidos;
if (!_isinsidefolder(_pathactual,_archivoactual)) { 
throw new java.io.IOException("Invalid file name: "+_archivoactual);
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(_pathactual,_archivoactual)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_pathactual,_archivoactual);
 };
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_mybyte = "Pbyt<EOF>".getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 break; }
// Another device has finished its side: start sending if local files are queued, otherwise close
// the connection.
case 10: {
if (mostCurrent._main._mapfiles.getSize()>0) { 
_btenviarrecibir_click();
 }else {
_disconnect();
 };
 break; }
}
;
 }
;
 };
 } 
       catch (Exception e213) {
			// Catch for the whole batch: commands after the failing one in the same batch are not
			// handled. The message is compared with two exact texts: "No space left on device",
			// and a permission failure on the current target path (built with "/" to match that
			// text). Both show a message and disconnect. Any other failure, including the name
			// check, goes to the resend branch below.
			processBA.setLastException(e213);
_trozo = "";
if (_pathactual.endsWith("/")) { 
_rutaactual = _pathactual+_archivoactual;}
else {
_rutaactual = _pathactual+"/"+_archivoactual;};
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),"java.io.IOException: No space left on device","java.io.FileNotFoundException: "+_rutaactual+" (Permission denied)")) {
case 0: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (31)),anywheresoftware.b4a.keywords.Common.True);
_disconnect();
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (85))+" "+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (41))+" ( "+mostCurrent._main._recibidos+" )",anywheresoftware.b4a.keywords.Common.True);
_disconnect();
 break; }
default: {
// ask the other side to resend the current block
if (_astreams.IsInitialized()) { 
if (_enviando==anywheresoftware.b4a.keywords.Common.True || _recibiendo==anywheresoftware.b4a.keywords.Common.True) { 
_x = "";
if (_enviando==anywheresoftware.b4a.keywords.Common.True) { 
_x = "H<EOF>";};
if (_recibiendo==anywheresoftware.b4a.keywords.Common.True) { 
_x = "T<EOF>";};
_mybyte = _x.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
 }
}
;
 };
return "";
}
/**
 * The peer closed the stream: same cleanup as the disconnect button, including a "D" write attempt
 * that is caught if the stream is already gone.
 */
public static String  _astreams_terminated() throws Exception{
_disconnect();
return "";
}
/**
 * Resolves both paths canonically, so ".." and symbolic links are applied before comparing. The
 * target must then start with the base path plus a separator. Example: base "/sdcard/Recv" and
 * name "../x" resolve to "/sdcard/x", which fails, while "sub/a.txt" passes. The added separator
 * rejects a sibling such as "/sdcard/RecvOld/a". An empty name resolves to the base itself, which
 * also fails, and an IOException while resolving counts as outside.
 */
private static boolean _isinsidefolder(String _dir,String _name) {
try { 
java.io.File _base = new java.io.File(_dir).getCanonicalFile();
java.io.File _target = new java.io.File(_base,_name).getCanonicalFile();
String _prefix = _base.getPath();
if (!_prefix.endsWith(java.io.File.separator)) { 
_prefix = _prefix+java.io.File.separator;
 };
return _target.getPath().startsWith(_prefix);
 } 
catch (java.io.IOException _e) {
return false;
 }
}
/**
 * Expands main._mapbackup into the send queue main._mapfiles, whose keys are full paths and whose
 * values are file names. A key containing "/" is a folder: each plain file directly inside it is
 * queued, and subfolders are skipped. Other keys are file names whose value is the folder: "b.txt"
 * with "/sdcard/Docs" becomes key "/sdcard/Docs/b.txt" with value "b.txt". Duplicate paths
 * collapse into one map entry.
 */
public static String  _backup() throws Exception{
int _index = 0;
String _fichero = "";
anywheresoftware.b4a.objects.collections.List _lista = null;
int _index2 = 0;
String _destino = "";
for (_index = 0; _index <= mostCurrent._main._mapbackup.getSize()-1; _index++) {
_fichero = BA.ObjectToString(mostCurrent._main._mapbackup.GetKeyAt(_index));
// keys containing "/" are folders whose files are all queued
if (_fichero.contains("/")) { 
_lista = anywheresoftware.b4a.keywords.Common.File.ListFiles(_fichero);
for (_index2 = 0; _index2 <= _lista.getSize()-1; _index2++) {
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_fichero,BA.ObjectToString(_lista.Get(_index2)))==anywheresoftware.b4a.keywords.Common.False) { 
if (_fichero.endsWith("/")==anywheresoftware.b4a.keywords.Common.False) { 
_fichero = _fichero+"/";
 };
// Example: folder "/sdcard/DCIM" holding "a.jpg" queues "/sdcard/DCIM/a.jpg" → "a.jpg". The "/" is
// appended to _fichero only once, because later checks find it already there.
mostCurrent._main._mapfiles.Put((Object)(_fichero+BA.ObjectToString(_lista.Get(_index2))),_lista.Get(_index2));
anywheresoftware.b4a.keywords.Common.Log(_fichero);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_lista.Get(_index2)));
 };
 }
 }else {
_destino = BA.ObjectToString(mostCurrent._main._mapbackup.GetValueAt(_index));
if (_destino.endsWith("/")==anywheresoftware.b4a.keywords.Common.False) { 
_destino = _destino+"/";
 };
mostCurrent._main._mapfiles.Put((Object)(_destino+_fichero),(Object)(_fichero));
 };
 }
return "";
}
/**
 * Toggles device-to-device mode. Leaving it (screen 4) re-enables the connection buttons and sets
 * _windows back to 1. Entering it needs a Wi-Fi address that is neither loopback nor empty. The
 * mode, _windows = 0 and the disabled buttons are set before the choice list, so they stay even if
 * the list is dismissed. Choosing the second entry asks for the other device's last address number
 * and connects on port 12173, keeping the first three numbers.
 */
public static String  _btandroid_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _lista = null;
int _result = 0;
String _ip = "";
String[] _campos = null;
String _ultimo = "";
anywheresoftware.b4a.agraham.dialogs.InputDialog _id = null;
if (_pantallaactual1==4) { 
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnuevo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pantallaactual1 = (int) (0);
_windows = (int) (1);
 }else {
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
_ip = _serversock.GetMyWifiIP();
if (_ip.equals("127.0.0.1")==anywheresoftware.b4a.keywords.Common.False && _ip.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
// Dots are turned into commas so the address splits into its four numbers.
_campos = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_ip.replace(".",","));
// last octet of this device's address
_ultimo = _campos[(int) (3)];
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnuevo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pantallaactual1 = (int) (4);
_windows = (int) (0);
_lista = new anywheresoftware.b4a.objects.collections.List();
_lista.Initialize();
_lista.Add((Object)(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (101))+" "+_ultimo));
_lista.Add((Object)(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (102))));
_result = anywheresoftware.b4a.keywords.Common.InputList(_lista,mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (1)),(int) (-1),mostCurrent.activityBA);
if (_result>-1 && _result==1) { 
_id = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_id.setInputType(_id.INPUT_TYPE_NUMBERS);
// Input is accepted only on OK with a number. It must differ from this device's own last number
// and lie in 2–255. Example: own address A.B.C.23 and input 40 give "A.B.C.40" on port 12173.
// Input 23 shows message 104, and input 1 or 300 does nothing.
if (_id.Show("",mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (103)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (15)),"",mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (17)),mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && anywheresoftware.b4a.keywords.Common.IsNumber(_id.getInput())) { 
if (_id.getInput().equals(_ultimo)==anywheresoftware.b4a.keywords.Common.False) { 
if (Double.parseDouble(_id.getInput())>1 && Double.parseDouble(_id.getInput())<256) { 
_txtiptext = _campos[(int) (0)]+"."+_campos[(int) (1)]+"."+_campos[(int) (2)]+"."+_id.getInput();
_txtporttext = BA.NumberToString(12173);
_connect();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (104)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (1)),mostCurrent.activityBA);
 };
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (100)),"",mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * Handles the Back button and the Back key. It always hides the summary first, then acts on the
 * first true screen test. Screen 0 warns while connected and otherwise returns to main. Screens 1
 * and 2 close the list. Screen 3 goes up one remote folder. Screen 4 returns to main only when not
 * connected.
 */
public static String  _btback_click() throws Exception{
String _x = "";
int _y = 0;
byte[] _mybyte = null;
mostCurrent._textoresultado.setVisible(anywheresoftware.b4a.keywords.Common.False);
_textoresultadovisible = anywheresoftware.b4a.keywords.Common.False;
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,_pantallaactual1==0,_pantallaactual1==1,_pantallaactual1==2,_pantallaactual1==3,_pantallaactual1==4)) {
case 0: {
if (_astreams.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (11)),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
 };
 break; }
case 1: {
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
 break; }
case 2: {
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
 break; }
case 3: {
// go up one folder in the remote browser
if ((mostCurrent._lblpath.getText()).equals("\\")) { 
if (true) return "";
 };
if (mostCurrent._scv.IsInitialized()) { 
_maplvtop1.Put((Object)(_strchemin1),(Object)(mostCurrent._scv.getScrollPosition()));};
// Walks up one level from the last "\". "C:\Users\me" gives "C:\Users", sent as "CC:\Users\<EOF>",
// and "C:\Users" gives prefix "C:", which becomes "C:\". A path of four characters or fewer whose
// prefix ends in ":", such as "C:\", asks for the drive list with "U", as does an empty prefix.
// The root marker itself is set only when the "Puni" reply arrives.
_y = _strchemin1.lastIndexOf("\\");
_x = _strchemin1.substring((int) (0),_y);
if (_x.endsWith(":")) { 
if (_strchemin1.length()>4) { 
_strchemin1 = _x+"\\";
mostCurrent._lblpath.setText(_strchemin1);
_x = "C"+_strchemin1+"<EOF>";
 }else {
_x = "U<EOF>";
 };
 }else {
if (_x.equals("")) { 
_x = "U<EOF>";
 }else {
_strchemin1 = _x;
mostCurrent._lblpath.setText(_x);
if (_x.endsWith("\\")==anywheresoftware.b4a.keywords.Common.False) { 
_x = _x+"\\";};
_x = "C"+_x+"<EOF>";
 };
 };
if (_astreams.IsInitialized()) { 
_mybyte = _x.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 break; }
case 4: {
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
};
 break; }
}
;
return "";
}
/**
 * A saved-connection row's tag is "ip,port". Picking it sets the target, selects the _windows == 1
 * command set and connects.
 */
public static String  _btconectarconexiones_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btconectar = null;
String[] _conexion = null;
_windows = (int) (1);
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
_btconectar = new anywheresoftware.b4a.objects.ButtonWrapper();
_btconectar.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_conexion = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_btconectar.getTag()));
_txtiptext = _conexion[(int) (0)];
_txtporttext = _conexion[(int) (1)];
_connect();
return "";
}
/**
 * Connects with the text typed in the form, which the TextChanged handlers have already copied
 * into _txtiptext and _txtporttext.
 */
public static String  _btconectarnuevo_click() throws Exception{
_windows = (int) (1);
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
_connect();
return "";
}
/**
 * Toggles the saved-connection list: hides it when shown, otherwise rebuilds it.
 */
public static String  _btconexiones_click() throws Exception{
if (_pantallaactual1==2) { 
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
 }else {
_listado();
 };
return "";
}
/**
 * Disconnects first. Then, if either queue still holds files, it asks whether to clear them. On OK
 * both queues are emptied; otherwise they stay for the next connection.
 */
public static String  _btdesconectar_click() throws Exception{
int _siono = 0;
_disconnect();
if (mostCurrent._main._mapfiles.getSize()>0 || _mapfileswindows.getSize()>0) { 
_siono = anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (57))+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (13)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (1)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (15)),"",mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (17)),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_siono==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (mostCurrent._main._mapfiles.getSize()>0) { 
mostCurrent._main._mapfiles.Clear();};
if (_mapfileswindows.getSize()>0) { 
_mapfileswindows.Clear();};
 };
 };
return "";
}
/**
 * Asks for confirmation, removes the entry at the index carried in the tag, and rewrites the
 * connection file if external storage is available. The list is closed whether or not the entry
 * was removed.
 */
public static String  _bteliminarconexiones_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btbtn = null;
String[] _linea = null;
int _siono = 0;
_btbtn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btbtn.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_linea = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_btbtn.getTag()));
_siono = anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (28)),"",mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (15)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (16)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (17)),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_siono==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// the third tag field is the index of the entry in listcon
_listcon.RemoveAt((int) (Double.parseDouble(_linea[(int) (2)])));
if (anywheresoftware.b4a.keywords.Common.File.getExternalReadable() && anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/File_Transfer/connections.txt",_listcon);
 };
 };
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
return "";
}
/**
 * Starts a run. It turns an undecided _windows into 1, and with that peer and a non-empty
 * main._mapbackup it offers to queue the backup set. With both queues empty it only shows message
 * 12. Otherwise it picks the block size and tells the _windows == 1 peer with "B<size>". It then
 * records the totals, enlarges the path panel and hands over to _enviarnombrefichero.
 */
public static String  _btenviarrecibir_click() throws Exception{
int _siono = 0;
byte[] _mybyte = null;
if (_windows==-1) { 
_windows = (int) (1);};
if (_windows==1) { 
if (mostCurrent._main._mapbackup.getSize()>0) { 
_siono = anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (98)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (1)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (15)),"",mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (17)),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_siono==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_backup();};
 };
 };
mostCurrent._imchall.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._main._mapfiles.getSize()==0 && _mapfileswindows.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (12)),anywheresoftware.b4a.keywords.Common.False);
 }else {
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
try { 
_myip = _serversock.GetMyWifiIP();
 } 
       catch (Exception e29) {
			processBA.setLastException(e29);
_myip = "";
 };
// block size depends on the configured speed, with separate settings for WiFi and other networks
if (_myip.equals("127.0.0.1")==anywheresoftware.b4a.keywords.Common.False && _myip.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
// Speed settings map to multiples of 512 bytes. Over Wi-Fi, speedw 0–4 gives 64, 128, 256, 512 or
// 1024 KiB; on other networks, speedg 0–3 gives 16, 32, 64 or 128 KiB. A value outside those
// ranges matches no case and leaves _buffersize as it was, which is 0 in a new process.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,mostCurrent._main._speedw==0,mostCurrent._main._speedw==1,mostCurrent._main._speedw==2,mostCurrent._main._speedw==3,mostCurrent._main._speedw==4)) {
case 0: {
_buffersize = (long) (128*512);
 break; }
case 1: {
_buffersize = (long) (256*512);
 break; }
case 2: {
_buffersize = (long) (512*512);
 break; }
case 3: {
_buffersize = (long) (1024*512);
 break; }
case 4: {
_buffersize = (long) (2048*512);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,mostCurrent._main._speedg==0,mostCurrent._main._speedg==1,mostCurrent._main._speedg==2,mostCurrent._main._speedg==3)) {
case 0: {
_buffersize = (long) (32*512);
 break; }
case 1: {
_buffersize = (long) (64*512);
 break; }
case 2: {
_buffersize = (long) (128*512);
 break; }
case 3: {
_buffersize = (long) (256*512);
 break; }
}
;
 };
if (_windows==1 && _astreams.IsInitialized()) { 
// Example: speedw 1 sends "B131072<EOF>".
_mybyte = ("B"+BA.NumberToString(_buffersize)+"<EOF>").getBytes("UTF8");
_astreams.Write(_mybyte);
 };
_totalaenviar = mostCurrent._main._mapfiles.getSize();
_totalarecibir = _mapfileswindows.getSize();
mostCurrent._panelpath.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
// _enviando is set even when only remote files are queued. _enviarnombrefichero then finds
// main._mapfiles empty, clears the flag and switches to receiving.
_enviando = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._btwindows.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btback.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btenviarrecibir.setVisible(anywheresoftware.b4a.keywords.Common.False);
_enviarnombrefichero();
 };
return "";
}
public static String  _btnuevo_click() throws Exception{
if (_pantallaactual1==1) { 
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
 }else {
_nuevo();
 };
return "";
}
/**
 * Opens the remote browser: screen 3 and a "U" request. The "Puni" reply resets the path to the
 * root and lists the drives.
 */
public static String  _btwindows_click() throws Exception{
String _envio = "";
byte[] _mybyte = null;
_pantallaactual1 = (int) (3);
_windows = (int) (1);
_envio = "U<EOF>";
if (_astreams.IsInitialized()) { 
_mybyte = _envio.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
return "";
}
/**
 * Checks that host and port are not empty, showing the list again otherwise. If not already
 * connected, it starts an asynchronous connect with a 10 000 ms timeout, and the result arrives in
 * _socket1_connected. The port text is parsed as a double, then cut to int, so "8080" becomes 8080
 * and text that is not a number throws.
 */
public static String  _connect() throws Exception{
if (_txtiptext.length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (8)),"",mostCurrent.activityBA);
_listado();
 }else if(_txtporttext.length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (9)),"",mostCurrent.activityBA);
_listado();
 }else {
if (anywheresoftware.b4a.keywords.Common.Not(_socket1.IsInitialized())) { 
_socket1.Initialize("Socket1");
 };
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._lblpath.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (50)));
_socket1.Connect(processBA,_txtiptext,(int)(Double.parseDouble(_txtporttext)),(int) (10000));
mostCurrent._btnuevo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btconexiones.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btdesconectar.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
/**
 * Ends the session from this side: flags off, panel back to 50 dip, and a best-effort "D" to the
 * peer. The write may fail when no stream is open, so it is caught and logged. Buttons return to
 * the disconnected layout, the stream and socket are closed, and the screen goes to 0. The queues
 * are left untouched.
 */
public static String  _disconnect() throws Exception{
byte[] _mybyte = null;
_serverandroid = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._panelpath.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_enviando = anywheresoftware.b4a.keywords.Common.False;
_recibiendo = anywheresoftware.b4a.keywords.Common.False;
try { 
_mybyte = ("D<EOF>").getBytes("UTF8");
_astreams.Write(_mybyte);
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
mostCurrent._lblpath.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (51)));
mostCurrent._btback.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnuevo.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btdesconectar.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btconexiones.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btenviarrecibir.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btwindows.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btandroid.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnuevo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_astreams.Close();
_socket1.Close();
mostCurrent._imchall.setVisible(anywheresoftware.b4a.keywords.Common.False);
try { 
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
 }
       catch (Exception e45) {
			processBA.setLastException(e45);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
/**
 * Called for every "Pbyt", in one of three states. An empty _pathactual means the previous file's
 * last block is out, so the next file is announced. _pos 0 means the first block; otherwise it is
 * a later block. A full-size block goes out only while more than _buffersize bytes remain.
 * Otherwise the rest goes as the last block, the file leaves the queue and _pathactual is emptied.
 * Example: 153600 bytes with 65536 gives blocks of 65536, 65536 and 22528, then a fourth "Pbyt"
 * starts the next file.
 */
public static String  _enviararchivo() throws Exception{
if (_pathactual.length()==0) { 
_enviarnombrefichero();
 }else if(_pos==0) { 
if (_ra.getSize()==0) { 
// empty files are reported as errors and skipped
_mapsenderror.Put(mostCurrent._main._mapfiles.GetKeyAt((int) (0)),(Object)(""));
mostCurrent._main._mapfiles.Remove(mostCurrent._main._mapfiles.GetKeyAt((int) (0)));
_ra.Close();
_enviarnombrefichero();
 }else {
// Together the two tests mean "larger than one block"; a file of exactly _buffersize bytes goes
// out whole as its only block.
if (_ra.getSize()>=_buffersize && _ra.getSize()!=_buffersize) { 
_enviartrozo(_buffersize);
_pos = _pos+_buffersize;
 }else {
mostCurrent._main._mapfiles.Remove(mostCurrent._main._mapfiles.GetKeyAt((int) (0)));
_pathactual = "";
_enviartrozo(_ra.getSize());
_ra.Close();
 };
 };
 }else {
if (_pos+_buffersize<=_ra.getSize() && _pos+_buffersize!=_ra.getSize()) { 
_enviartrozo(_buffersize);
_pos = _pos+_buffersize;
 }else {
// last block of the file
mostCurrent._main._mapfiles.Remove(mostCurrent._main._mapfiles.GetKeyAt((int) (0)));
_pathactual = "";
_enviartrozo(_ra.getSize()-_pos);
_ra.Close();
_pos = (long) (0);
 };
 };
return "";
}
/**
 * Announces the next queued local file. When none is left it switches to receiving, and when both
 * queues are empty it ends the run and writes the summary. _pos is reset first. The local key is
 * split at its last "/" into a folder (empty becomes "/") and the file name held in the map value.
 * A file that cannot be opened goes into _mapsenderror and is dropped, and the method calls itself
 * for the next one, so each such file adds one level of recursion.
 */
public static String  _enviarnombrefichero() throws Exception{
String _fichero = "";
String _envio = "";
byte[] _mybyte = null;
String[] _datos = null;
int _ixfile = 0;
int _i = 0;
String[] _data = null;
_pos = (long) (0);
if (mostCurrent._main._mapfiles.getSize()>0) { 
mostCurrent._panelporcentual.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (128),(int) (168),(int) (229)));
mostCurrent._lblporcentual.setText("0%");
mostCurrent._panelporcentual.setWidth((int) (0));
mostCurrent._lbltotalaenviar.setText(BA.NumberToString(_totalaenviar-mostCurrent._main._mapfiles.getSize()+1)+"/"+BA.NumberToString(_totalaenviar));
_fichero = BA.ObjectToString(mostCurrent._main._mapfiles.GetKeyAt((int) (0)));
mostCurrent._lblpath.setText(_fichero);
_pathactual = _fichero.substring((int) (0),_fichero.lastIndexOf("/"));
if (_pathactual.equals("")) { 
_pathactual = "/";
 };
_archivoactual = BA.ObjectToString(mostCurrent._main._mapfiles.Get((Object)(_fichero)));
try { 
_ra.Initialize2(_pathactual,_archivoactual,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
_mapsenderror.Put(mostCurrent._main._mapfiles.GetKeyAt((int) (0)),(Object)(""));
mostCurrent._main._mapfiles.Remove(mostCurrent._main._mapfiles.GetKeyAt((int) (0)));
_enviarnombrefichero();
if (true) return "";
 };
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
if (_windows==1) { 
// The _windows == 1 peer gets folder and name as two commands, "P…<EOF>A…<EOF>". Another device
// gets "Actu<name><EOF>" and answers with "Pbyt", which leads to _enviararchivo.
_envio = "P"+_pathactual+"<EOF>"+"A"+_archivoactual+"<EOF>";
 }else {
_envio = "Actu"+_archivoactual+"<EOF>";
 };
_mybyte = _envio.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 }else {
_enviando = anywheresoftware.b4a.keywords.Common.False;
// nothing left to send: start receiving the selected remote files
if (_mapfileswindows.getSize()>0) { 
mostCurrent._panelporcentual.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (248),(int) (170),(int) (56)));
mostCurrent._lblporcentual.setText("0%");
_recibiendo = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbltotalaenviar.setText(BA.NumberToString(_totalarecibir-_mapfileswindows.getSize()+1)+"/"+BA.NumberToString(_totalarecibir));
// Remote key "path;size": the name is the part after the last "\", and the size becomes
// _sizeactual. The file is then requested with "R<path><EOF>". A local file of the same name is
// deleted first, so the appended blocks start fresh. Without a main._recibidos folder, the receive
// queue is cleared and the connection closed.
_datos = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_mapfileswindows.GetKeyAt((int) (0))));
mostCurrent._lblpath.setText(_datos[(int) (0)]);
_ixfile = _datos[(int) (0)].lastIndexOf("\\");
_archivoactual = _datos[(int) (0)].substring((int) (_ixfile+1),_datos[(int) (0)].length());
_sizeactual = (long)(Double.parseDouble(_datos[(int) (1)]));
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._recibidos,"")) { 
_pathactual = mostCurrent._main._recibidos;
if (_isinsidefolder(_pathactual,_archivoactual) && anywheresoftware.b4a.keywords.Common.File.Exists(_pathactual,_archivoactual)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_pathactual,_archivoactual);
 };
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_mybyte = ("R"+_datos[(int) (0)]+"<EOF>").getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (3)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (1)),mostCurrent.activityBA);
_mapfileswindows.Clear();
_disconnect();
 };
 }else {
// End of run: a connection to the _windows == 1 peer, or one accepted by our server, is closed. A
// client connection to another device sends "Pand" instead, so that device can send its own queue
// or close.
if (_windows==1) { 
_disconnect();
 }else if(_serverandroid) { 
_disconnect();
 }else if(_astreams.IsInitialized()) { 
_astreams.Write(("Pand<EOF>").getBytes("UTF8"));
 };
mostCurrent._textoresultado.setText("");
mostCurrent._textoresultado.setVisible(anywheresoftware.b4a.keywords.Common.True);
_textoresultadovisible = anywheresoftware.b4a.keywords.Common.True;
// Summary: the total sent and the failures with their keys. For the _windows == 1 peer it adds the
// target folder, the total received and the receive failures, each shown by its path before ";".
// The text is saved in _textoresultadotext, and _windows becomes -1 for the next run.
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (34))+" "+BA.NumberToString(_totalaenviar)+"\n");
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (35))+": "+BA.NumberToString(_mapsenderror.getSize())+"\n");
if (_mapsenderror.getSize()>0) { 
for (_i = 0; _i <= _mapsenderror.getSize()-1; _i++) {
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+" "+BA.ObjectToString(_mapsenderror.GetKeyAt(_i))+"\n");
 }
 };
if (_windows==1) { 
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+"_________________________\n");
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+"\n"+mostCurrent._main._recibidos+"\n");
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+"\n");
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (27))+" "+BA.NumberToString(_totalarecibir)+"\n");
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (35))+": "+BA.NumberToString(_mapreceiveerror.getSize())+"\n");
if (_mapreceiveerror.getSize()>0) { 
for (_i = 0; _i <= _mapreceiveerror.getSize()-1; _i++) {
_data = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_mapreceiveerror.GetKeyAt(_i)));
mostCurrent._textoresultado.setText(mostCurrent._textoresultado.getText()+_data[(int) (0)]+"\n");
 }
 };
 };
_textoresultadotext = mostCurrent._textoresultado.getText();
_windows = (int) (-1);
 };
 };
return "";
}
/**
 * Updates progress for the block about to go out, reads it from _ra at _pos, and writes it as
 * three queued parts. These are a "G" prefix (for the _windows == 1 peer) or "Pwin", then the raw
 * bytes, then "<EOF>". Example: _pos 65536 and length 65536 on a 153600-byte file give 100 ×
 * 131072 / 153600 = 85.3, shown as "85%" with 85 % of the track filled. Below 1 % the label shows
 * one decimal, such as "0.4%".
 */
public static String  _enviartrozo(long _longitud) throws Exception{
int _percent = 0;
byte[] _buffer = null;
String _envio = "";
_percent = (int) ((100*(_pos+_longitud)/(double)_ra.getSize()));
if (_percent<1) { 
mostCurrent._lblporcentual.setText("0"+anywheresoftware.b4a.keywords.Common.NumberFormat2((100*(_pos+_longitud)/(double)_ra.getSize()),(int) (0),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)+"%");
 }else {
mostCurrent._lblporcentual.setText(BA.NumberToString(_percent)+"%");
 };
mostCurrent._panelporcentual.setWidth((int) (mostCurrent._panelporcentualfondo.getWidth()*_percent/(double)100));
// The length is cast to int for the array; since _buffersize is at most 1 MiB and no block exceeds
// it, every block fits.
_buffer = new byte[(int) (_longitud)];
_ra.ReadBytes(_buffer,(int) (0),(int) (_longitud),_pos);
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
if (_windows==1) { 
_envio = "G";
 }else {
_envio = "Pwin";
 };
_astreams.Write(_envio.getBytes("UTF8"));
_astreams.Write(_buffer);
_astreams.Write("<EOF>".getBytes("UTF8"));
 };
return "";
}
/**
 * Same UI reset as _disconnect, but without writing "D". It puts message 35 on the path label,
 * sets _windows to -1, and resets the screen to 0 only when it was the remote browser. The queues
 * are kept.
 */
public static String  _error() throws Exception{
_windows = (int) (-1);
_serverandroid = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._panelpath.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_enviando = anywheresoftware.b4a.keywords.Common.False;
_recibiendo = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lblpath.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (35)));
mostCurrent._btback.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnuevo.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btdesconectar.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btconexiones.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btenviarrecibir.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnuevo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btwindows.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btandroid.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_astreams.Close();
_socket1.Close();
mostCurrent._imchall.setVisible(anywheresoftware.b4a.keywords.Common.False);
try { 
if (_pantallaactual1==3) { 
_pantallaactual1 = (int) (0);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
 };
 }
       catch (Exception e37) {
			processBA.setLastException(e37);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
/**
 * Creates fresh view wrappers for each new activity instance, which _activity_create then
 * initialises. View state is not carried over, unlike the static process globals.
 */
public static String  _globals() throws Exception{
mostCurrent._pnactivity = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelpath = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelporcentual = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelporcentualfondo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btback = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnuevo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btconexiones = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btwindows = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btandroid = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btdesconectar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btenviarrecibir = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblpath = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblporcentual = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltotalaenviar = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._scv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._txtip = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtport = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._imchall = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._immenu = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cambiandoinputtype = false;
_myip = "";
mostCurrent._textoresultado = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._hscv = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
_ts = 0f;
mostCurrent._adview1 = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
_altopublicidad = 0;
return "";
}
/**
 * Toggles one remote file in the receive queue. Its tag is the queue key "path;size", and the
 * stored value is the size. Unchecking also unchecks the select-all icon and sets its tag to 0;
 * checking leaves that icon as it is.
 */
public static String  _imch_click() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _imch = null;
String[] _campos = null;
_imch = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imch.setObject((android.widget.ImageView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_campos = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_imch.getTag()));
if (_mapfileswindows.ContainsKey(_imch.getTag())) { 
_mapfileswindows.Remove(_imch.getTag());
_imch.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheck.png").getObject());
mostCurrent._imchall.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheck.png").getObject());
mostCurrent._imchall.setTag((Object)(0));
 }else {
_mapfileswindows.Put(_imch.getTag(),(Object)(_campos[(int) (1)]));
_imch.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject());
 };
return "";
}
/**
 * Select-all for the current remote folder. It flips the icon's tag between 1 and 0, then walks
 * the first scv.Tag rows of the list. For each file row it sets the check picture, adding the
 * row's key when checking and removing it when unchecking. The icon is disabled during the walk,
 * and the list then scrolls to the top of the last file row handled. Errors are only logged.
 */
public static String  _imchall_click() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _imch = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imfila = null;
anywheresoftware.b4a.objects.PanelWrapper _pnlfila = null;
String _marcado = "";
int _ut = 0;
int _top = 0;
int _i = 0;
String[] _datos = null;
try { 
_top = 0;
_imch = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imch.setObject((android.widget.ImageView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_imch.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pnlfila = new anywheresoftware.b4a.objects.PanelWrapper();
_marcado = BA.ObjectToString(_imch.getTag());
if (_marcado.equals(BA.NumberToString(1))) { 
_imch.setTag((Object)(0));
_imch.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheck.png").getObject());
 }else {
_imch.setTag((Object)(1));
_imch.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject());
 };
// scv.Tag holds the number of rows; file rows are the ones with three views
_ut = (int) (BA.ObjectToNumber(mostCurrent._scv.getTag())-1);
// Rows are drives first, then folders, then files, so file rows are the last ones within the
// count, and the footer row after them is not reached.
for (_i = 0; _i <= _ut; _i++) {
_pnlfila.setObject((android.view.ViewGroup)(mostCurrent._scv.getPanel().GetView(_i).getObject()));
if (_pnlfila.getNumberOfViews()==3) { 
_imfila = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imfila.setObject((android.widget.ImageView)(_pnlfila.GetView((int) (0)).getObject()));
_datos = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_imfila.getTag()));
if (_marcado.equals(BA.NumberToString(1))) { 
_imfila.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheck.png").getObject());
_mapfileswindows.Remove(_imfila.getTag());
 }else {
_imfila.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject());
_mapfileswindows.Put(_imfila.getTag(),(Object)(_datos[(int) (1)]));
 };
_top = _pnlfila.getTop();
 };
 }
_imch.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scv.setScrollPosition(_top);
anywheresoftware.b4a.keywords.Common.DoEvents();
 } 
       catch (Exception e39) {
			processBA.setLastException(e39);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
/**
 * Shared by the file icon and the file-name label: it takes the "path;size" tag of whichever view
 * was tapped and sends "F<tag><EOF>". The "Pfec" reply is shown in a message box.
 */
public static String  _imfecha_click() throws Exception{
String _x = "";
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.ImageViewWrapper _im = null;
byte[] _mybyte = null;
if (anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA) instanceof android.widget.TextView) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_x = BA.ObjectToString(_lbl.getTag());
 }else {
_im = new anywheresoftware.b4a.objects.ImageViewWrapper();
_im.setObject((android.widget.ImageView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_x = BA.ObjectToString(_im.getTag());
 };
// asks the PC for the file's date and size
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_x = "F"+_x+"<EOF>";
_mybyte = _x.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
return "";
}
public static String  _imtop_click() throws Exception{
mostCurrent._scv.setScrollPosition((int) (0));
anywheresoftware.b4a.keywords.Common.DoEvents();
return "";
}
/**
 * Offers a two-way choice when remote files are selected. Index 0 unselects only the keys whose
 * folder equals _strchemin1; index 1 clears the whole queue. Either choice saves the scroll
 * position and requests the current folder again with "C", so the redrawn list shows the new check
 * marks at the same place. With nothing selected it shows message 12.
 */
public static String  _imuncheckall_click() throws Exception{
int _siono = 0;
anywheresoftware.b4a.objects.collections.List _lista = null;
anywheresoftware.b4a.objects.collections.Map _mapsel = null;
int _index = 0;
String _element = "";
String _dir = "";
String _x = "";
byte[] _mybyte = null;
if (_mapfileswindows.getSize()>0) { 
_lista = new anywheresoftware.b4a.objects.collections.List();
_lista.Initialize();
_lista.Add((Object)(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (84))));
_lista.Add((Object)(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (13))));
_siono = anywheresoftware.b4a.keywords.Common.InputList(_lista,mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (73)),(int) (-1),mostCurrent.activityBA);
if (_siono>-1) { 
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,_siono==0,_siono==1)) {
case 0: {
// unselect only the files of the current folder
_mapsel = new anywheresoftware.b4a.objects.collections.Map();
// A key's folder is the text before its last "\": "C:\Docs\a.txt;120" gives "C:\Docs".
// "C:\a.txt;5" gives "C:", which is completed to "C:\" to match the root form of _strchemin1. A
// key whose only "\" comes first gives "\".
_mapsel.Initialize();
for (_index = 0; _index <= _mapfileswindows.getSize()-1; _index++) {
if (_mapfileswindows.getSize()>0) { 
_element = BA.ObjectToString(_mapfileswindows.GetKeyAt(_index));
_dir = _element.substring((int) (0),_element.lastIndexOf("\\"));
if (_element.lastIndexOf("\\")==0) { 
_dir = "\\";
 };
if (_dir.endsWith(":")) { 
_dir = _dir+"\\";
 };
if (_dir.equals(_strchemin1)) { 
_mapsel.Put((Object)(_element),(Object)(""));
 };
 };
 }
// Matching keys are collected first and removed afterwards, because removing inside the indexed
// loop would shift the remaining entries.
if (_mapsel.getSize()>0) { 
for (_index = 0; _index <= _mapsel.getSize()-1; _index++) {
_element = BA.ObjectToString(_mapsel.GetKeyAt(_index));
_mapfileswindows.Remove((Object)(_element));
 }
_mapsel.Clear();
_mapsel.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(anywheresoftware.b4a.keywords.Common.Null));
 };
_maplvtop1.Put((Object)(_strchemin1),(Object)(mostCurrent._scv.getScrollPosition()));
 break; }
case 1: {
_mapfileswindows.Clear();
_maplvtop1.Put((Object)(_strchemin1),(Object)(mostCurrent._scv.getScrollPosition()));
 break; }
}
;
_x = "C"+_strchemin1+"<EOF>";
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_mybyte = _x.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (12)),mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (1)),mostCurrent.activityBA);
 };
return "";
}
/**
 * The path label and the menu icon both open the unselect choice.
 */
public static String  _labelpath_click() throws Exception{
_imuncheckall_click();
return "";
}
/**
 * Handles taps on drive and folder rows, on either the icon or the label. A label tap turns its
 * text white and lets the screen repaint before the request is sent.
 */
public static String  _lblpath1_click() throws Exception{
String _x = "";
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.ImageViewWrapper _im = null;
byte[] _mybyte = null;
if (anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA) instanceof android.widget.TextView) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_x = BA.ObjectToString(_lbl.getTag());
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
anywheresoftware.b4a.keywords.Common.DoEvents();
 }else {
_im = new anywheresoftware.b4a.objects.ImageViewWrapper();
_im.setObject((android.widget.ImageView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_x = BA.ObjectToString(_im.getTag());
 };
// tags starting with " " are drives
if (_x.startsWith(" ")) { 
// The whole tag, leading space included, becomes the current folder and is requested with "C".
_strchemin1 = _x;
mostCurrent._lblpath.setText(_strchemin1);
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_x = "C"+_strchemin1+"<EOF>";
_mybyte = _x.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
// tags starting with "\ " are subfolders of the current folder
if (_x.startsWith("\\ ")) { 
// Subfolder: save the current folder's scroll position, then append the name that follows the "\ "
// marker. Example: "C:\" and "\ Users" give "C:\Users", requested as "CC:\Users\<EOF>".
_maplvtop1.Put((Object)(_strchemin1),(Object)(mostCurrent._scv.getScrollPosition()));
if (_strchemin1.endsWith("\\")) { 
_strchemin1 = _strchemin1+_x.substring((int) (2));
 }else {
_strchemin1 = _strchemin1+"\\"+_x.substring((int) (2));
 };
mostCurrent._lblpath.setText(_strchemin1);
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_x = "C"+_strchemin1+"\\"+"<EOF>";
_mybyte = _x.getBytes("UTF8");
_astreams.Write(_mybyte);
 };
 };
return "";
}
/**
 * Shows the saved connections from "/File_Transfer/connections.txt" under the external storage
 * root, one "ip,port" line each. Without readable and writable external storage it only shows
 * message 26. A missing or empty file opens the new-connection form instead. _listcon is replaced
 * by the file's contents, so later deletions and additions work on what was read. Failures are
 * only logged.
 */
public static String  _listado() throws Exception{
String _ruta = "";
anywheresoftware.b4a.objects.PanelWrapper _pn1 = null;
int _y = 0;
anywheresoftware.b4a.objects.LabelWrapper _lblip = null;
anywheresoftware.b4a.objects.ButtonWrapper _btconectar = null;
anywheresoftware.b4a.objects.ButtonWrapper _bteliminarconexiones = null;
int _tam = 0;
int _i = 0;
String[] _datos = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
mostCurrent._textoresultado.setVisible(anywheresoftware.b4a.keywords.Common.False);
_textoresultadovisible = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.File.getExternalReadable() && anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (26)),"",mostCurrent.activityBA);
if (true) return "";
 };
try { 
_ruta = "/File_Transfer/connections.txt";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_ruta)==anywheresoftware.b4a.keywords.Common.True) { 
_listcon = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_ruta);
if (_listcon.getSize()>0) { 
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
mostCurrent._scv.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._scv.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pnactivity.AddView((android.view.View)(mostCurrent._scv.getObject()),(int) (0),(int) (mostCurrent._main._altopanelherramientas+mostCurrent._main._sep*2),mostCurrent._pnactivity.getWidth(),(int) (mostCurrent._pnactivity.getHeight()-mostCurrent._main._sep*2-mostCurrent._main._altopanelherramientas));
_pn1 = mostCurrent._scv.getPanel();
_pn1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_y = (int) (0);
_i = (int) (0);
while (_i<_listcon.getSize()) {
_datos = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_listcon.Get(_i)));
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pn1.setWidth(mostCurrent._scv.getWidth());
// Rows stack with main._sep between them: row i starts at i × (_altopanelherramientas + _sep), and
// the scroll panel grows after each row.
_pn1.AddView((android.view.View)(_pnl.getObject()),(int) (0),_y,mostCurrent._scv.getWidth(),mostCurrent._main._altopanelherramientas);
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
_btconectar = new anywheresoftware.b4a.objects.ButtonWrapper();
_btconectar.Initialize(mostCurrent.activityBA,"BtConectarConexiones");
_pnl.AddView((android.view.View)(_btconectar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
_btconectar.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Conectar.png").getObject());
_btconectar.setTag(_listcon.Get(_i));
_bteliminarconexiones = new anywheresoftware.b4a.objects.ButtonWrapper();
_bteliminarconexiones.Initialize(mostCurrent.activityBA,"BtEliminarConexiones");
_pnl.AddView((android.view.View)(_bteliminarconexiones.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+mostCurrent._main._altoboton),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
_bteliminarconexiones.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Eliminar.png").getObject());
// The delete button's tag adds the row index as a third field, which _bteliminarconexiones_click
// uses to remove the entry. The connect button and the label keep plain "ip,port".
_bteliminarconexiones.setTag((Object)(BA.ObjectToString(_listcon.Get(_i))+","+BA.NumberToString(_i)));
_lblip = new anywheresoftware.b4a.objects.LabelWrapper();
_lblip.Initialize(mostCurrent.activityBA,"lblip");
_pnl.AddView((android.view.View)(_lblip.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))+mostCurrent._main._altoboton*2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_pnl.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))-mostCurrent._main._altoboton*2),mostCurrent._main._altoboton);
_lblip.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
_lblip.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblip.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
_lblip.setTextSize(_ts);
_lblip.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lblip.setText(" IP : "+_datos[(int) (0)]+anywheresoftware.b4a.keywords.Common.CRLF+" "+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (5))+" : "+_datos[(int) (1)]);
_lblip.setTag(_listcon.Get(_i));
_tam = (int) (_pnl.getHeight()+_y);
_y = (int) (_tam+mostCurrent._main._sep);
_pn1.setHeight(_y);
_i = (int) (_i+1);
}
;
_pantallaactual1 = (int) (2);
if (true) return "";
 }else {
_nuevo();
if (true) return "";
 };
 }else {
_nuevo();
if (true) return "";
 };
 } 
       catch (Exception e63) {
			processBA.setLastException(e63);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
/**
 * Builds the new-connection form: an IP row with its connect button, and a port row. Both fields
 * are filled from the current _txtiptext and _txtporttext, and focus goes to the IP field. Errors
 * are only logged.
 */
public static String  _nuevo() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pn1 = null;
int _y = 0;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _pnl3 = null;
int _tam = 0;
anywheresoftware.b4a.objects.ButtonWrapper _btconectar = null;
mostCurrent._textoresultado.setVisible(anywheresoftware.b4a.keywords.Common.False);
_textoresultadovisible = anywheresoftware.b4a.keywords.Common.False;
try { 
_pantallaactual1 = (int) (1);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
mostCurrent._scv.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._scv.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pnactivity.AddView((android.view.View)(mostCurrent._scv.getObject()),(int) (0),(int) (mostCurrent._main._altopanelherramientas+mostCurrent._main._sep*2),mostCurrent._pnactivity.getWidth(),(int) (mostCurrent._pnactivity.getHeight()-mostCurrent._main._sep*2-mostCurrent._main._altopanelherramientas));
_pn1 = mostCurrent._scv.getPanel();
_pn1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_y = (int) (0);
for (_i = 1; _i <= 2; _i++) {
_pnl3 = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl3.Initialize(mostCurrent.activityBA,"");
_pn1.setWidth(mostCurrent._scv.getWidth());
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,_i==1,_i==2)) {
case 0: {
_pn1.AddView((android.view.View)(_pnl3.getObject()),(int) (0),(int) (0),mostCurrent._scv.getWidth(),mostCurrent._main._altopanelherramientas);
_pnl3.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
_btconectar = new anywheresoftware.b4a.objects.ButtonWrapper();
_btconectar.Initialize(mostCurrent.activityBA,"BtConectarNuevo");
_pnl3.AddView((android.view.View)(_btconectar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
_btconectar.setBackground(mostCurrent._modcam._statelistdrawabler(mostCurrent.activityBA,"Conectar.png").getObject());
mostCurrent._txtip.Initialize(mostCurrent.activityBA,"TxtIp");
_pnl3.AddView((android.view.View)(mostCurrent._txtip.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+mostCurrent._main._altoboton),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_pnl3.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))-mostCurrent._main._altoboton),mostCurrent._main._altoboton);
mostCurrent._txtip.setHint(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (4)));
mostCurrent._txtip.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._txtip.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._txtip.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
mostCurrent._txtip.setTextSize(_ts);
mostCurrent._txtip.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._txtip.setText(_txtiptext);
_tam = (int) (_pnl3.getHeight());
_y = (int) (_tam+mostCurrent._main._sep);
mostCurrent._txtip.RequestFocus();
 break; }
case 1: {
_pn1.AddView((android.view.View)(_pnl3.getObject()),(int) (0),_y,mostCurrent._scv.getWidth(),mostCurrent._main._altopanelherramientas);
_pnl3.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
mostCurrent._txtport.Initialize(mostCurrent.activityBA,"TxtPort");
_pnl3.AddView((android.view.View)(mostCurrent._txtport.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+mostCurrent._main._altoboton),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_pnl3.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))-mostCurrent._main._altoboton),mostCurrent._main._altoboton);
mostCurrent._txtport.setHint(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (5)));
// changing the input type fires TextChanged; the flag keeps txtporttext untouched meanwhile
_cambiandoinputtype = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._txtport.setInputType(mostCurrent._txtport.INPUT_TYPE_NUMBERS);
_cambiandoinputtype = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._txtport.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._txtport.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._txtport.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
mostCurrent._txtport.setTextSize(_ts);
mostCurrent._txtport.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._txtport.setText(_txtporttext);
_tam = (int) (_pnl3.getHeight()+_y);
_y = (int) (_tam+mostCurrent._main._sep);
 break; }
}
;
_pn1.setHeight(_y);
 }
if (true) return "";
 } 
       catch (Exception e43) {
			processBA.setLastException(e43);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
/**
 * Resets every process global; _windows starts at -1 (undecided). The collections are created but
 * not initialised here; _activity_create initialises them on firsttime.
 */
public static String  _process_globals() throws Exception{
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
_listcon = new anywheresoftware.b4a.objects.collections.List();
_txtiptext = "";
_txtporttext = "";
_trozo = "";
_pantallaactual1 = 0;
_enviando = false;
_recibiendo = false;
_pathactual = "";
_sizeactual = 0L;
_archivoactual = "";
_pos = 0L;
_mapfileswindows = new anywheresoftware.b4a.objects.collections.Map();
_mapsenderror = new anywheresoftware.b4a.objects.collections.Map();
_mapreceiveerror = new anywheresoftware.b4a.objects.collections.Map();
_totalaenviar = 0;
_totalarecibir = 0;
_ra = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_strchemin1 = "";
_unidades = "";
_maplvtop1 = new anywheresoftware.b4a.objects.collections.Map();
_serversock = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_serverandroid = false;
_buffersize = 0L;
_textoresultadovisible = false;
_textoresultadotext = "";
_windows = (int) (-1);
return "";
}
/**
 * Rebuilds the remote list from a listing payload of comma-separated entries, each a drive, a
 * folder or a "name;size" file. An empty payload only removes the list. Rows come in order:
 * drives, then folders and files each sorted case-insensitively, then a footer. The number of
 * non-footer rows is kept in scv.Tag. main._altofila 0, 1 or 2 sets a row height of 50, 60 or 70
 * dip; any other value leaves it at 0.
 */
public static String  _readfolder(String _folder) throws Exception{
int _altofila = 0;
anywheresoftware.b4a.objects.collections.List _copia = null;
anywheresoftware.b4a.objects.collections.List _discos = null;
anywheresoftware.b4a.objects.collections.List _carpetas = null;
anywheresoftware.b4a.objects.collections.List _ficheros = null;
String[] _campos = null;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _pn1 = null;
int _y = 0;
anywheresoftware.b4a.objects.PanelWrapper _pnl2 = null;
String _dato = "";
String _disk = "";
anywheresoftware.b4a.objects.ImageViewWrapper _imchdisk = null;
anywheresoftware.b4a.objects.LabelWrapper _lblpath2 = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imchfolder = null;
anywheresoftware.b4a.objects.LabelWrapper _lblpath3 = null;
boolean _checkall = false;
anywheresoftware.b4a.objects.ImageViewWrapper _imch = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imfecha = null;
String[] _datos = null;
String _nombre = "";
long _tamfichero = 0L;
String _extension = "";
String _filepath = "";
String _mime = "";
int _f = 0;
String[] _camposmime = null;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _appicon = null;
BA.IterableList _lista = null;
String _actividad = "";
String[] _nomapk = null;
anywheresoftware.b4a.objects.LabelWrapper _lblfecha = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imuncheckall = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcount = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imtop = null;
int _scroll = 0;
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,mostCurrent._main._altofila==0,mostCurrent._main._altofila==1,mostCurrent._main._altofila==2)) {
case 0: {
_altofila = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
 break; }
case 1: {
_altofila = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
 break; }
case 2: {
_altofila = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70));
 break; }
}
;
mostCurrent._imchall.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._scv.IsInitialized()) { 
mostCurrent._scv.RemoveView();};
if (_folder.length()!=0) { 
_copia = new anywheresoftware.b4a.objects.collections.List();
_discos = new anywheresoftware.b4a.objects.collections.List();
_carpetas = new anywheresoftware.b4a.objects.collections.List();
_ficheros = new anywheresoftware.b4a.objects.collections.List();
try { 
_copia.Initialize();
_campos = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_folder);
for (_i = 0; _i <= _campos.length-1; _i++) {
_copia.Add((Object)(_campos[_i]));
 }
 } 
       catch (Exception e27) {
			processBA.setLastException(e27);
_copia.setObject((java.util.List)(anywheresoftware.b4a.keywords.Common.Null));
 };
if (_copia.getSize()>0) { 
mostCurrent._scv.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._scv.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// The list sits below the toolbar and the path panel, so a taller path panel during a transfer
// pushes it down and shortens it.
mostCurrent._pnactivity.AddView((android.view.View)(mostCurrent._scv.getObject()),(int) (0),(int) (mostCurrent._main._altopanelherramientas+mostCurrent._panelpath.getHeight()+mostCurrent._main._sep*2),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._main._altopanelherramientas-mostCurrent._main._sep*2-mostCurrent._panelpath.getHeight()));
_y = (int) (0);
_pn1 = mostCurrent._scv.getPanel();
_pn1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_discos.Initialize();
_carpetas.Initialize();
_ficheros.Initialize();
// entries starting with "|" are drives, with "\" folders, anything else files
for (_i = 0; _i <= _copia.getSize()-1; _i++) {
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,mostCurrent._modcam._mid(mostCurrent.activityBA,BA.ObjectToString(_copia.Get(_i)),(int) (1),(int) (1)).equals("|"),mostCurrent._modcam._mid(mostCurrent.activityBA,BA.ObjectToString(_copia.Get(_i)),(int) (1),(int) (1)).equals("\\"))) {
case 0: {
_discos.Add(_copia.Get(_i));
 break; }
case 1: {
_carpetas.Add(_copia.Get(_i));
 break; }
default: {
_ficheros.Add(_copia.Get(_i));
 break; }
}
;
 }
if (_ficheros.getSize()>0) { 
mostCurrent._imchall.setVisible(anywheresoftware.b4a.keywords.Common.True);};
for (_i = 0; _i <= _discos.getSize()-1; _i++) {
_dato = BA.ObjectToString(_discos.Get(_i));
_pnl2 = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl2.Initialize(mostCurrent.activityBA,"");
_pn1.setWidth(mostCurrent._scv.getWidth());
_pn1.AddView((android.view.View)(_pnl2.getObject()),(int) (0),_y,mostCurrent._scv.getWidth(),_altofila);
_pnl2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
_imchdisk = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imchdisk.Initialize(mostCurrent.activityBA,"LblPath1");
_pnl2.AddView((android.view.View)(_imchdisk.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) ((_altofila/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_disk = "";
// second character is the drive type
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,mostCurrent._modcam._mid(mostCurrent.activityBA,_dato,(int) (2),(int) (1)).equals("0"),mostCurrent._modcam._mid(mostCurrent.activityBA,_dato,(int) (2),(int) (1)).equals("1"),mostCurrent._modcam._mid(mostCurrent.activityBA,_dato,(int) (2),(int) (1)).equals("2"),mostCurrent._modcam._mid(mostCurrent.activityBA,_dato,(int) (2),(int) (1)).equals("3"))) {
case 0: {
_disk = "Disk.png";
 break; }
case 1: {
_disk = "Cd.png";
 break; }
case 2: {
_disk = "Usb.png";
 break; }
case 3: {
_disk = "Red.png";
 break; }
}
;
_imchdisk.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_disk).getObject());
// A drive's tag is a space plus the entry from its third character on; _lblpath1_click recognises
// drives by that leading space.
_imchdisk.setTag((Object)(" "+_dato.substring((int) (2))));
_lblpath2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lblpath2.Initialize(mostCurrent.activityBA,"LblPath1");
_pnl2.AddView((android.view.View)(_lblpath2.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),(int) (_pnl2.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (55))),(int) (_altofila-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))));
_lblpath2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
_lblpath2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblpath2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
_lblpath2.setTextSize(_ts);
_lblpath2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lblpath2.setText(" "+_dato.substring((int) (2)));
_lblpath2.setTag((Object)(" "+_dato.substring((int) (2))));
_y = (int) (_pnl2.getHeight()+_y+mostCurrent._main._sep);
_pn1.setHeight(_y);
 }
_carpetas.SortCaseInsensitive(anywheresoftware.b4a.keywords.Common.True);
for (_i = 0; _i <= _carpetas.getSize()-1; _i++) {
_dato = BA.ObjectToString(_carpetas.Get(_i));
_pnl2 = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl2.Initialize(mostCurrent.activityBA,"");
_pn1.setWidth(mostCurrent._scv.getWidth());
_pn1.AddView((android.view.View)(_pnl2.getObject()),(int) (0),_y,mostCurrent._scv.getWidth(),_altofila);
_pnl2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
_imchfolder = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imchfolder.Initialize(mostCurrent.activityBA,"LblPath1");
_pnl2.AddView((android.view.View)(_imchfolder.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) ((_altofila/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_imchfolder.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"folder1.png").getObject());
_lblpath3 = new anywheresoftware.b4a.objects.LabelWrapper();
_lblpath3.Initialize(mostCurrent.activityBA,"LblPath1");
_pnl2.AddView((android.view.View)(_lblpath3.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),(int) (_pnl2.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (55))),(int) (_altofila-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))));
_lblpath3.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (192),(int) (192)));
_lblpath3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblpath3.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
_lblpath3.setTextSize(_ts);
_lblpath3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lblpath3.setText(_dato);
_lblpath3.setTag((Object)(_lblpath3.getText()));
// Folder entries keep their own text as their tag; _lblpath1_click acts only on tags that start
// with "\ ".
_imchfolder.setTag((Object)(_lblpath3.getText()));
_y = (int) (_pnl2.getHeight()+_y+mostCurrent._main._sep);
_pn1.setHeight(_y);
 }
_ficheros.SortCaseInsensitive(anywheresoftware.b4a.keywords.Common.True);
_checkall = anywheresoftware.b4a.keywords.Common.True;
for (_i = 0; _i <= _ficheros.getSize()-1; _i++) {
_pnl2 = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl2.Initialize(mostCurrent.activityBA,"");
_pn1.setWidth(mostCurrent._scv.getWidth());
_pn1.AddView((android.view.View)(_pnl2.getObject()),(int) (0),_y,mostCurrent._scv.getWidth(),_altofila);
_pnl2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200)));
_imch = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imch.Initialize(mostCurrent.activityBA,"imch");
_pnl2.AddView((android.view.View)(_imch.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) ((_altofila/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_imfecha = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imfecha.Initialize(mostCurrent.activityBA,"ImFecha");
_pnl2.AddView((android.view.View)(_imfecha.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),(int) ((_altofila/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// file entries are "name;size"
_datos = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_ficheros.Get(_i)));
_nombre = _datos[(int) (0)];
_tamfichero = (long) (Double.parseDouble(_datos[(int) (1)]));
// The extension is the lower-cased text after the last ".". With no "." lastIndexOf is -1, so the
// whole name is used: "Readme" gives "readme". Names starting with "." get no app icon below.
_extension = _nombre.substring((int) (_nombre.lastIndexOf(".")+1),_nombre.length()).toLowerCase();
// The row key joins the current folder and the full entry, size included, with one "\". It must
// match the form used in _mapfileswindows for the check state to show.
if (_strchemin1.endsWith("\\")) { 
_filepath = _strchemin1+BA.ObjectToString(_ficheros.Get(_i));
 }else {
_filepath = _strchemin1+"\\"+BA.ObjectToString(_ficheros.Get(_i));
 };
_imfecha.setTag((Object)(_filepath));
// Any unchecked file clears _checkall, which decides the select-all icon. With no files it stays
// true, but the icon is hidden then.
if (_mapfileswindows.ContainsKey((Object)(_filepath))) { 
_imch.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject());
 }else {
_imch.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheck.png").getObject());
_checkall = anywheresoftware.b4a.keywords.Common.False;
 };
// icon of the app that opens this file type, cached per extension
if (mostCurrent._main._mostrarimagenarchivo==1) { 
if (_extension.equals("")==anywheresoftware.b4a.keywords.Common.False && _nombre.startsWith(".")==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._main._mapextension.ContainsKey((Object)(_extension))==anywheresoftware.b4a.keywords.Common.False) { 
_mime = "";
// Each main._mimes line is split on ",", and the first line whose third field contains the
// extension gives the MIME type from its second field. The test is a substring match, so "htm"
// also matches a field listing "html".
for (_f = 0; _f <= mostCurrent._main._mimes.getSize()-1; _f++) {
_camposmime = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(mostCurrent._main._mimes.Get(_f)));
if (_camposmime[(int) (2)].contains(_extension)) { 
_mime = _camposmime[(int) (1)];
if (true) break;
 };
 }
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
// Queries which activities view that type, then cuts the first result string at "/" to get the
// package whose icon is shown. When no activity matches, file.png is stored for the extension, so
// later rows with the same extension skip the query.
_intent.Initialize("android.intent.action.VIEW","file://");
_intent.SetType(_mime);
_appicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_lista = mostCurrent._main._pm.QueryIntentActivities(_intent.getObject());
if (0<_lista.getSize()) { 
_actividad = BA.ObjectToString(_lista.Get((int) (0)));
_nomapk = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_actividad);
_appicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._main._pm.GetApplicationIcon(_nomapk[(int) (0)])));
_imfecha.setBitmap(_appicon.getBitmap());
 };
if (_appicon.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._main._mapextension.ContainsKey((Object)(_extension))==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._mapextension.Put((Object)(_extension),(Object)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"file.png").getObject()));
 };
_imfecha.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"file.png").getObject());
 }else {
mostCurrent._main._mapextension.Put((Object)(_extension),(Object)(_appicon.getBitmap()));
 };
 }else {
_imfecha.setBitmap((android.graphics.Bitmap)(mostCurrent._main._mapextension.Get((Object)(_extension))));
 };
 }else {
_imfecha.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"file.png").getObject());
 };
 };
_lblfecha = new anywheresoftware.b4a.objects.LabelWrapper();
// Event name imfecha: tapping the file name asks for date and size, as tapping the icon does.
_lblfecha.Initialize(mostCurrent.activityBA,"imfecha");
if (mostCurrent._main._mostrarimagenarchivo==1) { 
_pnl2.AddView((android.view.View)(_lblfecha.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),(int) (_pnl2.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95))),(int) (_altofila-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))));
 }else {
_pnl2.AddView((android.view.View)(_lblfecha.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),(int) (_pnl2.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (55))),(int) (_altofila-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))));
 };
_lblfecha.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200)));
_lblfecha.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblfecha.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
_lblfecha.setTextSize(_ts);
_lblfecha.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
if (mostCurrent._main._mostrarsizearchivo==1) { 
_lblfecha.setText(_nombre+" - "+mostCurrent._modcam._displaysize(mostCurrent.activityBA,_tamfichero));
 }else {
_lblfecha.setText(_nombre);
 };
_lblfecha.setTag((Object)(_filepath));
_imch.setTag((Object)(_filepath));
_y = (int) (_pnl2.getHeight()+_y+mostCurrent._main._sep);
_pn1.setHeight(_y);
 }
if (_checkall) { 
mostCurrent._imchall.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject());
mostCurrent._imchall.setTag((Object)(1));
 }else {
mostCurrent._imchall.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheck.png").getObject());
mostCurrent._imchall.setTag((Object)(0));
 };
// Row count for _imchall_click; the footer row is not included.
mostCurrent._scv.setTag((Object)(_discos.getSize()+_carpetas.getSize()+_ficheros.getSize()));
mostCurrent._scv.setScrollPosition((int) (0));
// footer row with file count, "uncheck all" and "back to top"
_pnl2 = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl2.Initialize(mostCurrent.activityBA,"");
_pn1.AddView((android.view.View)(_pnl2.getObject()),(int) (0),_y,mostCurrent._scv.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_pnl2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (170),(int) (170),(int) (170)));
_imuncheckall = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imuncheckall.Initialize(mostCurrent.activityBA,"imuncheckall");
_pnl2.AddView((android.view.View)(_imuncheckall.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_imuncheckall.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"uncheckall.png").getObject());
_lblcount = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcount.Initialize(mostCurrent.activityBA,"");
_pnl2.AddView((android.view.View)(_lblcount.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_pnl2.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_lblcount.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lblcount.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblcount.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
_lblcount.setTextSize(_ts);
_lblcount.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL));
_lblcount.setText(BA.NumberToString(_ficheros.getSize())+" - "+mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (2)));
// The up arrow is added only when the rows are taller than the visible list.
if (_y>mostCurrent._scv.getHeight()) { 
_imtop = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imtop.Initialize(mostCurrent.activityBA,"imtop");
_pnl2.AddView((android.view.View)(_imtop.getObject()),(int) (_pnl2.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_imtop.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"up.png").getObject());
_imtop.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
 };
_pn1.setHeight((int) (_pnl2.getHeight()+_y+mostCurrent._main._sep));
 };
// restore the scroll position last used in this folder
if (_maplvtop1.ContainsKey((Object)(_strchemin1))) { 
// The saved position is applied, then applied again after DoEvents has let the pending layout of
// the rebuilt panel run.
_scroll = (int)(BA.ObjectToNumber(_maplvtop1.Get((Object)(_strchemin1))));
mostCurrent._scv.setScrollPosition(_scroll);
anywheresoftware.b4a.keywords.Common.DoEvents();
mostCurrent._scv.setScrollPosition(_scroll);
anywheresoftware.b4a.keywords.Common.DoEvents();
 }else {
mostCurrent._scv.setScrollPosition((int) (0));
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
 };
return "";
}
/**
 * Another device has connected to our listening server. This enters device-to-device mode as the
 * accepting side, closes any current connection first, and attaches the stream to the new socket.
 * Listen is called again whether or not the accept succeeded, so the server keeps waiting for the
 * next device.
 */
public static String  _server_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
if (_successful) { 
mostCurrent._lblpath.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (52)));
_serverandroid = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnuevo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pantallaactual1 = (int) (4);
_windows = (int) (0);
if (_astreams.IsInitialized()) { 
_disconnect();
 };
_socket1 = _newsocket;
_astreams.Initialize(processBA,_socket1.getInputStream(),_socket1.getOutputStream(),"AStreams");
};
_serversock.Listen();
return "";
}
/**
 * Result of the connect started in _connect; a failed attempt changes nothing here. On success
 * with the _windows == 1 peer, the target is appended to the saved list and file unless the same
 * trimmed "ip,port" is already there. The stream is then opened, the error maps cleared and the
 * transfer buttons enabled. As a client of another device it starts sending at once when files are
 * queued, or otherwise sends "Pand" so the other side can send its queue.
 */
public static String  _socket1_connected(boolean _successful) throws Exception{
String _conexion = "";
int _existe = 0;
int _i = 0;
if (_successful) { 
if (_windows==1) { 
// remember new PC connections
if (anywheresoftware.b4a.keywords.Common.File.getExternalReadable()==anywheresoftware.b4a.keywords.Common.True && anywheresoftware.b4a.keywords.Common.File.getExternalWritable()==anywheresoftware.b4a.keywords.Common.True) { 
_conexion = _txtiptext.trim()+","+_txtporttext.trim();
_existe = (int) (0);
for (_i = 0; _i <= _listcon.getSize()-1; _i++) {
if ((_listcon.Get(_i)).equals((Object)(_conexion))) { 
_existe = (int) (1);};
 }
if (_existe==0) { 
_listcon.Add((Object)(_conexion));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/File_Transfer/connections.txt",_listcon);
 };
 };
 };
mostCurrent._lblpath.setText(mostCurrent._modcam._traducir(mostCurrent.activityBA,(int) (52)));
_astreams.Initialize(processBA,_socket1.getInputStream(),_socket1.getOutputStream(),"AStreams");
_mapsenderror.Clear();
_mapreceiveerror.Clear();
mostCurrent._btenviarrecibir.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btandroid.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._btwindows.IsInitialized()) { 
mostCurrent._btwindows.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
if (_windows==0 && _serverandroid==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._main._mapfiles.getSize()>0) { 
_btenviarrecibir_click();
 }else if(_astreams.IsInitialized()) { 
_astreams.Write(("Pand<EOF>").getBytes("UTF8"));
 };
 };
 };
return "";
}
/**
 * Keeps the typed host in the process global, so it survives the form being rebuilt.
 */
public static String  _txtip_textchanged(String _old,String _new) throws Exception{
_txtiptext = _new;
return "";
}
/**
 * Copies the port text unless _nuevo is changing the field's input type.
 */
public static String  _txtport_textchanged(String _old,String _new) throws Exception{
if (_cambiandoinputtype==anywheresoftware.b4a.keywords.Common.False) { 
_txtporttext = _new;};
return "";
}
}
