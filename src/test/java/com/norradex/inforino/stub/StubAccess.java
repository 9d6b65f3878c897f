package com.norradex.inforino.stub;

import java.util.Map;

/**
 * What the stand-in server keeps to itself, for tests alone: the SMS codes it logged and the
 * enrolments it recorded.
 */
public class StubAccess {
    public static String smsCode(StubServer server, String hash) {
        return server.mSmsCodes.get(hash);
    }

    public static Map<String, String> enrolments(StubServer server) {
        return server.mEnrolments;
    }
}
