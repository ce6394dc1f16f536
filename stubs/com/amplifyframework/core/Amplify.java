/* Stand-in for Amplify (its Android libraries do not resolve here): the API and Cognito plugins are
 * plain stand-ins; Storage is a working replacement of the bucket (see StorageCategory). */
package com.amplifyframework.core;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.AuthCategory;
import com.amplifyframework.core.plugin.Plugin;
import com.amplifyframework.storage.StorageCategory;

import java.util.HashMap;
import java.util.Map;

public final class Amplify {
    static final Map<String, Plugin<?>> PLUGINS = new HashMap<>();
    public static final AuthCategory Auth = new AuthCategory(PLUGINS);
    public static final StorageCategory Storage = new StorageCategory();

    public static void addPlugin(Plugin<?> plugin) throws AmplifyException {
        PLUGINS.put(plugin.getPluginKey(), plugin);
    }

    public static void configure(Context context) throws AmplifyException {
    }
}
