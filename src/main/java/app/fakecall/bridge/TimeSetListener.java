package app.fakecall.bridge;

import java.util.Calendar;
import java.util.Locale;

// Sets today's date to the chosen hour and minute with zero seconds and
// milliseconds; if that time has already passed, rolls forward one day.
// The JS callback receives the resulting epoch millis and an "HH:mm" string.
public final class TimeSetListener implements android.app.TimePickerDialog.OnTimeSetListener {

    public final WebAppInterface owner;

    public TimeSetListener(WebAppInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(android.widget.TimePicker view, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // before() compares against a fresh "now", so a time equal to it to the millisecond is
        // kept. At 23:50, picking 08:15 gives tomorrow 08:15.
        if (cal.before(Calendar.getInstance())) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The string is built from the picked values, not cal, so it is unchanged by the day roll.
        final String js = "javascript:onTimePickerResult(" + cal.getTimeInMillis()
                + ", '" + String.format(Locale.US, "%02d:%02d", hour, minute) + "')";
        owner.mainActivity.runOnUiThread(new JsEvaluateRunnable(owner, js, 1));
    }
}
