/*
 * Inflates the calendar layout and moves its CalendarView to the current time each time the
 * fragment's view is created.
 */
package com.fendalin.cn.fendalin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.fragment.app.Fragment;

import com.fendalin.cn.fendalin.R;

/**
 * The calendar tab: the month calendar, set to today.
 */
public class CalendarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        CalendarView calendarView = view.findViewById(R.id.calendar_view);
        // setDate takes epoch milliseconds.
        calendarView.setDate(System.currentTimeMillis());
        return view;
    }
}
