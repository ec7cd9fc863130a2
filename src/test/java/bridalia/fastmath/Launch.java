/*
 * GraphicsMode NATIVE makes Robolectric render real pixels when the view draws onto the Canvas.
 * The qualifier fixes a 360 by 640 dp screen at hdpi, so the decor view has a laid-out size to
 * copy.
 */
package bridalia.fastmath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity under Robolectric against the score-server stand-in. Prints what the
 * menu shows and writes target/menu.png. Run with: mvn -B test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launch extends ServerFixture {
    @Test
    public void showMenu() throws Exception {
        MainActivity activity = start();
        // Three seconds of looper time let the menu's start-up work finish before its texts are
        // read and drawn.
        idle(3000);
        for (int id : new int[] {R.id.Level, R.id.NumOfQ, R.id.BestTime, R.id.Points})
            System.out.println(text(activity, id));

        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/menu.png");
    }
}
