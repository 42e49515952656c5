/*
 * Supplies the advertising banner's size: _activar_publicidad turns 50 dip into pixels for the
 * current screen density. _process_globals holds no state and only returns an empty string.
 */
package mlc.filetransferad;

import anywheresoftware.b4a.BA;

public class modad {
private static modad mostCurrent = new modad();
public static Object getObject() {
    // Everything here is static, so asking the module for an instance object always throws.
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public mlc.filetransferad.main _main = null;
public mlc.filetransferad.modcam _modcam = null;
public mlc.filetransferad.enviar _enviar = null;
public mlc.filetransferad.http _http = null;
public mlc.filetransferad.serverservice _serverservice = null;
public mlc.filetransferad.modinter _modinter = null;
public static int  _activar_publicidad(anywheresoftware.b4a.BA _ba) throws Exception{
// height of the banner strip at the top of the screen
return anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
}
public static String  _process_globals() throws Exception{
return "";
}
}
