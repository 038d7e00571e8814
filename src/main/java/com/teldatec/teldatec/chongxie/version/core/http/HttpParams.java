/*
 * Serializable map of parameter names to values of any type, kept in insertion order.
 */
package com.teldatec.teldatec.chongxie.version.core.http;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> implements Serializable {
    public HttpParams() {}
}
