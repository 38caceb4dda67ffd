package com.ixvevio.wx;

import android.graphics.Matrix;
import android.graphics.RectF;
import java.math.BigDecimal;
import org.junit.Test;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PictureTest extends AppTest {
    @Test
    public void explore() {
        int found = 0;
        for (int nd = 41; nd < 400 && found < 10; nd++) {
            Matrix m = new Matrix();
            m.postScale(0.8f, 0.8f);
            m.postTranslate(40f, 71f);
            m.postScale(nd / 40f, nd / 40f, 160f, 211f);
            for (int dx = -200; dx < 200 && found < 10; dx++) {
                Matrix m2 = new Matrix(m);
                m2.postTranslate(dx, 0);
                float[] v = new float[9];
                m2.getValues(v);
                int bd = (int) new BigDecimal(300 * v[Matrix.MSCALE_X]).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                RectF r = new RectF();
                m2.mapRect(r, new RectF(0, 0, 300, 300));
                int nw = Math.round(r.width());
                if (bd != nw) { found++; System.out.println("nd=" + nd + " dx=" + dx + " bd=" + bd + " nw=" + nw + " tx=" + v[2] + " s=" + v[0]); }
            }
        }
        System.out.println("found " + found);
    }
}
