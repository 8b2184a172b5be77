/*
 * Takes page HTML from the script bridge, extracts the first JSON object's body and passes it on,
 * or passes "" on failure.
 */
package se.dravavia.tesapp.activities.externallogin

import android.webkit.JavascriptInterface

class MyJavaScriptInterface(val callback: (result: String) -> Unit) {

    @JavascriptInterface
    fun getHtml(html: String) {
        try {
            // For example, "<p>{"a":1}</p>" gives "\"a\":1", which is rewrapped as {"a":1}. A
            // missing ">{" throws the index error caught below.
            val parsedString = html.split(">{")[1].split("}<")[0]
            val jsonString = "{$parsedString}"
            callback(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            callback("")
        }
    }
}
