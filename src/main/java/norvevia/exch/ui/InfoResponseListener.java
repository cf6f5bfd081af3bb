/*
 * Callback pair receiving either a response stream or an error message.
 */
package norvevia.exch.ui;

import java.io.DataInputStream;

public interface InfoResponseListener {

    void responseCallBack(DataInputStream responseStream);

    void errorCallBack(String message);
}
