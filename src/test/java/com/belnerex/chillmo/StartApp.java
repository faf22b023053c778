package com.belnerex.chillmo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.belnerex.chillmo.rest.models.Post;
import com.belnerex.chillmo.ui.adapters.PostListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would (the manifest's Application, then its launcher activity), waits
 * for the first page of posts, prints what the screen shows and saves it as target/start-screen.png.
 * A run, not a test: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();

        TestSupport.idleUntil("the first page of posts", () -> TestSupport.itemCount(TestSupport.currentPostList(activity)) > 1);
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.navigation_view);
        TestSupport.idleUntil("the drawer's categories", () -> navigationView.getMenu().size() > 0
                && navigationView.getMenu().getItem(0).getSubMenu().size() > 1);

        System.out.println("API: " + TestApplicationController.apiUrl);
        System.out.println("Screen: " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
        System.out.println("Drawer:");
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
            Menu subMenu = menu.getItem(i).getSubMenu();
            for (int j = 0; subMenu != null && j < subMenu.size(); j++) {
                MenuItem item = subMenu.getItem(j);
                System.out.println("    " + (item.getTitle() != null ? item.getTitle() : "[image entry]"));
            }
        }
        System.out.println("Tabs: " + TestSupport.tabTitles(activity));
        System.out.println("Posts:");
        for (Post post : ((PostListAdapter) TestSupport.currentPostList(activity).getAdapter()).getList()) {
            System.out.println("  " + post.getTitle());
        }

        // The card's image arrives a moment after the posts and then fades in.
        ImageView image = (ImageView) TestSupport.currentPostList(activity).getChildAt(0).findViewById(R.id.image);
        TestSupport.idleUntil("the first card's image", () -> image.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
