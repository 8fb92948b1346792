/*
 * Runnable that builds and shows a dialog titled "选择会话" listing the given session names. It
 * carries the save parameters so the chosen item can be handled by SessionSelectListener.
 */
package app.scan;

import androidx.appcompat.app.AlertDialog;

import com.zenreria.zdzq.ui.scan.ScanActivity;

import java.util.List;

public final class SessionPickerDialog implements Runnable {
    public final ScanActivity activity;
    public final String[] names;
    public final List sessions;
    public final String localPath;
    public final String fileName;
    public final boolean zip;
    public final String origin;

    public SessionPickerDialog(ScanActivity activity, String[] names, List sessions, String localPath, String fileName, boolean zip, String origin) {
        this.activity = activity;
        this.names = names;
        this.sessions = sessions;
        this.localPath = localPath;
        this.fileName = fileName;
        this.zip = zip;
        this.origin = origin;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScanActivity activity = this.activity;
        String[] names = this.names;
        List sessions = this.sessions;
        String localPath = this.localPath;
        String fileName = this.fileName;
        boolean zip = this.zip;
        String origin = this.origin;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择会话");
        // The listener receives only the tapped position together with the whole sessions list, so
        // names is read by position against sessions.
        builder.setItems(names, new SessionSelectListener(activity, sessions, localPath, fileName, zip, origin));
        // show() both creates and displays the dialog, so this must run where UI work is allowed,
        // such as the main thread.
        builder.show();
    }
}
