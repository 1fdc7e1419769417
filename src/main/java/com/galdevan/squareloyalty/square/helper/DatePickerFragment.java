/*
 * Date-picker dialog fragment that reports the chosen date, or a cancel, to a listener set by the
 * host. newInstance packs the initial date and the past/future limits into the arguments bundle.
 * onCreate reads them back, and onCreateDialog builds a DatePickerDialog from them, falling back
 * to today. The fragment is made non-cancelable by back press or outside touch, so the user has to
 * act through the dialog's own buttons.
 */
package com.galdevan.squareloyalty.square.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    public interface DatePickerFragmentListener {

        void onDateSet(int year, int monthOfYear, int dayOfMonth);

        void onCancel();

    }

    private static final String KEY_YEAR = "year";

    private static final String KEY_MONTH = "month";

    private static final String KEY_DAY = "day";

    private static final String KEY_DISABLE_PAST_DATE = "disable_past_date";

    private static final String KEY_DISABLE_FUTURE_DATE = "disable_future_date";

    /**
     * month follows Calendar's zero-based numbering, as DatePickerDialog expects. Passing -1 for
     * any of year, month or day makes the dialog open on today instead.
     */
    public static DatePickerFragment newInstance(int year, int month, int day, boolean disablePastDate, boolean disableFutureDate) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_YEAR, year);
        arguments.putInt(KEY_MONTH, month);
        arguments.putInt(KEY_DAY, day);
        arguments.putBoolean(KEY_DISABLE_PAST_DATE, disablePastDate);
        arguments.putBoolean(KEY_DISABLE_FUTURE_DATE, disableFutureDate);

        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A plain field, not saved in the arguments, so a recreated fragment has no listener until
     * setListener is called again.
     */
    private DatePickerFragmentListener mListener;

    private int mYear;

    private int mMonth;

    private int mDay;

    private boolean mDisablePastDate;

    private boolean mDisableFutureDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance; a fragment built any other way has
        // none to read.
        mYear = getArguments().getInt(KEY_YEAR);
        mMonth = getArguments().getInt(KEY_MONTH);
        mDay = getArguments().getInt(KEY_DAY);
        mDisablePastDate = getArguments().getBoolean(KEY_DISABLE_PAST_DATE);
        mDisableFutureDate = getArguments().getBoolean(KEY_DISABLE_FUTURE_DATE);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog;
        if (mYear != -1 && mMonth != -1 && mDay != -1) {
            dialog = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        }
        // Both limits use the current time. With both flags set, only today can be picked.
        if (mDisablePastDate) {
            dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        }
        if (mDisableFutureDate) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        if (mListener != null) {
            mListener.onDateSet(year, monthOfYear, dayOfMonth);
        }
    }

    public void setListener(DatePickerFragmentListener listener) {
        mListener = listener;
    }

}
