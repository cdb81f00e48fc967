/*
 * Builds an AlertDialog for the given context without showing it and with no title, message or
 * buttons set.
 */
package chatrooms.random.stranger.live.lovechat;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

    public static AlertDialog getAlertDialog(final Context context) {
        return new AlertDialog.Builder(context).create();
    }
}
