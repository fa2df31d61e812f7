/*
 * Sets an EditorInfo's accepted content MIME types by direct field assignment.
 */
package k;

import android.view.inputmethod.EditorInfo;

public abstract class a {
    public static void a(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
