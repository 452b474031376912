// Stand-in for AndroidX's NotificationCompat.Builder (served only as an AAR), built on
// android.app.Notification.Builder.
package y;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public final class f_2 {
    public final Context context;
    public final String channelId;
    /** Holds the small icon and the flags. */
    public final Notification p = new Notification();
    public final ArrayList<a_2> b = new ArrayList<>();
    public CharSequence e;
    public CharSequence f;
    public int i;

    public f_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts a text to the 5120 characters a notification keeps. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void c(int flag) {
        p.flags |= flag;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context))
                .setSmallIcon(p.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setPriority(i);
        for (a_2 action : b) {
            builder.addAction(new Notification.Action.Builder(action.icon, action.title, action.intent).build());
        }
        Notification notification = builder.build();
        notification.flags |= p.flags;
        return notification;
    }
}
