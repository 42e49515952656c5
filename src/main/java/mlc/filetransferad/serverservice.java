/*
 * Runs an HTTP file server inside an Android foreground service so a browser can browse, view,
 * download and upload files on the device. The lifecycle methods create the shared process
 * context, then raise service_create, which starts the server on _port and posts the notification.
 * Each request then arrives at _server_handlerequest, which dispatches by URI prefix to the main
 * page, listing, download, view, upload or asset handlers. Pages are built by filling placeholders
 * in asset templates that are cached after the first read. The sort column, sort direction and
 * current folder are static fields, so every client of the process shares them between requests.
 */
package mlc.filetransferad;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Servlet;

public class serverservice extends Service {
    /**
     * Forwards a broadcast by starting the service with the received intent placed in the
     * b4a_internal_intent extra, which handleStart unwraps before raising service_start.
     */
    public static class serverservice_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, serverservice.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Instance last created; the static request handlers reach the other modules and the
     * ServiceHelper through it, and it is null after onDestroy.
     */
    static serverservice mostCurrent;
	/**
	 * Process-wide context used to raise events and look up subs; it is created on the first
	 * onCreate of the process and kept when the service is created again.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return serverservice.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds processBA, runs main's process globals
        // through reflection and loads the subs table; a later creation reuses all three.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "mlc.filetransferad", "mlc.filetransferad.serverservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Any failure of this reflective call becomes an unchecked exception, which aborts
                // service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "mlc.filetransferad.serverservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise
        // onStartCommand defers it.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (serverservice) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    /**
     * Calls handleStart at once when the starter helper is ready. Otherwise it stores a runnable
     * that raises service_create and then handles the start, so create still comes before start.
     * START_NOT_STICKY means Android does not recreate the service after killing it unless it is
     * started again.
     */
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
            handleStart(intent);
        }
		else {
			// the starter service is not ready yet: create and start once the layout is available
			ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (serverservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                }
            };
		}
        // The hook runs in both branches, even when the start itself is deferred.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start with an argument only if the loaded sub takes parameters. An intent
     * forwarded by the receiver is unwrapped from its extra so the sub sees the original
     * broadcast. A null intent leaves the wrapper empty.
     */
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (serverservice) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    /**
     * Raises service_destroy before clearing processBA.service and mostCurrent, so the destroy sub
     * can still reach the other modules through mostCurrent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (serverservice) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }
	/**
	 * Returning null means clients cannot bind; the service is used only through start requests.
	 */
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * A single server per process, created in _process_globals and started in _service_create.
 */
public static anywheresoftware.b4a.objects.HttpServer _server = null;
/**
 * Template cache keyed by asset file name; it must be initialized, as _service_create does, before
 * _gettemplate is used.
 */
public static anywheresoftware.b4a.objects.collections.Map _templates = null;
public static anywheresoftware.b4a.objects.StringUtils _su = null;
/**
 * Listening port, set to 2555 in _process_globals.
 */
public static int _port = 0;
// sort order of the file list: 0/1 name, 2/3 size, 4/5 date, 6/7 type (even = ascending)
public static int _orden = 0;
/**
 * True for ascending order; together with _orden it is changed only by the URI prefix checks in
 * _server_handlerequest.
 */
public static boolean _ascendente = false;
/**
 * Folder of the last listing, kept without a leading slash, as taken from the listing URI.
 */
