/*
 * Shows a push notification's title and message as an alert dialog with a dismiss button. When the
 * notification carries a URL, it also offers a button that posts a click event for the attached
 * menu item. newInstance packs the texts, button label resource ids, URL and menu item into the
 * arguments bundle, and onCreateDialog reads them back, so they survive recreation while the
 * activity field does not. The menu item is acted on only by posting a MenuItemClickEvent on the
 * application's event bus.
 */
package com.rensalia.pflegepro.view.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.event.MenuItemClickEvent;
import com.rensalia.pflegepro.util.ApplicationUtil;

public class PushNotiFicationAlertDialogFragment extends DialogFragment {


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
    public PushNotiFicationAlertDialogFragment() {
    }

    /**
     * The activity is kept only in this field, so a dialog recreated through the no-argument
     * constructor must pick it up in onCreateDialog.
     */
    public PushNotiFicationAlertDialogFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public static PushNotiFicationAlertDialogFragment newInstance(MainActivity mainActivity,
                                                                  String messagePN,
                                                                  String titlePN,
                                                                  int seeNow, int notNow, String pushedURL, MenuItemBean menuItemBean) {

        final PushNotiFicationAlertDialogFragment alertDialogFragment = new PushNotiFicationAlertDialogFragment(mainActivity);
        Bundle args = new Bundle();
        args.putString("titlePN", titlePN);
        args.putInt("seeNow", seeNow);
        args.putInt("notNow", notNow);
        args.putString("messagePN", messagePN);
        // The URL is only tested for null in onCreateDialog; the click event carries the menu
        // item, not the URL.
        args.putString("pushedURL", pushedURL);
        // The menu item is stored with putSerializable, so MenuItemBean must implement
        // Serializable for this to compile.
        args.putSerializable("menuItemBean", menuItemBean);
        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String titlePN = getArguments().getString("titlePN");
        String messagePN = getArguments().getString("messagePN");
        String pushedURL = getArguments().getString("pushedURL");
        // These are string resource ids for the button labels, resolved against the activity's
        // resources below.
        int seeNow = getArguments().getInt("seeNow");
        int notNow = getArguments().getInt("notNow");
        MenuItemBean menuItemBean = (MenuItemBean) getArguments().getSerializable("menuItemBean");

        AlertDialog alertDialog = null;

        // A recreated dialog takes the activity it is attached to. Without an activity no dialog is
        // built and null is returned.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        if (mainActivity != null) {
            //Create alert Dialog builder instance which will hold our Alert Dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

            alertDialogBuilder.setMessage(messagePN);
            alertDialogBuilder.setTitle(titlePN);


            // Without a URL, the dialog offers only the dismiss button.
            if (pushedURL != null) {
                //Create the positive button for the Alert Dialog builder instance
                alertDialogBuilder.setPositiveButton(mainActivity.getResources().getString(seeNow), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The event is built at click time from the activity and the unpacked menu
                        // item, which is null if none was passed.
                        final MenuItemClickEvent event = new MenuItemClickEvent(mainActivity, menuItemBean);
                        ApplicationUtil.getEventBus(mainActivity.getApplication()).post(event);
                    }
                });
            }
            //Create the negative button for the Alert Dialog  builder instance
            alertDialogBuilder.setNegativeButton(mainActivity.getResources().getString(notNow), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //The dialog is simply dismissed
                }
            });

            alertDialog = alertDialogBuilder.create();
        }

        return alertDialog;
    }

}
