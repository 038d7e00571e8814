/*
 * Carries the parsed update record that VersionService compares with the installed version.
 */
package com.teldatec.teldatec.Service

data class UpdateInfo(var version: String, var url: String, var description: String, val url_server: String)