public static String _currentpath = "";

	/**
	 * One row of the file table; SortType in _handlelist sorts these rows by the field names name,
	 * size, fecha and tipo. fecha receives the LastModified value and tipo the lower-cased
	 * extension or a single space.
	 */
	public static class _nfile{
public boolean IsInitialized;
public String name;
public long size;
public long fecha;
public String tipo;
public void Initialize() {
IsInitialized = true;
name = "";
size = 0L;
fecha = 0L;
tipo = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
public mlc.filetransferad.main _main = null;
public mlc.filetransferad.enviar _enviar = null;
public mlc.filetransferad.modcam _modcam = null;
public mlc.filetransferad.http _http = null;
public mlc.filetransferad.modinter _modinter = null;
public mlc.filetransferad.modad _modad = null;
/**
 * Both conversions use UTF8. Encoding also escapes each "/", so a whole path travels as a single
 * URI segment and decodes back to the same string.
 */
public static String  _decodepath(String _name) throws Exception{
return _su.DecodeUrl(_name,"UTF8");
}
public static String  _encodepath(String _name) throws Exception{
return _su.EncodeUrl(_name,"UTF8");
}
/**
 * The first request for a name reads the asset; later requests return the stored string until
 * _service_create initializes the map again.
 */
public static String  _gettemplate(String _name) throws Exception{
String _t = "";
// templates are read from the assets once and then cached
if (_templates.ContainsKey(_name)) { 
_t = BA.ObjectToString(_templates.Get(_name));
 }else {
_t = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_name);
_templates.Put(_name,_t);
 };
return _t;
}
/**
 * Builds the listing page for the folder named after the six-character prefix. /list/, /last/,
 * /lest/, /lost/ and /lust/ all have six characters, so one substring serves them all. Directories
 * come first, sorted by name ignoring case. Files follow in a table sorted by _orden and
 * _ascendente, as set by the caller. The HTML then replaces $LIST$ in list_template.html.
 */
public static String  _handlelist(Servlet.ServletRequestWrapper _req,Servlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
anywheresoftware.b4a.objects.collections.List _directorios = null;
anywheresoftware.b4a.objects.collections.List _list = null;
int _i = 0;
String _fname = "";
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _myMatcher = null;
String _myPattern = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String[] _t = null;
String _path = "";
int _d = 0;
String _file = "";
long _fecha = 0L;
de.amberhome.locale.AHDateTime _dt = null;
String _column = "";
int _j = 0;
mlc.filetransferad.serverservice._nfile _n = null;
String _html = "";
// An empty remainder, as for a bare "/list/", falls back to the external storage root without its
// first character.
_currentpath = _decodepath(_req.getRequestURI().substring(6));
if ((_currentpath).equals("")) { 
_currentpath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal().substring(1);};
_files = new anywheresoftware.b4a.objects.collections.List();
_directorios = new anywheresoftware.b4a.objects.collections.List();
_files.Initialize();
_directorios.Initialize();
_list = anywheresoftware.b4a.keywords.Common.File.ListFiles(_currentpath);
// When ListFiles returns an uninitialized list, the reply is a translated message instead of a
// page.
if (_list.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_resp.SendString(mostCurrent._modcam._traducir(processBA,3));
return "";
};
{
final int limitList = _list.getSize()-1;
for (_i = 0 ; _i <= limitList; _i++) {
_fname = BA.ObjectToString(_list.Get(_i));
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_currentpath,_fname)) { 
_directorios.Add(_fname);
 }else {
_n = new mlc.filetransferad.serverservice._nfile();
_n.name = _fname;
_n.size = anywheresoftware.b4a.keywords.Common.File.Size(_currentpath,_fname);
_n.fecha = anywheresoftware.b4a.keywords.Common.File.LastModified(_currentpath,_fname);
// extension of the file name
_myPattern = "\\.([^\\.]*)$";
// The greedy match keeps the text after the last dot: "a.tar.gz" gives "gz" and "Photo.JPG" gives
// "jpg" after lower-casing. "README" has no match, so tipo becomes a single space.
_myMatcher = anywheresoftware.b4a.keywords.Common.Regex.Matcher(_myPattern,_fname);
if ((_myMatcher.Find())==anywheresoftware.b4a.keywords.Common.True) { 
_n.tipo = _myMatcher.Group(1).toLowerCase();
 }else {
_n.tipo = " ";
 };
_files.Add(_n);
 };
 }
};
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_path = "";
// Breadcrumb trace for "storage/emulated/0": the links are /list/ plus the encoded "storage",
// "storage/emulated" and "storage/emulated/0". Their labels are "storage / ", "emulated / " and
// "0", and _path collects the prefix before each part.
_t = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_currentpath);
_sb.Append("<table border=0 cellspacing=4 width=700 height=32 bgcolor=#80a8e5>\n");
_sb.Append("<tr>\n");
_sb.Append("<td width=\"8%\" bgcolor=\"#80a8e5\" align=\"center\">");
// Image sources are relative, so the browser requests them under the listing prefix;
// _server_handlerequest serves any such .png from the assets by its last segment.
_sb.Append("<a href='/'><img src=");
_sb.Append(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"home.png"));
_sb.Append(" width=\"32\" height=\"32\" border=\"0\"></a></td>").Append("\n");
_sb.Append("<td width=\"92%\" align= center>");
// one link per segment of the current path
{
final int limitParts = _t.length-1;
for (_d = 0 ; _d <= limitParts; _d++) {
_file = _t[_d];
if (_d+1<_t.length) { 
_file = _file+" / ";};
_sb.Append("<b><a href='/list/").Append(_encodepath(_path+_t[_d])).Append("' style=text-decoration:none>").Append("<font color=black>").Append(android.text.TextUtils.htmlEncode(_file)).Append("</font></a></b>");
if (_d+1<_t.length) { 
_path = _path+_t[_d]+"/";};
 }
};
_sb.Append("</td>\n");
_sb.Append("</tr>\n");
_sb.Append("</table>");
_sb.Append("</br>");
// Directory rows are always sorted ascending by name ignoring case, whatever _orden holds.
_directorios.SortCaseInsensitive(anywheresoftware.b4a.keywords.Common.True);
_sb.Append("<table border=0 CellPadding=4 cellspacing=1 width=700 bgcolor=#F2F2F2>\n");
{
final int limitDirs = _directorios.getSize()-1;
for (_d = 0 ; _d <= limitDirs; _d++) {
_file = BA.ObjectToString(_directorios.Get(_d));
_fecha = anywheresoftware.b4a.keywords.Common.File.LastModified(_currentpath,_file);
_dt = new de.amberhome.locale.AHDateTime();
_dt.Initialize();
_dt.setPattern(_dt.GetDefaultDateTimePattern(3,3));
_sb.Append("<tr>\n");
_sb.Append("<td width=\"6%\" height=32 bgcolor=\"#c2d0e5\" align=\"center\"><a href='/list/");
_sb.Append(_encodepath(anywheresoftware.b4a.keywords.Common.File.Combine(_currentpath,_file)));
_sb.Append("/'><img src=");
_sb.Append(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"folder.png"));
_sb.Append(" width=\"32\" height=\"32\" border=\"0\" align=\"center\"></a></td>").Append("\n");
_sb.Append("<td width=\"72%\" height=\"32\" colspan=\"2\" bgcolor=\"#c2d0e5\" border=\"0\"><a href='/list/");
_sb.Append(_encodepath(anywheresoftware.b4a.keywords.Common.File.Combine(_currentpath,_file))).Append("/' style=text-decoration:none>");
_sb.Append(android.text.TextUtils.htmlEncode(_file));
_sb.Append("</a></td>\n");
_sb.Append("<td width=\"22%\" height=32 bgcolor=\"#c2d0e5\" align=\"center\">");
_sb.Append(_dt.Format(_fecha)+"\n");
_sb.Append("</td>\n");
_sb.Append("</tr>\n");
 }
};
_sb.Append("</table>");
if (_directorios.getSize()>0) { 
_sb.Append("</br>");};
// The file table and its header row appear only when the folder holds at least one file.
if (_files.getSize()>0) { 
// header row: each column link toggles the sort order
_sb.Append("<table border=0 cellspacing=1 width=700 bgcolor=#80a8e5>\n");
_sb.Append("<tr>\n");
_sb.Append("<td width=34% height=20 colspan=2 bgcolor=#cfd8e5 border=0 align=center>");
// The four header links point at /last/, /lest/, /lost/ and /lust/ for the current folder;
// _server_handlerequest changes the matching sort state before rebuilding this page.
_sb.Append("<a href='/last/").Append(_encodepath(_currentpath)).Append("' style=text-decoration:none>").Append(mostCurrent._modcam._traducir(processBA,115)).Append("</a></td>\n");
_sb.Append("<td width=18% height=20 colspan=2 bgcolor=#cfd8e5 border=0 align=center>");
_sb.Append("<a href='/lest/").Append(_encodepath(_currentpath)).Append("' style=text-decoration:none>").Append(mostCurrent._modcam._traducir(processBA,76)).Append("</a></td>\n");
_sb.Append("<td width=27% height=20 colspan=2 bgcolor=#cfd8e5 border=0 align=center>");
_sb.Append("<a href='/lost/").Append(_encodepath(_currentpath)).Append("' style=text-decoration:none>").Append(mostCurrent._modcam._traducir(processBA,75)).Append("</a></td>\n");
_sb.Append("<td width=7% height=20 colspan=2 bgcolor=#cfd8e5 border=0 align=center>");
_sb.Append("<a href='/lust/").Append(_encodepath(_currentpath)).Append("' style=text-decoration:none>").Append("...").Append("</a></td>\n");
_sb.Append("<td width=7% height=20 colspan=2 bgcolor=#cfd8e5 border=0></td>");
_sb.Append("<td width=7% height=20 colspan=2 bgcolor=#cfd8e5 border=0></td>");
_sb.Append("</tr>");
_sb.Append("</table>");
// Even and odd values of _orden share a column; the direction comes only from _ascendente, so 0
// and 1 both sort by name.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,_orden==0,_orden==1,_orden==2,_orden==3,_orden==4,_orden==5,_orden==6,_orden==7)) {
case 0: case 1:
_column = "name";
 break;
case 2: case 3:
_column = "size";
 break;
case 4: case 5:
_column = "fecha";
 break;
case 6: case 7:
_column = "tipo";
 break;
}
;
_files.SortType(_column,_ascendente);
_sb.Append("<table border=0 CellPadding=5 cellspacing=1 width=700 bgcolor=#F2F2F2>\n");
{
final int limitFiles = _files.getSize()-1;
for (_j = 0 ; _j <= limitFiles; _j++) {
_n = (mlc.filetransferad.serverservice._nfile)(_files.Get(_j));
_sb.Append("<tr>\n");
_sb.Append("<td width=34%  colspan=2 bgcolor=#cfd8e5 border=0>");
_sb.Append(android.text.TextUtils.htmlEncode(_n.name)).Append("</td>\n");
_sb.Append("<td width=18%  colspan=2 bgcolor=#cfd8e5 border=0 align= right>");
_sb.Append(mostCurrent._modcam._displaysize(processBA,_n.size)).Append("</td>\n");
_sb.Append("<td width=27%  colspan=2 bgcolor=#cfd8e5 border=0 align= right>");
_fecha = _n.fecha;
_dt = new de.amberhome.locale.AHDateTime();
_dt.Initialize();
_dt.setPattern(_dt.GetDefaultDateTimePattern(3,3));
_sb.Append(_dt.Format(_fecha)).Append("</td>\n");
_sb.Append("<td width=7%  colspan=2 bgcolor=#cfd8e5 border=0 align= center>");
_sb.Append(android.text.TextUtils.htmlEncode(_n.tipo)).Append("</td>\n");
_sb.Append("<td width=\"7%\" bgcolor=\"#cfd8e5\" align=\"center\">");
// The view link opens in a new window, and the download link sends the same path through
// /download/; both carry the full path encoded as one segment.
_sb.Append("<a href='/downview/").Append(_encodepath(anywheresoftware.b4a.keywords.Common.File.Combine(_currentpath,_n.name)));
_sb.Append("' TARGET=_blank><img src=");
_sb.Append(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ver.png"));
_sb.Append(" width=\"24\" height=\"24\" border=\"1\"></a></td>").Append("\n");
_sb.Append("<td width=\"7%\" bgcolor=\"#cfd8e5\" align=\"center\">");
_sb.Append("<a href='/download/").Append(_encodepath(anywheresoftware.b4a.keywords.Common.File.Combine(_currentpath,_n.name)));
_sb.Append("'><img src=");
_sb.Append(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"download.png"));
_sb.Append(" width=\"24\" height=\"24\" border=\"1\"></a></td>").Append("\n");
_sb.Append("</tr>");
 }
};
 };
