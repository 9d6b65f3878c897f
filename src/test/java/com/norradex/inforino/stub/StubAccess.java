package com.norradex.inforino.stub;

/**
 * What the stand-in server keeps to itself, for tests alone: the SMS codes it logged.
 */
public class StubAccess {
    public static String smsCode(StubServer server, String hash) {
        return server.mSmsCodes.get(hash);
    }
}
