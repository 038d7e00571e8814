/*
 * Helpers the event tests share on top of AppTest: building an intent for a screen, counting
 * records in a named stored list, finding a shown RecyclerView row by its text, reading the
 * adapter's data size, tapping a view inside a row, and reading the HTML a WebView was given to
 * show.
 */
package com.teldatec.teldatec.events;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldatec.teldatec.support.AppTest;

import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** What the events tests share: the store's lists, rows and texts on screen. */
abstract class EventTestBase extends AppTest {

    static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }

    static long count(String list, String field, Object value) {
        // Both the stored value and the wanted value go through String.valueOf, so 1 and "1" count
        // as equal, and a missing field matches only the wanted value "null".
        return stored(list).stream().filter(m -> String.valueOf(m.get(field)).equals(String.valueOf(value))).count();
    }

    static String texts(Activity screen, int id) {
        return texts(screen.findViewById(id));
    }

    /** The shown row of the list whose texts hold {@code text}. */
    static View row(RecyclerView list, String text) {
        // Only children currently attached to the list are searched, so a row scrolled out of view
        // is not found, and the error then prints the whole list's text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in:\n" + texts(list));
    }

    /** The number of data rows the list's adapter holds. */
    static int rows(RecyclerView list) {
        // The adapter must be a BaseQuickAdapter, or the cast throws ClassCastException.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
    }

    /**
     * The HTML the page shows: loadData without base64 reads the data as a URL, so the page ends
     * at its first '#'; loadDataWithBaseURL shows it whole.
     */
    static String shown(WebView page) {
        ShadowWebView.LoadDataWithBaseURL whole = shadowOf(page).getLastLoadDataWithBaseURL();
        // Data loaded with a base URL wins and is used whole; otherwise the last loadData text is
        // cut at its first '#', so "a#b" gives "a" and "#b" gives an empty string.
        return whole != null ? whole.data : shadowOf(page).getLastLoadData().data.split("#", -1)[0];
    }
}
