// Stand-in for OpenIM's ReadReceiptInfo (io.openim.android.sdk.models), which no registry here serves:
// the app only names the type in its listener; the stand-in client sends no read receipts.
package io.openim.android.sdk.models;

public class ReadReceiptInfo {
}
