// Stand-in for the B4A runtime's List (no registry serves it): a java.util.List wrapper with B4A's method names and sorts.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Comparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    /** Sorts the items as strings, ignoring case. */
    public void SortCaseInsensitive(boolean ascending) {
        Comparator<Object> c = (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        getObject().sort(ascending ? c : c.reversed());
    }

    /** Sorts items of a type by one of its public fields: numbers numerically, anything else as text ignoring case. */
    public void SortType(String fieldName, boolean ascending) {
        Comparator<Object> c = (a, b) -> {
            Object x = field(a, fieldName), y = field(b, fieldName);
            if (x instanceof Number && y instanceof Number)
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            return String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
        };
        getObject().sort(ascending ? c : c.reversed());
    }

    private static Object field(Object o, String name) {
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
