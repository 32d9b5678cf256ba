package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;

public final class CalendarEventClickListener implements DialogInterface.OnClickListener {
    public final CalendarEventData event;

    public CalendarEventClickListener(final CalendarEventData event) {
        this.event = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_EDIT)
            .setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, event.title);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.location);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, event.description);
        // Times of -1 or below are treated as unset and left out; 0 passes the check and is sent
        // as a real epoch time.
        if(event.beginTime > -1) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.beginTime);
        }
        if(event.endTime > -1) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime);
        }
        // NEW_TASK is needed because the activity is started from a supplied context that need not
        // be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ServiceRegistry.instance.deviceUtils.startActivity(event.context, intent);
    }
}