// Only $LIST$ differs between listings; the rest of the page is the cached template.
_html = _gettemplate("list_template.html").replace("$LIST$",BA.ObjectToString(_sb));
_resp.SetContentType("text/html");
_resp.SendString(_html);
return "";
}
/**
 * Fills main_template.html: translated labels replace the $...$ and &...& placeholders. Each
 * shortcut folder from main replaces its placeholder with its path minus the first character,
 * encoded, or with nothing when that folder string is empty.
 */
public static String  _handlemainpage(Servlet.ServletResponseWrapper _resp) throws Exception{
String _response = "";
_response = _gettemplate("main_template.html");
_response = _response.replace("&RAIZ&",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal().substring(1));
_response = _response.replace("$ELIJAUNAOPCION$",mostCurrent._modcam._traducir(processBA,19).trim());
_response = _response.replace("&RECIBIDOS&",mostCurrent._modcam._traducir(processBA,41).trim());
_response = _response.replace("&CAMARA&",mostCurrent._modcam._traducir(processBA,25).trim());
_response = _response.replace("&VIDEO&",mostCurrent._modcam._traducir(processBA,42).trim());
_response = _response.replace("&MUSICA&",mostCurrent._modcam._traducir(processBA,43).trim());
_response = _response.replace("&OTROS&",mostCurrent._modcam._traducir(processBA,60).trim());
_response = _response.replace("$SUBIRARCHIVO$",mostCurrent._modcam._traducir(processBA,108).trim());
_response = _response.replace("$SUBIRA$",mostCurrent._modcam._traducir(processBA,109).trim()+" ");
_response = _response.replace("$SUBIRRECI$","<b><a href='/list/"+_encodepath(mostCurrent._main._recibidos.substring(1))+"' style=text-decoration:none> <font color=black>"+mostCurrent._main._recibidos.substring(1)+"</font></a></b>");
_response = _response.replace("$PRESS..............$",mostCurrent._modcam._traducir(processBA,110).trim());
_response = _response.replace("$TOUPLOAD$",mostCurrent._modcam._traducir(processBA,111).trim());
// The upload form posts to /upload/ plus the received folder encoded with its first character
// kept, so _handleupload decodes it back to the same string.
_response = _response.replace("$UPLOADACTION$","/upload/"+_encodepath(mostCurrent._main._recibidos));
if (mostCurrent._main._recibidos.length()>0) { 
_response = _response.replace("&AR&",_encodepath(mostCurrent._main._recibidos.substring(1)));
 }else {
_response = _response.replace("&AR&","");
 };
if (mostCurrent._main._fotos.length()>0) { 
_response = _response.replace("&CA&",_encodepath(mostCurrent._main._fotos.substring(1)));
 }else {
_response = _response.replace("&CA&","");
 };
if (mostCurrent._main._videos.length()>0) { 
_response = _response.replace("&VI&",_encodepath(mostCurrent._main._videos.substring(1)));
 }else {
_response = _response.replace("&VI&","");
 };
if (mostCurrent._main._musica.length()>0) { 
_response = _response.replace("&MU&",_encodepath(mostCurrent._main._musica.substring(1)));
 }else {
_response = _response.replace("&MU&","");
 };
if (mostCurrent._main._otros.length()>0) { 
_response = _response.replace("&OT&",_encodepath(mostCurrent._main._otros.substring(1)));
 }else {
_response = _response.replace("&OT&","");
 };
_resp.SetContentType("text/html");
_resp.SendString(_response);
return "";
}
/**
 * Takes the target folder from the URI after "/upload/" and copies the uploaded file from the
 * server's temp folder under the name sent in the upfile parameter. It then deletes the temp copy
 * and redirects the browser to the main page. If the copy throws, the delete is skipped and
 * _server_handlerequest answers with status 500.
 */
