/*
 * Tests PurchaseController and its wrapper against stubbed SDK classes and a local BI gateway
 * server. The listener appends every result, init state and certification answer to got in arrival
 * order, so asserts index into got by position. pay() runs one allowed purchase and returns the
 * original data of the newest result; await() polls for work finished off the main thread. own is
 * the singleton tied to the activity from setUp, while pc is a separate controller with the
 * recording listener.
 */
package com.branozo.onesdk.purchase;

import static android.os.Looper.getMainLooper;
import static com.branozo.onesdk.purchase.PurchaseInitState.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.branozo.host.BIGatewayServer;
import com.branozo.jelly.ControllerActivity;
import com.branozo.jelly.purchase.IAPBIRequest;
import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.utils.NetworkVolleyManager;
import com.mibetix.jelly.vivo.VivoPlatformManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    List<Object> got = new ArrayList<>();
    PurchaseListener l = new PurchaseListener() {
        public void payComplete(PurchaseResult r) { got.add(r); }
        public void initComplete(PlatformEnum p, PurchaseInitState s) { got.add(s); }
        public void certificationCallback(String r) { got.add(r); }
    };
    ActivityController<ControllerActivity> ac;
    ControllerActivity a;
    PurchaseController own, pc;
    BIGatewayServer gw;

    @Before
    public void setUp() {
        VivoUnionSDK.reset();
        ac = Robolectric.buildActivity(ControllerActivity.class).setup();
        a = ac.get();
        own = PurchaseController.getInstance();
        pc = new PurchaseController(a, l);
    }

    @After
    public void tearDown() {
        // Stops the gateway only in tests that started one.
        if (gw != null) gw.stop();
    }

    void await(BooleanSupplier done) throws Exception {
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so callbacks
        // posted there run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    JSONObject pay(String order) throws Exception {
        // Allowing payment makes the stub answer success; without it a purchase ends as Cancel, as
        // the signing test shows.
        VivoUnionSDK.payAllowed = true;
        pc.purchase("p1", "Gems", "6", order, "x", "u1", "3", "b", "");
        shadowOf(getMainLooper()).idle();
        // Reads the last entry, so the purchase must have produced a PurchaseResult by then.
        return new JSONObject(((PurchaseResult) got.get(got.size() - 1)).getOriginalData());
    }

    @Test
    public void initTakesManifestOrParamsAndFailsWithoutOne() {
        // The manifest metadata holds a notify url, so this init succeeds.
        pc.init();
        // Removing vivo_notify_url from the package metadata makes a plain init() fail.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
                .applicationInfo.metaData.remove("vivo_notify_url");
        new PurchaseController(a, l).init();
        new PurchaseController(a, l).init("c", "k", "http://n");
        new PurchaseController(a, l).init("c", "k", "n");
        assertEquals(asList(InitedSuccess, InitedFail, InitedSuccess, InitedFail), got);
    }

    @Test
    public void purchaseSignsFenAmountCachesAndPaysOnlyWhenAllowed() throws Exception {
        pc.init();
        // The price 4.99 becomes the amount 499 in the pay info, which is signed; the order is
        // cached under its id.
        pc.purchase("p1", "Gems", "4.99", "o1", "x", "u1", "3", "b", "");
        VivoPayInfo i = VivoUnionSDK.lastPayInfo;
        assertEquals("499", i.getOrderAmount());
        assertEquals("7792d5777868a24e996326daddb839f7", i.getVivoSignature());
        assertEquals("{\"orderAmount\":\"499\",\"productId\":\"p1\"}",
                a.getSharedPreferences("VivoSP", 0).getString("o1", null));
        // Payment is not allowed yet, so the queued answer is Cancel at got index 1, after the
        // init state at index 0.
        shadowOf(getMainLooper()).idle();
        assertEquals(PurchaseState.Cancel, ((PurchaseResult) got.get(1)).getState());

        JSONObject d = pay("o2");
        assertEquals(PurchaseState.Success, ((PurchaseResult) got.get(2)).getState());
        assertEquals("o2", d.getString("cpOrderNumber"));
        assertFalse(d.getString("orderNumber").isEmpty());
        // The price 6 comes back as 600, and fromMissOrder is false for a live payment.
        assertEquals("600", d.getString("orderAmount"));
        assertFalse(d.getBoolean("fromMissOrder"));
    }

    @Test
    public void openPurchaseTimesOutThreeSecondsAfterResume() {
        own.init();
        own.purchase("p1", "Gems", "6", "o1", "x", "u1", "3", "b", "");
        shadowOf(getMainLooper().getQueue()).reset(); // the SDK's answer never comes
        // Pausing and resuming while the purchase is open starts its timeout.
        ac.pause().resume();
        // 2900 ms and then 100 ms pins the timeout at 3000 ms after resume.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(ShadowToast.getTextOfLatestToast().contains("Pay result"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        String t = ShadowToast.getTextOfLatestToast();
        assertTrue(t, t.contains("state=Fail") && t.contains("reason=Payment timed out"));
    }

    @Test
    public void finishReportsOrderAndDropsItFromCache() throws Exception {
        pc.init();
        // finish takes the paid order's original data and removes o1 from the VivoSP cache.
        pc.finish(pay("o1").toString());
        assertFalse(a.getSharedPreferences("VivoSP", 0).contains("o1"));
        pc.restore();
        shadowOf(getMainLooper()).idle();
        // Only the init state and the payment result are recorded, so restore returned nothing.
        assertEquals(2, got.size());
    }

    @Test
    public void restoreReturnsUnreportedOrdersAsMissed() throws Exception {
        pc.init();
        JSONObject d = pay("o1");
        // Without finish the cached order stays, so restore returns it as a success at got index 2
        // with the same order number and fromMissOrder true.
        pc.restore();
        shadowOf(getMainLooper()).idle();
        PurchaseResult r = (PurchaseResult) got.get(2);
        JSONObject m = new JSONObject(r.getOriginalData());
        assertEquals(PurchaseState.Success, r.getState());
        assertEquals("p1", r.getProductId());
        assertEquals(d.getString("orderNumber"), m.getString("orderNumber"));
        assertEquals("o1", m.getString("cpOrderNumber"));
        assertEquals("600", m.getString("orderAmount"));
        assertTrue(m.getBoolean("fromMissOrder"));
    }

    @Test
    public void certificationAnswersThroughCallback() throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.vivo.sdkplugin";
        // Installing the plugin package lets both certification calls answer through the listener.
        shadowOf(a.getPackageManager()).installPackage(p);
        pc.getCertificationInfo("");
        pc.checkCertification("");
        shadowOf(getMainLooper()).idle();
        // Answers arrive in this order: first the one with result 1, then the info with isAdult 1
        // and age 20.
        assertEquals(1, new JSONObject((String) got.get(0)).getInt("result"));
        JSONObject info = new JSONObject((String) got.get(1));
        assertEquals(1, info.getInt("isAdult"));
        assertEquals(20, info.getInt("age"));
    }

    @Test
    public void certificationInfoWithoutPluginIsMinus1010() throws Exception {
        pc.getCertificationInfo("");
        // Without the plugin the answer is already in got without idling, and carries isAdult
        // -1010.
        assertEquals(-1010, new JSONObject((String) got.get(0)).getInt("isAdult"));
    }

    @Test
    public void exitQuitsOnConfirmAndGameCenterJumps() {
        // exitGame returns true, and once queued work runs the activity is finishing.
        assertTrue(pc.exitGame());
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
        pc.jumpGameCenter();
        assertSame(a, VivoUnionSDK.gameCenterActivity);
        // Clearing the field proves the call through the platform manager sets it again.
        VivoUnionSDK.gameCenterActivity = null;
        VivoPlatformManager.getInstance().launchGameCenter();
        assertSame(a, VivoUnionSDK.gameCenterActivity);
    }

    Boolean bi(String json) throws Exception {
        final Object[] r = {null};
        // Both the success and error callbacks write r[0], and the method casts the value to
        // Boolean.
        NetworkVolleyManager.getInstance(a).addToRequestQueue(
                new IAPBIRequest(json, v -> r[0] = v, e -> r[0] = e));
        await(() -> r[0] != null);
        return (Boolean) r[0];
    }

    @Test
    public void purchaseLogReachesGatewayAndOkIsTrue() throws Exception {
        gw = new BIGatewayServer();
        IAPVivoUnionWrapper w = new IAPVivoUnionWrapper(a, l);
        w.setPurchase("p1", "Gems", "6", "o1", "x", "u1", "3", "b", "");
        w.sendPurchaseLog("T1", "CNY", "6");
        await(() -> !gw.received.isEmpty());
        // The log carries user, level, branch, currency, revenue, both order ids and item from
        // setPurchase and this call, with amount and purchase_channel both 1.
        assertEquals("{\"userid\":\"u1\",\"level\":\"3\",\"branch\":\"b\",\"currency\":\"CNY\",\"revenue\":\"6\","
                + "\"amount\":1,\"order_id\":\"o1\",\"platform_order_id\":\"T1\",\"purchase_channel\":1,"
                + "\"itemid\":\"p1\"}", gw.received.get(0));
        // A valid JSON body gets true from the gateway.
        assertEquals(Boolean.TRUE, bi("{}"));
    }

    @Test
    public void gatewayErrorAnswerIsFalse() throws Exception {
        gw = new BIGatewayServer();
        // A body that is not JSON gets false.
        assertEquals(Boolean.FALSE, bi("not json"));
    }
}
