// Stand-in for the Supabase client builder (obfuscated i9.e_2): only what Index calls (the
// constructor with URL and key, g to install a plugin, d to build). Nothing in the app uses the
// built client, so it connects to nothing. Not the real SDK.
package i9;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final String url;
    private final String key;
    private final List<s9.a_2> plugins = new ArrayList<>();

    public e_2(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public void g(s9.a_2 plugin) {
        plugins.add(plugin);
    }

    public a_2 d() {
        return new a_2(url, key, plugins);
    }
}
