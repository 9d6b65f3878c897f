/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package com.norradex.inforino.core.fragments;

public final class Home2021Fragment$2$$ExternalSyntheticApiModelOutline0 {}
