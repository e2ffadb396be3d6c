/*
 * Carries one dispatched request: the provider name ActionDispatcher routes on, an action name for
 * the handler, and a key-value bag of extra data.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ActionParams {
    private final String provider;
    private final String action;
    private final Map<String, Object> values = new HashMap<>();
    private Context context;

    public ActionParams(String provider, String action) {
        this.provider = provider;
        this.action = action;
    }

    public String getProvider() {
        return provider;
    }

    public String getAction() {
        return action;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Putting an existing key overwrites its value.
     */
    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Returns null for keys never put.
     */
    public Object get(String key) {
        return values.get(key);
    }
}
