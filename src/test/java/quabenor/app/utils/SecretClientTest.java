/*
 * Calls SecretClient's static request methods against TestSupport.Server and checks through
 * Recorder which SimpleJSONResponseHandler callbacks arrive and in which order. Every request is
 * expected to end in exactly one of success, networkFail or logicalFail followed by onFinish, so
 * await waits for onFinish and each test then compares the whole call string. The signed-in
 * account decides the reply: a wrong password gives one err code, the right one another.
 */
package quabenor.app.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quabenor.app.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SecretClientTest {
    @Rule
    public TestSupport.Server server = new TestSupport.Server();

    /**
     * Records the callbacks in the order they come.
     */
    static class Recorder extends SimpleJSONResponseHandler {
        /**
         * Each callback appends its name followed by a space, except onFinish, so a finished run
         * ends in "onFinish" and a full string such as "success onFinish" can be compared.
         */
        final StringBuilder calls = new StringBuilder();
        JSONObject response;

        public void success(JSONObject response) {
            this.response = response;
            calls.append("success ");
        }

        public void networkFail() {
            calls.append("networkFail ");
        }

        public void logicalFail(int errCode) {
            calls.append("logicalFail(" + errCode + ") ");
        }

        public void onFinish() {
            calls.append("onFinish");
        }
    }

    private static Recorder await(Recorder recorder) {
        // Callbacks arrive asynchronously, so the test waits until onFinish has been recorded
        // before reading calls.
        TestSupport.waitFor(() -> recorder.calls.toString().endsWith("onFinish"));
        return recorder;
    }

    @Test
    public void successSendsTheSignedInAccount() {
        Recorder recorder = new Recorder();
        SecretClient.attention_hot_comment(TestSupport.context(), 2, recorder);
        assertEquals("success onFinish", await(recorder).calls.toString());
        // The reply is expected to list 5 items with has_next_page 0.
        assertEquals(5, recorder.response.optJSONArray("list").length());
        assertEquals(0, recorder.response.optInt("has_next_page"));
    }

    @Test
    public void serverErrIsALogicalFail() {
        // Signing in with the password "wrong" makes add_follow end in logicalFail with err 2;
        // with "pw1" the same call ends in logicalFail with err 1.
        TestSupport.signIn(1, "小北", "wrong");
        Recorder recorder = new Recorder();
        SecretClient.add_follow(TestSupport.context(), 2, recorder);
        assertEquals("logicalFail(2) onFinish", await(recorder).calls.toString());
        TestSupport.signIn(1, "小北", "pw1");
        recorder = new Recorder();
        SecretClient.add_follow(TestSupport.context(), 2, recorder);
        assertEquals("logicalFail(1) onFinish", await(recorder).calls.toString());
    }

    @Test
    public void noServerIsANetworkFail() {
        // With the server stopped, the request gets no reply and must end in networkFail, then
        // onFinish.
        server.api.stop();
        Recorder recorder = new Recorder();
        SecretClient.confirmFriendRequest(TestSupport.context(), 5, recorder);
        assertEquals("networkFail onFinish", await(recorder).calls.toString());
    }
}
