// The start (not a test): starts the shop server stand-in, launches the manifest's launcher activity under
// Robolectric, opens each activity the app starts until the main tab screen shows, and prints what it shows.
// Run: mvn -q test -Dtest=StartShop -Dsurefire.failIfNoSpecifiedTests=false
package shopserver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fenririx.meilicatshop.views.activity.MyTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartShop {

    @Test
    public void start() throws Exception {
        ShopServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppHost.application().getPackageName());
        List<ResolveInfo> launchers = AppHost.application().getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("launcher: " + launcher);
        Activity screen = AppHost.open(Class.forName(launcher).asSubclass(Activity.class), main);
        for (int step = 0; step < 20 && !(screen instanceof MyTabActivity); step++) {
            AppHost.pass(1000);
            Activity next = AppHost.follow();
            if (next != null) {
                screen = next;
                System.out.println("opened: " + screen.getClass().getName());
            }
        }
        AppHost.pass(1000);
        System.out.println("shown on " + screen.getClass().getSimpleName() + ":");
        System.out.println(AppHost.shownText(screen.getWindow().getDecorView()));
    }
}
