package com.oblemex.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblemex.stub.Backend;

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
 * The start: the app launched the way Android does, under Robolectric, against the backend
 * stand-in on this machine. Prints each screen as it shows and saves it as a PNG under
 * target/start/. Not part of the test run: `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + Backend.get().url());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity loading = show(launch);
        // the splash hands over after its pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity guide = show(shadowOf(loading).getNextStartedActivity());
        // a user swipes to the guide's last page and taps its button
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Jobs.settle();
        View go = null;
        for (int i = 0; i < pager.getChildCount() && go == null; i++) {
            View b = pager.getChildAt(i).findViewById(R.id.loading_btn_go);
            go = b != null && b.getVisibility() == View.VISIBLE ? b : null;
        }
        go.performClick();
        Activity home = show(shadowOf(guide).getNextStartedActivity());
        // the home tab, beside the channel tab the app opens on
        home.findViewById(R.id.ll_index).performClick();
        Jobs.settle();
        save(home, "HomeActivity-index");
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        Jobs.settle();
        System.out.println("screen: " + cls.getSimpleName());
        save(a, cls.getSimpleName());
        return a;
    }

    private void save(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        File dir = new File("target/start");
        dir.mkdirs();
        File f = new File(dir, (++shot) + "-" + name + ".png");
        FileOutputStream out = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  picture: " + f.getPath());
    }
}
