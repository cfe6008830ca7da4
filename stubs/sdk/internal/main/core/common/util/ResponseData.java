// Stand-in for the game SDK's reply holder sdk.internal.main.core.common.util.ResponseData (outside
// game SDK): the raw reply body and its JSON.
package sdk.internal.main.core.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData {

    public final String body;

    public final JSONObject json;

    public ResponseData(String body) throws JSONException {
        this.body = body;
        this.json = new JSONObject(body);
    }
}
