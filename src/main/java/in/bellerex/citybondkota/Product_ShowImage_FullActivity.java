/*
 * Shows one large zoomable image and four thumbnails, each loaded with Glide from a string passed
 * in the launching intent, with a placeholder until it loads. Tapping a thumbnail loads that same
 * string into the large view. Touch events that reach the activity go to a ScaleGestureDetector,
 * whose listener keeps one running scale factor and applies it to the large view as its image
 * matrix. onCreate must read the extras before calling findIds, because findIds starts the loads
 * at once and also creates the detector that onTouchEvent needs.
 */
package in.bellerex.citybondkota;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import in.bellerex.local_classes.ZoomImageView;

public class Product_ShowImage_FullActivity extends AppCompatActivity {

    ImageView FirstImageView, SecondImageView, ThirdImageView, FourthImageView;
    ZoomImageView MainImageView;

    /**
     * getStringExtra returns null for a missing extra, so in that case these empty defaults are
     * replaced by null.
     */
    String MainImageStr = "", FirstImageStr = "", SecondImageStr = "", ThirdImageStr = "", FourthImageStr = "";
    Activity mActivity;

    private ScaleGestureDetector scaleGestureDetector;
    private Matrix matrix = new Matrix();
    /**
     * Starts at 1, which means unscaled. It is kept across gestures and is not reset when a
     * thumbnail swaps the large image, so a new image appears at the current zoom.
     */
    private float mScaleFactor = 1.0f;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_imageshow_fullactiivty);

        mActivity = this;
        // These fields are read here, before findIds, because the Glide loads in findIds use them
        // straight away.
        MainImageStr = getIntent().getStringExtra("main_image");
        FirstImageStr = getIntent().getStringExtra("first_image");
        SecondImageStr = getIntent().getStringExtra("second_image");
        ThirdImageStr = getIntent().getStringExtra("third_image");
        FourthImageStr = getIntent().getStringExtra("fourth_image");

        findIds();
    }

    public void findIds() {

        FirstImageView = findViewById(R.id.Product_ShowImage_FullActivity_FirstImageView);
        SecondImageView = findViewById(R.id.Product_ShowImage_FullActivity_SecondImageView);
        ThirdImageView = findViewById(R.id.Product_ShowImage_FullActivity_ThirdImageView);
        FourthImageView = findViewById(R.id.Product_ShowImage_FullActivity_FourthImageView);
        MainImageView = findViewById(R.id.Product_ShowImage_FullActivity_MainImageView);


        Glide.with(mActivity).load(MainImageStr).placeholder(R.drawable.ic_placeholder).into(MainImageView);
        Glide.with(mActivity).load(FirstImageStr).placeholder(R.drawable.ic_placeholder).into(FirstImageView);
        Glide.with(mActivity).load(SecondImageStr).placeholder(R.drawable.ic_placeholder).into(SecondImageView);
        Glide.with(mActivity).load(ThirdImageStr).placeholder(R.drawable.ic_placeholder).into(ThirdImageView);
        Glide.with(mActivity).load(FourthImageStr).placeholder(R.drawable.ic_placeholder).into(FourthImageView);


        // Each thumbnail replaces only the large view's image; the matrix set by pinching stays as
        // it is.
        FirstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(mActivity).load(FirstImageStr).placeholder(R.drawable.ic_placeholder).into(MainImageView);
            }
        });

        SecondImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mActivity).load(SecondImageStr).placeholder(R.drawable.ic_placeholder).into(MainImageView);
            }
        });

        ThirdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mActivity).load(ThirdImageStr).placeholder(R.drawable.ic_placeholder).into(MainImageView);
            }
        });

        FourthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mActivity).load(FourthImageStr).placeholder(R.drawable.ic_placeholder).into(MainImageView);
            }
        });


        // It is created here rather than in onCreate, so onTouchEvent relies on findIds having run
        // first.
        scaleGestureDetector = new ScaleGestureDetector(mActivity, new ScaleListener());


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks every event as handled, so the detector sees each gesture from its
        // first touch to its last.
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the change since the previous event, so the steps are multiplied
            // into the scale so far, which is clamped to 0.1..5
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor * detector.getScaleFactor(), 5.0f));
            // setScale replaces the whole matrix, so it always holds the absolute factor and
            // scales about the top-left corner. For example, steps of 2.0 and then 3.0 give 2.0,
            // then min(6.0, 5.0) = 5.0.
            matrix.setScale(mScaleFactor, mScaleFactor);
            MainImageView.setImageMatrix(matrix);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