public static String  _handleupload(Servlet.ServletRequestWrapper _req,Servlet.ServletResponseWrapper _resp) throws Exception{
String _path = "";
String _tempfile = "";
_path = _decodepath(_req.getRequestURI().substring("/upload/".length()));
_tempfile = _req.GetUploadedFile("upfile");
anywheresoftware.b4a.keywords.Common.File.Copy(_server.TempFolder,_tempfile,_path,_req.GetParameter("upfile"));
anywheresoftware.b4a.keywords.Common.File.Delete(_server.TempFolder,_tempfile);
_resp.SendRedirect("/");
return "";
}
/**
 * Defaults: port 2555, sort by name ascending (_orden 0, _ascendente true) and no current folder.
 */
public static String  _process_globals() throws Exception{
_server = new anywheresoftware.b4a.objects.HttpServer();
_templates = new anywheresoftware.b4a.objects.collections.Map();
_su = new anywheresoftware.b4a.objects.StringUtils();
_port = 2555;
_orden = 0;
_ascendente = anywheresoftware.b4a.keywords.Common.True;
_currentpath = "";
return "";
}
/**
 * switchObjectToInt returns the index of the first true condition, so the order of tests matters.
 * Exactly "/" gives the main page, 1 to 5 are the listing prefixes, 6 is download, 7 is view and 8
 * is upload. No match gives -1, and the default branch serves the URI path as an asset. Any
 * exception in a handler is stored as the last exception and answered with status 500 and its
 * text.
 */
