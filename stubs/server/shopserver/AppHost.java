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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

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
        CountingPool pool = pool();
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            long ended = pool.ended.get();
            if (pool.handed.get() == ended) {
                // A few frames: a layout request holds back the looper's other messages until its frame.
                for (int frame = 0; frame < 3; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                }
                // A request handed over during the frames must end and have its answer run too.
                if (pool.handed.get() == ended && shadowOf(Looper.getMainLooper()).isIdle()) {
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

    /**
     * The app's request pool (five threads, as MyAsynTask makes it), counting the requests it is handed and
     * those that have ended, so a request just handed over is never taken for none. A pool the app made
     * before is let finish first.
     */
    private static CountingPool pool() {
        if (!(HttpUtil.pool instanceof CountingPool)) {
            ExecutorService before = HttpUtil.pool;
            HttpUtil.pool = new CountingPool();
            if (before != null) {
                before.shutdown();
                try {
                    before.awaitTermination(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return (CountingPool) HttpUtil.pool;
    }

    private static final class CountingPool extends ThreadPoolExecutor {
        final AtomicLong handed = new AtomicLong();
        final AtomicLong ended = new AtomicLong();

        CountingPool() {
            super(5, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        @Override
        public void execute(Runnable command) {
            handed.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // The request has posted its answer to the looper by now.
            ended.incrementAndGet();
        }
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
