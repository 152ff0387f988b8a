/*
 * Checks ContextUtils against the Robolectric application and its manifest. It covers meta-data
 * lookup with and without alias resolution, asset reads that return null for missing files, a
 * toast, the restart intent, and the Wi-Fi address as dotted text. A mocked context whose
 * ApplicationInfo has no meta-data shows that getMetaData returns an empty string there.
 */
package hz.xfire.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import hz.xfire.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void metaDataFollowsOneAlias() throws Exception {
        // Unresolved, the raw value comes back with its ~alias: prefix; resolved, the value of the
        // named key comes back.
        assertEquals("~alias:GARDEVIA_CHANNEL", ContextUtils.getMetaDataResolved(app, "TALKINGDATA_CHANNEL", false));
        assertEquals("xfire", ContextUtils.getMetaDataResolved(app, "TALKINGDATA_CHANNEL", true));
        // A value without the prefix is returned unchanged when resolving.
        assertEquals("YOUR_GARDEVIA_APPKEY", ContextUtils.getMetaDataResolved(app, "GARDEVIA_APPKEY", true));
        // A missing key gives "", not null.
        assertEquals("", ContextUtils.getMetaData(app, "NO_SUCH_KEY"));

        Context bare = mock(Context.class);
        PackageManager pm = mock(PackageManager.class);
        when(bare.getPackageManager()).thenReturn(pm);
        when(bare.getPackageName()).thenReturn("bare");
        // A freshly created ApplicationInfo has null metaData.
        when(pm.getApplicationInfo("bare", PackageManager.GET_META_DATA)).thenReturn(new ApplicationInfo());
        assertEquals("", ContextUtils.getMetaData(bare, "GARDEVIA_APPKEY"));
    }

    @Test
    public void assets() {
        assertNull(ContextUtils.readAssetBuffer(app, "xfire/aaa/missing.xml"));
        assertNull(ContextUtils.loadAssetBitmap(app, "xfire/aaa/missing.png"));
        Bitmap confirm = ContextUtils.loadAssetBitmap(app, "xfire/aaa/confirm.png");
        // The shipped confirm.png decodes at 160 x 56 pixels.
        assertEquals(160, confirm.getWidth());
        assertEquals(56, confirm.getHeight());
    }

    @Test
    public void toastAndRestart() {
        ContextUtils.showToast(app, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // The launch intent must target GameActivity with CLEAR_TOP and NEW_TASK set; the mask
        // below ignores any other flags it carries.
        ContextUtils.restartApp(app);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                launch.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void ipAddressIsWrittenLowByteFirst() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // setInetAddress is called through ReflectionHelpers to give the shadow Wi-Fi a known
        // address.
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ClassParameter.from(InetAddress.class, InetAddress.getByName("10.0.2.15")));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("10.0.2.15", ContextUtils.getIpAddress2(app));
    }
}
