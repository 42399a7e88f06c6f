package com.rensalia.pflegepro.view.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.event.ResetFlashcardsEvent;
import com.rensalia.pflegepro.util.ApplicationUtil;

/**
 * Confirmation dialog whose positive button posts a ResetFlashcardsEvent. The negative button does
 * nothing beyond closing the dialog.
 */
public  class AlertDialogFragment extends DialogFragment {

    ///////////////////////////////////////////////////////////////////////////
    //                              Member Variables
    ///////////////////////////////////////////////////////////////////////////
    private MainActivity mainActivity;

    ///////////////////////////////////////////////////////////////////////////
    //                              Object Lifecycle
    ///////////////////////////////////////////////////////////////////////////
    /**
     * The system recreates the dialog with this constructor, for the activity it is attached to.
     */
    public AlertDialogFragment() {
    }

    public AlertDialogFragment(MainActivity mainActivity) {
        // The activity is held only in this field, not in the arguments bundle. A recreated
        // dialog, which has none here, takes the activity it is attached to in onCreateDialog.
        this.mainActivity = mainActivity;
    }

    /**
     * All four ints are string resource ids, resolved in onCreateDialog. The bundle keys here must
     * match the ones read there.
     */
    public static AlertDialogFragment newInstance(MainActivity mainActivity, int messageRes, int titleRes, int okRes, int nOkRes) {

        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment(mainActivity);
        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putInt("okRes", okRes);
        args.putInt("nokRes", nOkRes);
        args.putInt("messageRes", messageRes);
        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleRes = getArguments().getInt("titleRes");
        int messageRes = getArguments().getInt("messageRes");
        int okRes = getArguments().getInt("okRes");
        int nokRes = getArguments().getInt("nokRes");
        AlertDialog alertDialog = null;

        // A recreated dialog takes the activity it is attached to. Without an activity no dialog is
        // built and null is returned.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        if (mainActivity != null) {
            //Create alert Dialog builder instance which will hold our Alert Dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

            alertDialogBuilder.setMessage(mainActivity.getResources().getString(messageRes));
            alertDialogBuilder.setTitle(mainActivity.getResources().getString(titleRes));

            //Create the negative button for the Alert Dialog  builder instance
            alertDialogBuilder.setNegativeButton(mainActivity.getResources().getString(nokRes), new DialogInterface.OnClickListener() {
                // An AlertDialog button already closes the dialog after its listener runs.
                public void onClick(DialogInterface dialog, int whichButton) {
                    //The dialog is simply dismissed
                }
            });

            //Create the positive button for the Alert Dialog builder instance
            alertDialogBuilder.setPositiveButton(mainActivity.getResources().getString(okRes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ResetFlashcardsEvent resetFlashcardsEvent = new ResetFlashcardsEvent();
                    // Posted on the bus of the activity's Application. Whichever subscriber
                    // receives it performs the reset.
                    ApplicationUtil.getEventBus(mainActivity.getApplication()).post(resetFlashcardsEvent);
                }
            });

            alertDialog = alertDialogBuilder.create();
        }
        return alertDialog;
    }
}
