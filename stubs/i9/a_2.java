// Stand-in for the Supabase client (obfuscated i9.a_2): holds what Index built it from; nothing in
// the app calls it, so it has no members and connects to nothing. Not the real SDK.
package i9;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String url;
    private final String key;
    private final List<s9.a_2> plugins;

    a_2(String url, String key, List<s9.a_2> plugins) {
        this.url = url;
        this.key = key;
        this.plugins = new ArrayList<>(plugins);
    }
}
