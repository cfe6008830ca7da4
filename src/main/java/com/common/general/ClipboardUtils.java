/*
 * Bridges the system clipboard to the web page. Each public method schedules a handler on the UI
 * thread through Utils.invokeEngineExpressOnUiThread. The handler reads or writes the primary clip
 * and returns true, so Utils serializes the response and calls the named JavaScript function.
 */
package com.common.general;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    private static final String LABEL = "sample-Label";

    public static void readFromClipboard(String globalFunctionName) {
        Utils.invokeEngineExpressOnUiThread(globalFunctionName, (request, response) -> {
            ClipboardManager clipboard = (ClipboardManager) Utils.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null) {
                        // Text takes precedence over a URI. If the clipboard is empty, or the
                        // first item has neither, the response goes out with no "text" key.
                        if (item.getText() != null) {
                            response.getRetValue().put("text", item.getText().toString());
                        } else if (item.getUri() != null) {
                            response.getRetValue().put("text", item.getUri().toString());
                        }
                    }
                }
            }
            // Returning true sends the reply even when nothing was read, so the page always gets
            // an answer.
            return true;
        });
    }

    public static void writeToClipboard(String globalFunctionName) {
        Utils.invokeEngineExpressOnUiThread(globalFunctionName, (request, response) -> {
            ClipboardManager clipboard = (ClipboardManager) Utils.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // Creates a new text clip to put on the clipboard
                ClipData clipData = ClipData.newPlainText(LABEL, request.getParams().getString("text"));
                clipboard.setPrimaryClip(clipData);
            }
            // The reply is sent whether or not a clipboard service was found and the clip was set.
            return true;
        });
    }
}
