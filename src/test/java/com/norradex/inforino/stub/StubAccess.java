package com.norradex.inforino.stub;

import java.util.Map;

public class StubAccess {
    public static Map<String, String> enrolments(StubServer server) {
        return server.mEnrolments;
    }
}
