package com.norradex.inforino.core;

/**
 * The kinds of news the app counts as unseen for the badges.
 */
public enum UpdateType {
    Notifications,
    News,
    Offers,
    PersonalOffers
}
