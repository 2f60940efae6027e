// Stand-in for the support library's AccessibilityRecordCompat (android.support.v4.view.accessibility),
// which no registry here serves: the one member the served nispok snackbar calls (it predates androidx).
package android.support.v4.view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    private final AccessibilityRecord record;

    public AccessibilityRecordCompat(AccessibilityRecord record) {
        this.record = record;
    }

    public void setSource(View source) {
        record.setSource(source);
    }
}
