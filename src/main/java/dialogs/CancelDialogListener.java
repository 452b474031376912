package dialogs;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(int kind) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
