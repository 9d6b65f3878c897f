/*
 * Plain holder for one DISCOUNT_CARD_TIER row: an id plus nullable from, discount and hidden
 * values. DiscountCardTierDao reads and writes each field through its getter and setter.
 */
package com.norradex.inforino.core.database;

public class DiscountCardTier {

    private Long id;
    private Float from;
    private Float discount;
    /**
     * Boxed, so a NULL column reads back as null rather than false.
     */
    private Boolean hidden;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getFrom() {
        return from;
    }

    public void setFrom(Float from) {
        this.from = from;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

}
