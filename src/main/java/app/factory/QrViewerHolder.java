/*
 * Keeps the given context alongside the same object cast to QRViewer, so the context must be a
 * QRViewer activity.
 */
package app.factory;

import android.content.Context;

import com.jalviro.teaboardproject.activity.QRViewer;

public class QrViewerHolder {

    public Context context;
    public QRViewer qrViewer;

    public QrViewerHolder(Context context) {
        this.context = context;
        this.qrViewer = (QRViewer) context;
    }
}
