/*
 * A module with no behaviour of its own: it holds references to the app's other modules, and its
 * _process_globals sets no state and returns an empty string.
 */
package mlc.filetransferad;

import anywheresoftware.b4a.BA;

public class modinter {
private static modinter mostCurrent = new modinter();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public mlc.filetransferad.main _main = null;
public mlc.filetransferad.modcam _modcam = null;
public mlc.filetransferad.enviar _enviar = null;
public mlc.filetransferad.http _http = null;
public mlc.filetransferad.serverservice _serverservice = null;
public mlc.filetransferad.modad _modad = null;
public static String  _process_globals() throws Exception{
return "";
}
}
