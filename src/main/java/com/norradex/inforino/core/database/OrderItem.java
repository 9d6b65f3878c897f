/*
 * Holds one row of the ORDER_ITEM table as mutable fields that OrderItemDao fills from a cursor
 * and reads back when binding statements. Every field is boxed, so null stands for a NULL column
 * and round-trips unchanged.
 */
package com.norradex.inforino.core.database;

public class OrderItem {

    /**
     * Row key; stays null until OrderItemDao.updateKeyAfterInsert copies the new row id in.
     */
    private Long id;
    private Long orderId;
    private Long itemId;
    private Integer itemType;
    private String itemAddition;
    private Integer quantity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public String getItemAddition() {
        return itemAddition;
    }

    public void setItemAddition(String itemAddition) {
        this.itemAddition = itemAddition;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

}
