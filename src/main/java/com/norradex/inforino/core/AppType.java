package com.norradex.inforino.core;

/**
 * The kind of business the app serves, from the application style.
 */
public enum AppType {
    BeautyShop
}
