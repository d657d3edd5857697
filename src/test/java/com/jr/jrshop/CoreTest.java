/*
 * Tests the configuration, HTTP and parsing layers directly, with no screen, against the local
 * shop server the base class starts. A new AppConfig is built after each environment switch and
 * its server addresses are compared. HttpUtil is driven through a listener that records each
 * callback as a string, and the test idles the main looper until both requests have answered.
 * DataParser is fed raw replies in the old backend's shape to see which ones raise HiDataException
 * and which return a result.
 */
package com.jr.jrshop;

import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The parts every job rests on: which server, how replies arrive, how the old backend's errors read. */
public class CoreTest extends ShopTestBase {

    @Test
    public void appConfigFollowsTheSelectedEnvironment() {
        Preferences.setEnv("PROD");
        AppConfig prod = new AppConfig(RuntimeEnvironment.getApplication());
        assertEquals("http://shop.example", prod.RestfulServer);
        Preferences.setEnv("LOCAL");
        AppConfig local = new AppConfig(RuntimeEnvironment.getApplication());
        assertTrue(local.getRestfulServer_new(), local.getRestfulServer_new().endsWith("/api/"));
        // The order address is the new backend's base plus "order/"; a base ending in "/api/"
        // gives one ending in "/api/order/".
        assertEquals(local.getRestfulServer_new() + "order/", local.getOrderData());
    }

    @Test
    public void httpEncodesQueryValuesAndReportsFailures() {
        // Each callback appends "request code:outcome"; the checks read index 0 as request 1, so
        // they rely on replies arriving in request order.
        List<String> got = new ArrayList<>();
        HttpUtil http = new HttpUtil(RuntimeEnvironment.getApplication(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int code, String content) {
                got.add(code + ":" + content);
            }

            @Override
            public void OnError(int code, int errorCode, String msg) {
                got.add(code + ":error " + errorCode);
            }

            @Override
            public void OnTimeOut(int code) {
                got.add(code + ":timeout");
            }
        });
        String base = new AppConfig(RuntimeEnvironment.getApplication()).getRestfulServer_new();
        // The keyword is non-ASCII and the id is empty; only goods matching the keyword may come
        // back, so the value must reach the server intact.
        http.get(base + "goods/sorts?page=1&keyword=橄榄油&id=", 1, 10);
        // An unknown path: the server's 404 arrives through OnError, not OnSuccess or OnTimeOut.
        http.get(base + "No/such", 2, 10);
        waitFor(() -> got.size() == 2);
        assertTrue(got.get(0), got.get(0).startsWith("1:") && got.get(0).contains("进口橄榄油1L") && !got.get(0).contains("有机大米"));
        assertEquals("2:error 404", got.get(1));
    }

    @Test
    public void oldBackendErrorsBecomeHiDataExceptions() throws HiDataException {
        try {
            // A well-formed reply with Status false carries its ErrorCode and Message into the
            // exception.
            DataParser.getUserInfoExtra("{\"Status\":false,\"ErrorCode\":107,\"Message\":\"请重新登录\"}");
            fail();
        } catch (HiDataException e) {
            assertEquals(107, e.ErrorCode);
            assertEquals("请重新登录", e.Message);
        }
        try {
            // A reply that is not JSON maps to the unknown-result error code.
            DataParser.getUserBalance("<html>");
            fail();
        } catch (HiDataException e) {
            assertEquals(HiDataException.ERROR_RESULT_UNKNOW, e.ErrorCode);
        }
        // getOperationResult does not throw on Status false; it returns a result whose Success is
        // false.
        assertFalse(DataParser.getOperationResult("{\"Status\":false,\"Message\":\"账号不存在\"}").Success);
    }
}
