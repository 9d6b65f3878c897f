/*
 * Data holder for a schedule entry: a key, two Long fields wDayStart and wDayEnd, a 24-hour flag,
 * opening and closing times and an optional break held as separate hour and minute Integers, and
 * an addressId. Every field is a boxed type and may be null; the setters and constructors store
 * values as given, without range or consistency checks. It can be built empty and filled through
 * setters, or filled at once through the full constructor.
 */
package com.norradex.inforino.core.database;

public class WorkSchedule {

    private Long id;
    private Long wDayStart;
    private Long wDayEnd;
    /**
     * Boxed Boolean, so null is a third state beside true and false; unboxing a null result, as in
     * if (getIs24h()), throws NullPointerException.
     */
    private Boolean is24h;
    /**
     * Each time is split into an hour and a minute field; 9:30 is stored as 9 and 30, and nothing
     * here limits them to 0-23 or 0-59.
     */
    private Integer timeOpenHour;
    private Integer timeOpenMinute;
    private Integer timeCloseHour;
    private Integer timeCloseMinute;
    /**
     * The four break fields are separate from this flag; nothing here clears or checks them when
     * it is false.
     */
    private Boolean hasBreak;
    private Integer breakStartHour;
    private Integer breakStartMinute;
    private Integer breakEndHour;
    private Integer breakEndMinute;
    private Long addressId;

    /**
     * Leaves every field null.
     */
    public WorkSchedule() {
    }

    /**
     * Parameters follow field declaration order; many share a type, so swapping two Integer
     * arguments still compiles.
     */
    public WorkSchedule(Long id, Long wDayStart, Long wDayEnd, Boolean is24h, Integer timeOpenHour, Integer timeOpenMinute, Integer timeCloseHour, Integer timeCloseMinute, Boolean hasBreak, Integer breakStartHour, Integer breakStartMinute, Integer breakEndHour, Integer breakEndMinute, Long addressId) {
        this.id = id;
        this.wDayStart = wDayStart;
        this.wDayEnd = wDayEnd;
        this.is24h = is24h;
        this.timeOpenHour = timeOpenHour;
        this.timeOpenMinute = timeOpenMinute;
        this.timeCloseHour = timeCloseHour;
        this.timeCloseMinute = timeCloseMinute;
        this.hasBreak = hasBreak;
        this.breakStartHour = breakStartHour;
        this.breakStartMinute = breakStartMinute;
        this.breakEndHour = breakEndHour;
        this.breakEndMinute = breakEndMinute;
        this.addressId = addressId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWDayStart() {
        return wDayStart;
    }

    public void setWDayStart(Long wDayStart) {
        this.wDayStart = wDayStart;
    }

    public Long getWDayEnd() {
        return wDayEnd;
    }

    public void setWDayEnd(Long wDayEnd) {
        this.wDayEnd = wDayEnd;
    }

    public Boolean getIs24h() {
        return is24h;
    }

    public void setIs24h(Boolean is24h) {
        this.is24h = is24h;
    }

    public Integer getTimeOpenHour() {
        return timeOpenHour;
    }

    public void setTimeOpenHour(Integer timeOpenHour) {
        this.timeOpenHour = timeOpenHour;
    }

    public Integer getTimeOpenMinute() {
        return timeOpenMinute;
    }

    public void setTimeOpenMinute(Integer timeOpenMinute) {
        this.timeOpenMinute = timeOpenMinute;
    }

    public Integer getTimeCloseHour() {
        return timeCloseHour;
    }

    public void setTimeCloseHour(Integer timeCloseHour) {
        this.timeCloseHour = timeCloseHour;
    }

    public Integer getTimeCloseMinute() {
        return timeCloseMinute;
    }

    public void setTimeCloseMinute(Integer timeCloseMinute) {
        this.timeCloseMinute = timeCloseMinute;
    }

    public Boolean getHasBreak() {
        return hasBreak;
    }

    public void setHasBreak(Boolean hasBreak) {
        this.hasBreak = hasBreak;
    }

    public Integer getBreakStartHour() {
        return breakStartHour;
    }

    public void setBreakStartHour(Integer breakStartHour) {
        this.breakStartHour = breakStartHour;
    }

    public Integer getBreakStartMinute() {
        return breakStartMinute;
    }

    public void setBreakStartMinute(Integer breakStartMinute) {
        this.breakStartMinute = breakStartMinute;
    }

    public Integer getBreakEndHour() {
        return breakEndHour;
    }

    public void setBreakEndHour(Integer breakEndHour) {
        this.breakEndHour = breakEndHour;
    }

    public Integer getBreakEndMinute() {
        return breakEndMinute;
    }

    public void setBreakEndMinute(Integer breakEndMinute) {
        this.breakEndMinute = breakEndMinute;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

}
