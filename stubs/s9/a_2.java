// Stand-in for a Supabase plugin (obfuscated s9.a_2; Index installs its instance s9.a_2.b into the
// client); it does nothing. Not the real SDK.
package s9;

public final class a_2 {
    public static final a_2 b = new a_2();

    private a_2() {
    }
}
