/*
 * Three request kinds: POST, GET, and the separate POSTJSON.
 */
package com.teldatec.teldatec.chongxie.version.core.http;

public enum HttpRequestMethod {
    POST,GET,POSTJSON
}
