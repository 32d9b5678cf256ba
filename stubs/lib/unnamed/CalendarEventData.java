package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class CalendarEventData {
    public String title;
    public String location;
    public String description;
    public long beginTime;
    public long endTime;
    public Context context;
}
