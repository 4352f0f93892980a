/*
 * Callback that receives two string lists, results and reasons, together in one call.
 */
package com.jaldelia.callback;

import java.util.List;

public interface ListsCallback {
    public void onResults(List<String> results, List<String> reasons);
}
