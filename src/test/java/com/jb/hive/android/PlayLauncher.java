package com.jb.hive.android;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The host's part of a start: Robolectric launches PlayActivity as the launcher intent would,
 * then this prints the action bar title and the last toast and writes the window to
 * target/play.png. Run it with: mvn -q test -Dtest=PlayLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLauncher {
    @Test
    public void start() throws Exception {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/play.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
