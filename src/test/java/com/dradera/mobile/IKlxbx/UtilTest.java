/*
 * Pins down BaseUtil's lookup helpers, and CacheUtils' size and clearing of the application's
 * cache folder. The state test walks states 0 to 5. The values outside 1 to 4 show the fallback:
 * an empty label and the same image as state 4.
 */
package com.dradera.mobile.IKlxbx;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dradera.mobile.IKlxbx.utils.BaseUtil;
import com.dradera.mobile.IKlxbx.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * BaseUtil's labels and channel codes, and the cache's size and clearing.
 */
public class UtilTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void policyStateTextAndImage() {
        String[] texts = {"", "未支付", "已支付", "保障中", "已失效", ""};
        // The images don't follow state order. State 1 uses label 2, state 2 uses 4, state 3 uses
        // 1, and state 4 shares label 3 with states 0 and 5.
        int[] images = {R.drawable.security_label_state_3_normalx2x, R.drawable.security_label_state_2_normal2x,
                R.drawable.security_label_state_4_normal2x, R.drawable.security_label_state_1_normal2x,
                R.drawable.security_label_state_3_normalx2x, R.drawable.security_label_state_3_normalx2x};
        for (int state = 0; state <= 5; state++) {
            assertEquals(texts[state], BaseUtil.getInsState(state));
            assertEquals(images[state], BaseUtil.getInsStateImageResId(state));
        }
    }

    @Test
    public void datePartSafetyLabelAndChannel() {
        // swapTime keeps the date part of a date-and-time string. A plain date or null gives an
        // empty string.
        assertEquals("2026-03-01", BaseUtil.swapTime("2026-03-01 10:20:00"));
        assertEquals("", BaseUtil.swapTime("2026-03-01"));
        assertEquals("", BaseUtil.swapTime(null));
        // The four results are joined, so one assert covers levels 1, 2, 3 and then 0.
        assertEquals("低中高底", BaseUtil.getAccountSafety(1) + BaseUtil.getAccountSafety(2)
                + BaseUtil.getAccountSafety(3) + BaseUtil.getAccountSafety(0));
        assertEquals("ikb01", BaseUtil.getAppId(context));
        assertEquals("official", BaseUtil.getAppMarket(context));
    }

    @Test
    public void cacheSizeCountsTheCacheFolderAndClearingEmptiesIt() throws Exception {
        // The size is measured from the starting value, since the cache folder may already hold
        // files. 100 bytes at the top and 50 in a sub-folder add 150, which shows that nested
        // files are counted.
        long before = CacheUtils.getCacheFileSize(context);
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        write(new File(context.getCacheDir(), "a.txt"), 100);
        write(new File(folder, "b.txt"), 50);
        assertEquals(before + 150, CacheUtils.getCacheFileSize(context));
        // Clearing removes everything, nested folder included, so the size goes down to 0 and not
        // back to the starting value.
        CacheUtils.delCacheDataAll(context);
        assertEquals(0, CacheUtils.getCacheFileSize(context));
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
