// Stand-in for the sleepbot time picker. The app only implements its listener and never opens one,
// so the listener is all there is.
package com.sleepbot.datetimepicker.time;

public class TimePickerDialog {

	public interface OnTimeSetListener {
		void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
	}
}
