package com.selvonor.mix_sodani_2020;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a phone's launcher would, lets 30 s of app time pass,
 * saves the screen to target/start.png and prints the app's log. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.prepare();
        MainActivity activity = Host.launch().get();
        Host.idle(30);

        View screen = activity.getWindow().getDecorView();
        // The decor size comes from the qualifiers: 360x640 dp at xhdpi (2x) gives 720x1280 px.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // This needs NATIVE graphics mode, because Robolectric's legacy mode would leave the
        // picture blank.
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ShadowLog holds every android.util.Log call made since the start, such as the OneSignal
        // init line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
