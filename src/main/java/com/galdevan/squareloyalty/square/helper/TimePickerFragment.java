/*
 * Shows a time picker dialog and reports the chosen time to whichever listeners are set, either as
 * hour and minute alone or together with a year, month and day fixed when the fragment was
 * created. The two newInstance factories store their values in the fragment arguments, onCreate
 * copies them into fields, onCreateDialog picks the starting time, and onTimeSet forwards the
 * result.
 */
package com.galdevan.squareloyalty.square.helper;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface TimePickerFragmentListener {
        void onTimeSet(int hour, int minute);
    }

    /**
     * Receives the date given to the five-argument newInstance unchanged, together with the picked
     * time.
     */
    public interface AdvanceTimePickerFragmentListener {
        void onDateSet(int year, int month, int day, int hour, int minute);
    }

    /**
     * Stored under KEY_MODE: the two-argument factory writes MODE_SIMPLE and the five-argument one
     * writes MODE_ADVANCE.
     */
    public static final int MODE_SIMPLE = 0;
    public static final int MODE_ADVANCE = 1;

    @IntDef({
            MODE_SIMPLE,
            MODE_ADVANCE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimePickerMode {
    }

    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_DAY = "day";
    private static final String KEY_MONTH = "month";
    private static final String KEY_YEAR = "year";
    private static final String KEY_MODE = "mode";
    private int mHour;
    private int mMinute;

    private int mDay;
    private int mMonth;
    private int mYear;
    private int mMode;

    private TimePickerFragmentListener mListener;
    private AdvanceTimePickerFragmentListener mAdvanceListener;

    public TimePickerFragment() {
        super();
    }

    /**
     * Stores no date, so onCreate reads year, month and day as 0. Passing -1 for the hour or the
     * minute makes the dialog start at the current time.
     */
    @NonNull
    public static TimePickerFragment newInstance(int initalHour, int initalMinute) {
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, MODE_SIMPLE);
        args.putInt(KEY_HOUR, initalHour);
        args.putInt(KEY_MINUTE, initalMinute);
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static TimePickerFragment newInstance(int initialYear, int initialMonth, int initialDay, int initalHour, int initalMinute) {
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, MODE_ADVANCE);
        args.putInt(KEY_YEAR, initialYear);
        args.putInt(KEY_MONTH, initialMonth);
        args.putInt(KEY_DAY, initialDay);
        args.putInt(KEY_HOUR, initalHour);
        args.putInt(KEY_MINUTE, initalMinute);
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments must be present, so the fragment has to be built through a newInstance factory;
     * the values survive recreation because they live in the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initial variables
        mYear = getArguments().getInt(KEY_YEAR);
        mMonth = getArguments().getInt(KEY_MONTH);
        mDay = getArguments().getInt(KEY_DAY);
        mHour = getArguments().getInt(KEY_HOUR);
        mMinute = getArguments().getInt(KEY_MINUTE);
        mMode = getArguments().getInt(KEY_MODE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Both values must be set. For example, hour 9 with minute -1 still falls back to the
        // clock. The final false selects the 12-hour layout.
        if (mHour != -1 && mMinute != -1) {
            return new TimePickerDialog(getActivity(), this, mHour, mMinute, false);
        }

        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, false);
    }

    /**
     * Both listeners are called when both are set; the advance one receives the stored date with
     * the newly picked time.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Notify the registered listeners
        if (mListener != null) {
            mListener.onTimeSet(hour, minute);
        }

        if (mAdvanceListener != null) {
            mAdvanceListener.onDateSet(mYear, mMonth, mDay, hour, minute);
        }
    }

    /**
     * Listeners are held only in fields, not in the arguments, so a recreated fragment has none
     * until they are set again.
     */
    public void setListener(TimePickerFragmentListener listener) {
        mListener = listener;
    }

    public void setAdvanceListener(AdvanceTimePickerFragmentListener listener) {
        mAdvanceListener = listener;
    }
}
