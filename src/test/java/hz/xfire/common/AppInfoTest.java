/*
 * Feeds AppInfo.loadAppInfo both the shipped appinfo.xml and hand-written XML through a mocked
 * asset manager, then checks what the getters return. Together the tests pin down the parse rules.
 * A payer, item or analyzer without a name is dropped. A repeated payer name keeps the first
 * payer. An item attribute wins over a child element of the same name. Among repeated children, an
 * item keeps the first and an analyzer keeps the last. A root other than appinfo loads nothing. A
 * position-XORed copy of the shipped file must load to the same items as the plain file.
 */
package hz.xfire.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/** AppInfo keeps what it loaded for the whole process: each test uses names of its own. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    // a context whose appinfo.xml holds these bytes
    private static Context appInfo(byte[] bytes) throws Exception {
        // Only this one asset path is stubbed; opening any other path returns null from the mock.
        AssetManager assets = mock(AssetManager.class);
        when(assets.open("xfire/aaa/appinfo.xml")).thenReturn(new ByteArrayInputStream(bytes));
        Context context = mock(Context.class);
        when(context.getAssets()).thenReturn(assets);
        return context;
    }

    @Test
    public void theShippedFileAndAnEncodedCopyLoadAlike() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppInfo.loadAppInfo(app);
        assertEquals("XFire", AppInfo.getPublisher());
        assertEquals("1.0.0", AppInfo.getVersion());
        PayerInfo payer = AppInfo.getPayer("CMHE");
        assertEquals("600", payer.getItem("gold").get("price"));
        assertEquals("close.png", payer.getItem("gold").getCloseImage());
        assertEquals("false", AppInfo.getAnalyzer("TalkingGame").get("allowpaytrack"));

        // The shipped bytes are read as text so the payer can be renamed before encoding.
        String text = new String(ContextUtils.readAssetBuffer(app, "xfire/aaa/appinfo.xml").array(), UTF_8);
        // The copy is renamed so that it loads as a new payer instead of being ignored as a second
        // CMHE.
        byte[] copy = text.replace("\"CMHE\"", "\"COPY\"").getBytes(UTF_8);
        // Each byte is XORed with the low byte of (i + 5) * (i + 13), e.g. 65 at i = 0 and 84 at i
        // = 1.
        for (int i = 0; i < copy.length; ++i)
            copy[i] ^= (byte) ((i + 5) * (i + 13));
        AppInfo.loadAppInfo(appInfo(copy));
        // The encoded copy must load to the same items as the plain file.
        assertEquals(payer.items, AppInfo.getPayer("COPY").items);
        assertEquals(payer.getAttribute("selfcheck"), AppInfo.getPayer("COPY").getAttribute("selfcheck"));
    }

    @Test
    public void firstPayerWinsAttributesWinAndNamelessEntriesAreDropped() throws Exception {
        // The nameless first payer, the nameless item and the analyzer without a name must leave
        // no entries.
        AppInfo.loadAppInfo(appInfo(("<?xml version=\"1.0\"?><appinfo>"
                + "<payer free=\"true\"><item name=\"lost\"/></payer>"
                + "<payer name=\"R1\" free=\"true\">"
                + "<item name=\"a\" price=\"1\"><price>2</price><pid>x</pid><pid>y</pid></item>"
                + "<item price=\"3\"/></payer>"
                + "<payer name=\"R1\" free=\"false\"><item name=\"b\"/></payer>"
                + "<analyzer><allowpaytrack>false</allowpaytrack></analyzer>"
                + "<analyzer><name>R1A</name><k>1</k><k>2</k></analyzer>"
                + "</appinfo>").getBytes(UTF_8)));
        PayerInfo payer = AppInfo.getPayer("R1");
        // The second R1, with free=false, is ignored: the first keeps its attributes and its
        // single item a.
        assertEquals("true", payer.getAttribute("free"));
        assertEquals(1, payer.items.size());
        // The price attribute 1 wins over the child <price>2</price>, and of the two pid children
        // the first, x, is kept.
        assertEquals("1", payer.getItem("a").get("price"));
        assertEquals("x", payer.getItem("a").get("pid"));
        // A null name finds nothing, even though nameless entries appeared in the XML.
        assertNull(AppInfo.getPayer(null));
        // For an analyzer the name comes from its child element, and of the two k children the
        // last one, 2, is kept.
        assertEquals("2", AppInfo.getAnalyzer("R1A").get("k"));
        assertNull(AppInfo.getAnalyzer(null));
    }

    @Test
    public void aRootOtherThanAppinfoLoadsNothing() throws Exception {
        // Read first, because earlier tests in the same process may already have loaded a
        // publisher.
        String publisher = AppInfo.getPublisher();
        AppInfo.loadAppInfo(appInfo(("<?xml version=\"1.0\"?><game publisher=\"Other\">"
                + "<payer name=\"R2\"><item name=\"a\"/></payer></game>").getBytes(UTF_8)));
        // Nothing under a root other than appinfo is loaded, and the earlier publisher stays.
        assertNull(AppInfo.getPayer("R2"));
        assertEquals(publisher, AppInfo.getPublisher());
    }
}
