/*
 * Opens a product from the home screen's random list and checks its details once loaded, along
 * with the five image URLs passed to the full-image screen. It also drives that screen with a
 * synthetic two-finger pinch and reads the result back from the image matrix.
 */
package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductTest extends AppTestBase {

    @Test
    public void homeTileOpensProductDetailsAndItsImageTheFullImages() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView random = main.findViewById(R.id.Home_Menu_Fragment_Layout_RandomRecyclerView);
        waitForRows(random, 7);
        row(random, 0).performClick();

        ProductDetails_Activity product = opened(main, ProductDetails_Activity.class);
        final TextView name = product.findViewById(R.id.ProductDetails_Activity_NameText);
        // The name is empty until the details have loaded, so the test waits for it to become
        // non-empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        assertEquals("Galaxy M14 5G", name.getText().toString());
        assertEquals("₹ 13999", ((TextView) product.findViewById(R.id.ProductDetails_Activity_PriceText)).getText().toString());
        assertEquals("6.6 inch screen, 6000 mAh battery, 128 GB storage.",
                ((TextView) product.findViewById(R.id.ProductDetails_Activity_DescriptionText)).getText().toString());

        product.findViewById(R.id.ProductDetails_Activity_ImageView).performClick();
        Intent images = started(product);
        assertEquals(Product_ShowImage_FullActivity.class.getName(), images.getComponent().getClassName());
        // media() includes the service's port, so the expected URLs are built from the running
        // instance.
        assertEquals(media() + "m14.jpg", images.getStringExtra("main_image"));
        assertEquals(media() + "m14_front.jpg", images.getStringExtra("first_image"));
        assertEquals(media() + "m14_back.jpg", images.getStringExtra("second_image"));
        assertEquals(media() + "m14_side.jpg", images.getStringExtra("third_image"));
        assertEquals(media() + "m14_box.jpg", images.getStringExtra("fourth_image"));
    }

    @Test
    public void pinchOnTheFullImageScalesItByEveryStep() {
        Product_ShowImage_FullActivity full = Robolectric.buildActivity(Product_ShowImage_FullActivity.class,
                new Intent().putExtra("main_image", media() + "m14.jpg")).setup().get();
        ImageView image = full.findViewById(R.id.Product_ShowImage_FullActivity_MainImageView);
        // With MATRIX scaling the image is drawn through the image matrix, which is what the check
        // below reads.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());

        long start = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // A new PointerProperties carries id 0, so the second finger needs its own id.
        fingers[1].id = 1;
        full.onTouchEvent(touch(start, start, MotionEvent.ACTION_DOWN, fingers, 1, 100));
        // The pointer index in the action bits marks finger index 1 as the one going down.
        full.onTouchEvent(touch(start, start + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, 2, 100));
        // Finger 1 moves from 100 to 200, 300 and then 450 px from finger 0 on each axis. Because
        // both fingers sit on one diagonal, their distance changes by the same ratios.
        full.onTouchEvent(touch(start, start + 20, MotionEvent.ACTION_MOVE, fingers, 2, 200));
        full.onTouchEvent(touch(start, start + 30, MotionEvent.ACTION_MOVE, fingers, 2, 300));
        full.onTouchEvent(touch(start, start + 40, MotionEvent.ACTION_MOVE, fingers, 2, 450));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(2.25f, values[Matrix.MSCALE_X], 0.01f);
    }

    /** One or two fingers on a diagonal, the second one spread apart from the first. */
    static MotionEvent touch(long down, long time, int action, MotionEvent.PointerProperties[] fingers, int count, float spread) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            // Finger i sits at 100 + i × spread on both axes; for example, spread 200 puts finger
            // 1 at (300, 300).
            coords[i].x = coords[i].y = 100 + i * spread;
        }
        // Both precisions are 1; meta state, buttons, device, edge flags, source and flags are all
        // 0.
        return MotionEvent.obtain(down, time, action, count, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
