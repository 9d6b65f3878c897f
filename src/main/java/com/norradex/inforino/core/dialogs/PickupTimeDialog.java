/*
 * Builds a dialog from a layout with a date picker and a 24-hour time picker, titled from its
 * arguments. The OK button combines both pickers into one Date and passes it to the chosen-time
 * listener. Any dismissal then goes to the optional dismiss listener, after the fragment's own
 * handling. Both listeners are plain fields, set before showing.
 */
package com.norradex.inforino.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norradex.inforino.core.R;

import java.util.Calendar;

/**
 * Lets the user choose the day, from today on, and the time an order is to be ready.
 */
public class PickupTimeDialog extends DialogFragment {

    public interface OnPickupTimeChosenListener {
        void onPickupTimeChosen(java.util.Date time);
    }

    private DialogInterface.OnDismissListener mOnDismissListener;
    private OnPickupTimeChosenListener mOnPickupTimeChosenListener;

    /**
     * The title travels in the arguments under "TITLE", which onCreateDialog reads back through
     * requireArguments.
     */
    public static PickupTimeDialog newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        PickupTimeDialog dialog = new PickupTimeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setOnPickupTimeChosenListener(OnPickupTimeChosenListener listener) {
        mOnPickupTimeChosenListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.dialog_pickup_time, null);
        DatePicker date = view.findViewById(R.id.pickup_date);
        // Days before today can't be picked; the lower limit sits one second before now.
        date.setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
        TimePicker time = view.findViewById(R.id.pickup_time);
        time.setIs24HourView(true);
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("TITLE"))
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Picking 12 June and 09:05 gives that day at 09:05:00.000 in the device's
                    // time zone. DatePicker and Calendar both count months from 0, so the month
                    // passes through unchanged.
                    Calendar chosen = Calendar.getInstance();
                    chosen.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute(), 0);
                    // The six-field set leaves milliseconds as they were at getInstance, so they
                    // are cleared here.
                    chosen.set(Calendar.MILLISECOND, 0);
                    if (mOnPickupTimeChosenListener != null) {
                        mOnPickupTimeChosenListener.onPickupTimeChosen(chosen.getTime());
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
