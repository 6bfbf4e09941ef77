/*
 * Inflates a popup layout and fills its name text with the point's ch_name value. Callers must
 * take the inflated layout from getView, because it is never attached to this View.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.PointPosition;

public class PopUpView extends View {

      private LayoutInflater inflater;
      private TextView tv_popup_name;
      private View view;
    public PopUpView(Context context,PointPosition pointPosition) {
        super(context);
          inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          // With a null parent, the layout_ attributes of the layout's root are not applied until
          // it is added to a container.
          view = inflater.inflate(R.layout.a0_popup, null );
          tv_popup_name=(TextView)view.findViewById(R.id.tv_popup_name);
          tv_popup_name.setText(pointPosition.getCh_name());

    }

    public View getView()
    {
        return view;
    }
}
