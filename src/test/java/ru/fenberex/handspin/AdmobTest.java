/*
 * Robolectric test of Admob's banner. getAdView is visible with a request already loaded;
 * showAdMob(false) hides it, and showAdMob(true) shows it again with a new AdRequest. The main
 * looper is idled after each call so the work queued there has run before the check.
 */
package ru.fenberex.handspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

    @Test
    public void bannerShowsOnStartHidesAndShowsAgainWithAFreshAd() {
        Admob admob = Admob.getAdMob(RuntimeEnvironment.getApplication());
        AdView banner = admob.getAdView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdRequest first = banner.getLastRequest();
        assertNotNull(first);

        admob.showAdMob(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        admob.showAdMob(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // assertNotSame proves that showing the banner again loads a new request rather than
        // reusing the first.
        assertNotSame(first, banner.getLastRequest());
    }
}
