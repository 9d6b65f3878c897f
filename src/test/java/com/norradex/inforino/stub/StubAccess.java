package com.norradex.inforino.stub;

import java.util.Map;

/**
 * What the stand-in server keeps to itself, for tests alone: the SMS codes it logged and the
 * enrolments it recorded, and the calls it is to fail.
 */
public class StubAccess {
    public static String smsCode(StubServer server, String hash) {
        return server.mSmsCodes.get(hash);
    }

    public static Map<String, String> enrolments(StubServer server) {
        return server.mEnrolments;
    }

    /** Makes the server answer the call ("group/name", e.g. "discount/check") with status 500. */
    public static void fail(StubServer server, String call) {
        server.mFailingCalls.add(call);
    }
}
