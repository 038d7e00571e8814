/*
 * Serializable map of header names to string values that keeps insertion order.
 */
package com.teldatec.teldatec.chongxie.version.core.http;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> implements Serializable {
    public HttpHeaders() {}
}