public static String  _server_handlerequest(Servlet.ServletRequestWrapper _req,Servlet.ServletResponseWrapper _resp) throws Exception{
String[] _p = null;
String _t = "";
try {
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,_req.getRequestURI().equals("/"),_req.getRequestURI().startsWith("/list/"),_req.getRequestURI().startsWith("/last/"),_req.getRequestURI().startsWith("/lest/"),_req.getRequestURI().startsWith("/lost/"),_req.getRequestURI().startsWith("/lust/"),_req.getRequestURI().startsWith("/download/"),_req.getRequestURI().startsWith("/downview/"),_req.getRequestURI().startsWith("/upload/"))) {
case 0: {
_handlemainpage(_resp);
 break; }
case 1: case 2: case 3: case 4: case 5: {
// images requested from a listing page are served from the assets
if (_req.getRequestURI().endsWith(".png")) { 
// Only the last segment of the URI names the asset, whatever listing path comes before it.
_p = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_req.getRequestURI());
_t = "/"+_p[_p.length-1];
_setcontenttype(_t,_resp);
_resp.SendFile(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_decodepath(_t.substring(1)));
 break;
 };
// /list/ resets the sort to name ascending, while each other prefix toggles its own column.
if (_req.getRequestURI().startsWith("/list/")) { 
_orden = 0;_ascendente = anywheresoftware.b4a.keywords.Common.True;};
if (_req.getRequestURI().startsWith("/last/")) { 
// Toggle trace: _orden 0 goes to 1, descending, and 1 goes back to 0, ascending. Any other value,
// meaning another column, starts this column at 0, ascending. The blocks below repeat this pattern
// for 2/3, 4/5 and 6/7.
switch (BA.switchObjectToInt(_orden,0,1)) {
case 0: {
_orden = 1;_ascendente = anywheresoftware.b4a.keywords.Common.False;
 break;}
case 1: {
_orden = 0;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break;}
default: {
_orden = 0;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break; }
}
;};
if (_req.getRequestURI().startsWith("/lest/")) { 
switch (BA.switchObjectToInt(_orden,2,3)) {
case 0: {
_orden = 3;_ascendente = anywheresoftware.b4a.keywords.Common.False;
 break;}
case 1: {
_orden = 2;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break;}
default: {
_orden = 2;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break; }
}
;};
if (_req.getRequestURI().startsWith("/lost/")) { 
switch (BA.switchObjectToInt(_orden,4,5)) {
case 0: {
_orden = 5;_ascendente = anywheresoftware.b4a.keywords.Common.False;
 break;}
case 1: {
_orden = 4;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break;}
default: {
_orden = 4;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break; }
}
;};
if (_req.getRequestURI().startsWith("/lust/")) { 
switch (BA.switchObjectToInt(_orden,6,7)) {
case 0: {
_orden = 7;_ascendente = anywheresoftware.b4a.keywords.Common.False;
 break;}
case 1: {
_orden = 6;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break;}
default: {
_orden = 6;_ascendente = anywheresoftware.b4a.keywords.Common.True;
 break; }
}
;};
_handlelist(_req,_resp);
 break; }
