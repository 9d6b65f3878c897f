/*
 * Fills the event sign-up form one setter at a time; PostDataForm.toString then writes only the
 * fields that were set, so each setter that is never called leaves its key out of the body. Flags
 * are stored as the strings "1" and "0".
 */
package com.norradex.inforino.core.api.dto;

/**
 * The event sign-up form (or its cancellation), posted by ApiRequest.Method.PostAttendEvent.
 */
public class AttendEventDto extends PostDataForm {
    @PostData("cid")
    private String mCid;
    /**
     * Boxed, so it stays out of the body until setEventId is called.
     */
    @PostData("event_id")
    private Long mEventId;
    @PostData("cancel")
    private String mCancel;
    @PostData("user_data[phone]")
    private String mPhone;
    @PostData("user_data[name]")
    private String mName;
    @PostData("user_data[email]")
    private String mEmail;
    @PostData("user_data[undefined]")
    private String mTermsAccepted;

    public void setAppsId(int id) {
        mCid = Integer.toString(id);
    }

    public void setEventId(long eventId) {
        mEventId = eventId;
    }

    /**
     * setCancel(true) writes cancel=1; setCancel(false) still sends cancel=0, which is not the
     * same as leaving the key out.
     */
    public void setCancel(boolean cancel) {
        mCancel = cancel ? "1" : "0";
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    /**
     * Sent under the literal key user_data[undefined]: only values are URL-encoded, so the
     * brackets go out as written.
     */
    public void setTermsAccepted(boolean accepted) {
        mTermsAccepted = accepted ? "1" : "0";
    }
}
