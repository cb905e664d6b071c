// Plays the host's part for the app under Robolectric (not part of the app): it starts each activity the app
// asks for, waits for the app's request pool and idles the main looper, and reads what a screen shows.
package shopserver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.net.HttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    /** Creates, starts and resumes an activity, as the host does for a started intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Frames follow the clock, so an endless animation (a loading spinner) cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Opens the activity the app started last, or returns null when it started none. */
    public static Activity follow() {
        Intent next = shadowOf(application()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return open(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the main looper, then settles. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Waits until the app's request pool is idle and the main looper has run what it was handed. */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (poolIdle()) {
                long done = ((ThreadPoolExecutor) HttpUtil.pool).getCompletedTaskCount();
                // A few frames: a layout request holds back the looper's other messages until its frame.
                for (int frame = 0; frame < 3; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                }
                // A request that ended during the frames has posted its answer: run it and its frames too.
                if (poolIdle() && done == ((ThreadPoolExecutor) HttpUtil.pool).getCompletedTaskCount()
                        && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new IllegalStateException("the app's requests did not end within 60 s");
    }

    private static boolean poolIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpUtil.pool;
        // With every worker started, a new request waits in the queue until a worker runs it, so it is never missed.
        if (pool != null) {
            pool.prestartAllCoreThreads();
        }
        return pool == null || (pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** The text of the last toast the app showed, through its own toast view or a plain one. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView message = (TextView) toast.getView().findViewById(R.id.toast_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown text views below a view, one a line. */
    public static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown != null && shown.toString().trim().length() > 0) {
                text.append(shown.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }
}
