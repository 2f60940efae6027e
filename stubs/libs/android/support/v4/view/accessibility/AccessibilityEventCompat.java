// Stand-in for the support library's AccessibilityEventCompat (android.support.v4.view.accessibility),
// which no registry here serves: the one member the served nispok snackbar calls (it predates androidx).
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityEvent;

public class AccessibilityEventCompat {
    public static AccessibilityRecordCompat asRecord(AccessibilityEvent event) {
        return new AccessibilityRecordCompat(event);
    }
}
