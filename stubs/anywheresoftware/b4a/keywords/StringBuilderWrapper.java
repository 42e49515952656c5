// Stand-in for the B4A runtime's StringBuilder (no registry serves it): a java.lang.StringBuilder with chained Append.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
    public void Initialize() {
        setObject(new StringBuilder());
    }

    public StringBuilderWrapper Append(String text) {
        getObject().append(text);
        return this;
    }

    @Override
    public String toString() {
        return getObject().toString();
    }
}
