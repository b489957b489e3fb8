/*
 * Runs one launch of MainActivity for manual inspection. It prepares the shadowed phone, builds
 * the activity with a launcher intent and advances the main looper by one second of virtual time
 * so posted startup work runs. Then it prints three labels and renders the decor view into a PNG.
 * It asserts nothing; its output is the console line and the image.
 */
package com.pririrel.triplepayslot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the game in its host, Robolectric, as a phone's launcher would, prints the labels and
 * writes a picture of the screen to target/main-screen.png. Not part of the default test run:
 * mvn test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        // Runs before the activity is built, so setup already sees the prepared phone.
        GameHarness.preparePhone();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("bet " + GameHarness.text(activity, R.id.txt_bet)
                + ", credits " + GameHarness.text(activity, R.id.txt_credits)
                + ", winnings " + GameHarness.text(activity, R.id.txt_winnings));

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi, twice the base density, so the
        // screen is 720 by 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream does not create the target directory, so this throws if it is missing.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/main-screen.png");
    }
}