case 6: {
if (_req.getRequestURI().endsWith("favicon.ico")) { 
_p = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_req.getRequestURI());
_t = "/"+_p[_p.length-1];
_setcontenttype(_t,_resp);
_resp.SendFile(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_decodepath(_t.substring(1)));
 break;
 };
// Downloads are always sent as application/octet-stream.
_setcontenttypedownload(_req.getRequestURI(),_resp);
// "/download/" has ten characters, so substring(9) keeps its final slash.
// "/download/storage%2Fa.txt" decodes to "/storage/a.txt", an absolute path, which is sent with an
// empty directory.
_resp.SendFile("",_decodepath(_req.getRequestURI().substring(9)));
 break; }
case 7: {
if (_req.getRequestURI().endsWith("favicon.ico")) { 
_p = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_req.getRequestURI());
_t = "/"+_p[_p.length-1];
_setcontenttype(_t,_resp);
_resp.SendFile(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_decodepath(_t.substring(1)));
 break;
 };
// Unlike a download, the view takes its content type from the file's extension through
// _setcontenttype; "/downview/" is also ten characters long.
_setcontenttype(_req.getRequestURI(),_resp);
_resp.SendFile("",_decodepath(_req.getRequestURI().substring(9)));
 break; }
case 8: {
_handleupload(_req,_resp);
 break; }
