/* Stand-in for Amplify (its Android libraries do not resolve here): the API and Cognito plugins are
 * plain stand-ins; Storage is a working replacement of the bucket (see StorageCategory). */
package com.amplifyframework.auth;

import com.amplifyframework.core.plugin.Plugin;

import java.util.Map;

public class AuthCategory {
    private final Map<String, Plugin<?>> plugins;

    public AuthCategory(Map<String, Plugin<?>> plugins) {
        this.plugins = plugins;
    }

    /** The added plugin with that key. */
    public AuthPlugin<?> getPlugin(String pluginKey) {
        return (AuthPlugin<?>) plugins.get(pluginKey);
    }
}
