/*
 * Callback for a tap on a grid cell, passing the cell's view, its position and its id.
 */
package com.ralmetix.medicalimaging.delegate;

import android.view.View;

public interface GridItemClickListener{
	void onGridItemClicked(View convertView, int position, long id);
}
