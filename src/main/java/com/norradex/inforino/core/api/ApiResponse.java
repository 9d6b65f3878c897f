package com.norradex.inforino.core.api;

/**
 * The server's answer envelope. Its members are declared in the non-generic BaseApiResponse, so
 * that a raw ApiResponse still returns the asked class from getPayload.
 */
public class ApiResponse<T> extends BaseApiResponse {
}
