/*
 * Calls OrderApi's policy methods against the server the tests start. A Recorder for each call
 * checks both the data returned and the exact order of the NetListener callbacks. The calls are
 * asynchronous, and await blocks until onFinished is recorded, so every assert runs after the
 * whole callback sequence. The last test covers the two failure paths that skip parsing: an answer
 * that is not JSON, and an address where nothing listens.
 */
package com.dradera.mobile.IKlxbx;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dradera.mobile.IKlxbx.base.ConstantValue;
import com.dradera.mobile.IKlxbx.net.base.NetListener;
import com.dradera.mobile.IKlxbx.net.base.ResponseBean;
import com.dradera.mobile.IKlxbx.net.upload.OrderApi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The policy calls and the network layer's callbacks and failures, against the server stand-in.
 */
public class OrderApiTest extends AppTestCase {

    private static final String ID_NUMBER = "110101199001011234";

    /**
     * Records one call's callbacks in order; onAsyncParse notes the thread it ran on.
     */
    static class Recorder implements NetListener {
        /**
         * The list is thread-safe and bean is volatile because the callbacks can run on a thread
         * other than the test's. The test thread polls calls in waitFor and then reads bean.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        volatile ResponseBean bean;

        @Override
        public void onPreExecute(String methodName) {
            calls.add("pre");
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "parse on main" : "parse");
        }

        @Override
        public void onSuccess(ResponseBean bean) {
            calls.add("success");
            // Both success and failure keep the bean, so a test can read Code, Message or Data
            // whichever way the call ended.
            this.bean = bean;
        }

        @Override
        public void onFailed(ResponseBean bean) {
            calls.add("failed");
            this.bean = bean;
        }

        @Override
        public void onFinished(ResponseBean bean) {
            calls.add("finished");
        }

        JsonObject await() throws Exception {
            waitFor(() -> calls.contains("finished"));
            // Only a JSON object is returned here. A call whose Data is a primitive, such as the
            // policy count, gives null, and its test reads bean instead.
            return bean.Data != null && bean.Data.isJsonObject() ? bean.Data.getAsJsonObject() : null;
        }
    }

    private static OrderApi api() {
        return OrderApi.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userPoliciesArePagedByEmailAndIdNumber() throws Exception {
        Recorder all = new Recorder();
        // pageIndex 1 with pageSize 10 covers every match, so DataList holds both policies and has
        // the same size as Total.
        api().getUserIns(all, "MyPolicy/GetUserIns", "li@example.com", ID_NUMBER, 1, 10);
        JsonObject data = all.await();
        assertEquals(Arrays.asList("pre", "parse", "success", "finished"), all.calls);
        assertEquals(2, data.get("Total").getAsInt());
        assertEquals(2, data.getAsJsonArray("DataList").size());

        Recorder page = new Recorder();
        // Page 2 with a size of 1 skips the first policy and returns the second one alone,
        // numbered P20260002.
        api().getUserIns(page, "MyPolicy/GetUserIns", "li@example.com", ID_NUMBER, 2, 1);
        data = page.await();
        assertEquals(1, data.getAsJsonArray("DataList").size());
        assertEquals("P20260002", data.getAsJsonArray("DataList").get(0).getAsJsonObject().get("InsureNum").getAsString());
    }

    @Test
    public void policyCount() throws Exception {
        Recorder count = new Recorder();
        api().getUserInsAllCount(count);
        count.await();
        // The count is compared as the string "3" that getData gives back.
        assertEquals("3", count.bean.getData());
    }

    @Test
    public void policyDetailsByNumberOrTheServersFailure() throws Exception {
        Recorder known = new Recorder();
        api().getUserInsDetails(known, "P20260003");
        assertEquals("百万医疗险", known.await().get("ProdName").getAsString());

        Recorder unknown = new Recorder();
        api().getUserInsDetails(unknown, "P0");
        unknown.await();
        // An unknown number still gets a readable answer, so parse runs before failed. Message
        // then carries the server's own text.
        assertEquals(Arrays.asList("pre", "parse", "failed", "finished"), unknown.calls);
        assertEquals("保单不存在", unknown.bean.Message);
    }

    @Test
    public void unreadableAnswerAndNoServerReachOnFailed() throws Exception {
        Recorder unreadable = new Recorder();
        // This path serves a file, not a JSON answer, so parse never runs and failed carries the
        // parse-failure message.
        api().getUserIns(unreadable, "files/banner1.png", "li@example.com", ID_NUMBER, 1, 10);
        unreadable.await();
        assertEquals(Arrays.asList("pre", "failed", "finished"), unreadable.calls);
        assertEquals("数据解析失败", unreadable.bean.Message);

        // BASE_URL is a static field. Pointing it at port 1 on loopback, where nothing listens,
        // makes the connection itself fail. The layer reports that as Code -1 with no parse step.
        ConstantValue.BASE_URL = "http://127.0.0.1:1/";
        Recorder noServer = new Recorder();
        api().getUserInsAllCount(noServer);
        noServer.await();
        assertEquals(Arrays.asList("pre", "failed", "finished"), noServer.calls);
        assertEquals(-1, noServer.bean.Code);
    }
}
