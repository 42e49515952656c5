// Stand-in for the AHLocale library's AHDateTime (no registry serves it): date formatting with the locale's patterns.
package de.amberhome.locale;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AHDateTime {
    private SimpleDateFormat format;

    public void Initialize() {
        format = new SimpleDateFormat();
    }

    public void setPattern(String pattern) {
        format.applyPattern(pattern);
    }

    /** The pattern of the default locale's date-time format for the given styles (DateFormat.FULL..SHORT). */
    public String GetDefaultDateTimePattern(int dateStyle, int timeStyle) {
        return ((SimpleDateFormat) DateFormat.getDateTimeInstance(dateStyle, timeStyle)).toPattern();
    }

    public String Format(long millis) {
        return format.format(new Date(millis));
    }
}
