/*
 * Lists the kinds of request a built request can be issued as.
 */
package com.pelrarel.qifei.http;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD,
    DOWNLOAD
}
