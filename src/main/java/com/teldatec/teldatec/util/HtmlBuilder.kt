/*
 * Builds a full HTML page as a string: a UTF-8 and viewport head, then stylesheet links and then
 * scripts in list order, then the fragment as the body.
 */
package com.teldatec.teldatec.util

/**
 * Wraps an HTML fragment from the server into a page that links the given style sheets and scripts.
 */
object HtmlBuilder {
    fun buildHtml(content: String?, css: List<String>?, js: List<String>?): String {
        val html = StringBuilder("<html><head><meta charset=\"utf-8\">")
        html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
        // A null list adds no tags; each entry goes into the attribute as given, for example
        // "a.css" gives href="a.css".
        css?.forEach { html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(it).append("\">") }
        js?.forEach { html.append("<script type=\"text/javascript\" src=\"").append(it).append("\"></script>") }
        // Null content gives an empty body.
        return html.append("</head><body>").append(content ?: "").append("</body></html>").toString()
    }
}
