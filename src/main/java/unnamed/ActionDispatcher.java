/*
 * Routes ActionParams to handlers registered by provider name through one shared dispatcher
 * instance; callers register a Provider first, then dispatch.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ActionDispatcher {
    private static final ActionDispatcher INSTANCE = new ActionDispatcher();
    private final Map<String, Provider> providers = new HashMap<>();

    public interface Provider {
        void onAction(ActionParams params);
    }

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Re-registering a name replaces its earlier handler.
     */
    public void register(String name, Provider provider) {
        providers.put(name, provider);
    }

    public void dispatch(ActionParams params) {
        Provider provider = providers.get(params.getProvider());
        // Unregistered provider names are silently ignored.
        if (provider != null) {
            provider.onAction(params);
        }
    }
}