default: {
// A URI such as "/style.css" is served as the asset "style.css", with its type set from the
// extension.
_setcontenttype(_req.getRequestURI(),_resp);
_resp.SendFile(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_decodepath(_req.getRequestURI().substring(1)));
 break; }
}
;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_resp.setStatus(500);
_resp.SendString("Error serving request: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
return "";
}
/**
 * Initializing the server with the prefix "Server" routes its requests to _server_handlerequest.
 * It then starts the server on _port and readies the template cache. Finally it puts the service
 * in the foreground with notification id 1, the same id _service_destroy removes.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
_server.Initialize(processBA,"Server");
_server.Start(_port);
_templates.Initialize();
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize();
_n.setIcon("icon");
_n.SetInfo(processBA,"File Transfer",mostCurrent._modcam._traducir(processBA,117),mostCurrent._main.getObject());
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._service.StartForeground(1,_n.getObject());
return "";
}
/**
 * Stops the server, removes the foreground notification and clears the _servicecreated flag in
 * http that _service_start sets.
 */
public static String  _service_destroy() throws Exception{
_server.Stop();
mostCurrent._service.StopForeground(1);
mostCurrent._http._servicecreated = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
mostCurrent._http._servicecreated = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Sets the content type from the path's extension, found with the same regex as in _handlelist.
 * The first entry in main._mimes whose third field equals it wins. When there is no extension or
 * no match, the type is left unset.
 */
public static String  _setcontenttype(String _path,Servlet.ServletResponseWrapper _resp) throws Exception{
String _ext = "";
String[] _mime = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _myMatcher = null;
String _myPattern = "";
int _i = 0;
_myPattern = "\\.([^\\.]*)$";
_myMatcher = anywheresoftware.b4a.keywords.Common.Regex.Matcher(_myPattern,_path);
if ((_myMatcher.Find())==anywheresoftware.b4a.keywords.Common.True) { 
_ext = _myMatcher.Group(1).toLowerCase();
// each entry of main.mimes is a comma separated line: field 1 is the content type, field 2 the extension
{
final int limitMimes = mostCurrent._main._mimes.getSize()-1;
for (_i = 0 ; _i <= limitMimes; _i++) {
_mime = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(mostCurrent._main._mimes.Get(_i)));
if ((_mime[2]).equals(_ext)) { 
_resp.SetContentType(_mime[1]);
return "";
 };
 }
};
 };
return "";
}
/**
 * Ignores the path and always marks the response as application/octet-stream.
 */
public static String  _setcontenttypedownload(String _path,Servlet.ServletResponseWrapper _resp) throws Exception{
_resp.SetContentType("application/octet-stream");
return "";
}
}
