package cz.pririra.wfx.pontexx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README: mvn -q test -Dtest=PontexxStart): the Vega stand-in on
 * loopback, PontexxMainActivity from the manifest's launcher intent; prints the page's title and
 * writes target/pontexx-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PontexxStart {

    @Test
    public void start() throws Exception {
        System.out.println("Vega server stand-in: " + TestApp.server().getBase());
        PontexxMainActivity a = TestApp.launch().get();

        // The decor view is measured and laid out to exactly 720×1280, the same size as the
        // bitmap, so the drawing fills it.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The "start.png" system property overrides the output path; otherwise the file goes under
        // target.
        File png = new File(System.getProperty("start.png", "target/pontexx-start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TextView title = a.findViewById(R.id.ah_head_title);
        System.out.println("Page shown: " + title.getText());
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
