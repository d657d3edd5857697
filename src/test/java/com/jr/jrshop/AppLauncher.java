package com.jr.jrshop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jr.jrshop.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start (README): the host's part only. Starts the shop server, selects it, builds MainActivity,
 * prints the texts the first screen shows and writes a PNG of it to target/start-screen.png.
 * Run: mvn -q -B test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ShopTestBase {

    @Test
    public void launch() throws Exception {
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
        System.out.println("==== MainActivity shows ====\n" + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot: target/start-screen.png ====");
    }
}
