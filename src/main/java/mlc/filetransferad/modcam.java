/*
 * Display helpers shared by the screens: byte counts in readable units, a 1-based substring, a
 * button background that dims while pressed, a text size scaled to a width, and numbered interface
 * texts. _process_globals creates the static _textos map, and _traducir fills it from
 * assets/texts.txt the first time it finds the map not yet initialized. Every later call reads
 * from that map.
 */
package mlc.filetransferad;

import anywheresoftware.b4a.BA;

public class modcam {
private static modcam mostCurrent = new modcam();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Cache of interface texts keyed by number; filled once by _traducir and read on every later call.
 */
public static anywheresoftware.b4a.objects.collections.Map _textos = null;
public mlc.filetransferad.main _main = null;
public mlc.filetransferad.enviar _enviar = null;
public mlc.filetransferad.http _http = null;
public mlc.filetransferad.serverservice _serverservice = null;
public mlc.filetransferad.modinter _modinter = null;
public mlc.filetransferad.modad _modad = null;
public static String  _displaysize(anywheresoftware.b4a.BA _ba,double _size) throws Exception{
// bytes shown in the largest unit that keeps the number at 1 or more
if (_size<1024) { 
// The count is truncated to a whole number, so 1023.7 gives "1023 B".
return BA.NumberToString((long) (_size))+" B";};
if (_size<1024*1024) { 
// At most one decimal, no digit grouping and no forced trailing zero: 1536 gives "1.5 KB" and 2048
// gives "2 KB".
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_size/(double)1024,(int) (1),(int) (1),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" KB";};
if (_size<1024*1024*1024) { 
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_size/(double)(1024*1024),(int) (1),(int) (1),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" MB";};
// Gigabytes keep up to two decimals, so 1610612736 bytes gives "1.5 GB".
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_size/(double)(1024*1024*1024),(int) (1),(int) (2),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" GB";
}
public static String  _mid(anywheresoftware.b4a.BA _ba,String _text,int _start,int _length) throws Exception{
int _desde = 0;
int _hasta = 0;
// 1-based start, cut to the text's end
_desde = Math.min(_start-1,_text.length());
_hasta = Math.min(_desde+_length,_text.length());
return _text.substring(_desde,_hasta);
}
public static String  _process_globals() throws Exception{
_textos = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _statelistdrawabler(anywheresoftware.b4a.BA _ba,String _imagen) throws Exception{
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _pulsado = null;
_normal = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_normal.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_imagen).getObject());
// pressed: the same image, half transparent
_pulsado = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// The alpha of 110 out of 255 is set on the pressed drawable itself, so the normal drawable
// sharing the same bitmap stays fully opaque.
_pulsado.Initialize(_normal.getBitmap());
_pulsado.getObject().setAlpha((int) (110));
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sld.Initialize();
// The pressed state is added before the catch-all because a StateListDrawable uses the first state
// that matches, and the catch-all matches every state.
_sld.AddState(_sld.State_Pressed,(android.graphics.drawable.Drawable)(_pulsado.getObject()));
_sld.AddCatchAllState((android.graphics.drawable.Drawable)(_normal.getObject()));
return _sld;
}
public static float  _textsize(anywheresoftware.b4a.BA _ba,int _ancho) throws Exception{
// text size in proportion to the screen width, between 12 and 20
return (float) (Math.max(12,Math.min(20,_ancho/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)))));
}
public static String  _traducir(anywheresoftware.b4a.BA _ba,int _numero) throws Exception{
anywheresoftware.b4a.objects.collections.List _lineas = null;
int _i = 0;
String _linea = "";
// numbered texts, "N=text" per line, read from the assets once
if (_textos.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_lineas = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"texts.txt");
_textos.Initialize();
for (_i = 0; _i <= _lineas.getSize()-1; _i++) {
_linea = BA.ObjectToString(_lineas.Get(_i));
if (_linea.indexOf("=")>0) { 
_textos.Put((Object)((int)(Double.parseDouble(_linea.substring((int) (0),_linea.indexOf("="))))),(Object)(_linea.substring((int) (_linea.indexOf("=")+1))));};
 }
 };
// Numbers with no entry give an empty string, not null.
if (_textos.ContainsKey((Object)(_numero))) { 
return BA.ObjectToString(_textos.Get((Object)(_numero)));};
return "";
}
}
