// Stand-in for the B4A runtime (no registry serves it): any view, as a panel's GetView returns it.
package anywheresoftware.b4a.objects;

public class ConcreteViewWrapper extends ViewWrapper<android.view.View> {
}
