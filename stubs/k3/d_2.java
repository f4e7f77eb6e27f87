// Stand-in: a third-party call whose library the code does not reveal (shrunk name k3.d_2.p).
// Nothing reads its result or any state it sets, so it does nothing here.
package k3;

import android.app.Activity;

public class d_2 {
    public static void p(Activity activity) {
    }
}
