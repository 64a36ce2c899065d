package in.bellerex.local_classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image through the image matrix it is given, so that a pinch can
 * scale it.
 */
public class ZoomImageView extends ImageView
{
    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }
}
