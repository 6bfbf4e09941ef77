/*
 * Shows a dialog docked at the bottom of the screen that lists the given cases, and opens the
 * profile screen of the author of the tapped entry. The constructor copies the list, drops a
 * trailing "add_case" entry, and hands the copy to B0_ContributerAdapter. onItemClick reads that
 * same copy by position, so the rows and the lookups stay aligned. Callers use show() and
 * dismiss(); tapping outside the dialog also closes it.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.adapter.B0_ContributerAdapter;
import com.ralmetix.medicalimaging.bean.DiseaseDetailCase;
import com.ralmetix.medicalimaging.utils.FlurryTypes;

import java.util.ArrayList;
import java.util.List;

public class ContributerListDialog implements OnItemClickListener {

	private Dialog mDialog;
	private Context context;
	private ListView lv_contributes;
	private List<DiseaseDetailCase> diseaseDetailCases;

	@SuppressWarnings("deprecation")
	public ContributerListDialog(Context ctx, List<DiseaseDetailCase> diseaseDetailCases) {
		this.context = ctx;
		// The dialog works on its own copy, so the caller's list keeps its entries.
		diseaseDetailCases = new ArrayList<DiseaseDetailCase>(diseaseDetailCases);
		this.diseaseDetailCases = diseaseDetailCases;
		View view = LayoutInflater.from(ctx).inflate(R.layout.contribute_dialog_layout, null);
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		Window win = mDialog.getWindow();
		// Bottom gravity places the dialog window against the lower edge of the screen instead of
		// the centre.
		win.setGravity(Gravity.BOTTOM);
		lv_contributes = (ListView) mDialog.findViewById(R.id.lv_contributes);
		lv_contributes.setOnItemClickListener(this);
		// The list must not be empty, or get(size() - 1) throws. A trailing "add_case" entry is
		// removed from the copy, so the adapter and onItemClick see the same shortened list.
		if (TextUtils.equals("add_case", diseaseDetailCases.get(diseaseDetailCases.size() - 1).getCase_name())) {
			diseaseDetailCases.remove(diseaseDetailCases.size() - 1);
		}
		B0_ContributerAdapter adapter = new B0_ContributerAdapter(context, diseaseDetailCases);
		lv_contributes.setAdapter(adapter);
	}

	public void dismiss() {
		this.mDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the shortened copy, matching the adapter's rows. The author id goes
		// both into the "uid" extra and to the analytics event.
		DiseaseDetailCase detailCase = diseaseDetailCases.get(position);
		Intent intent = new Intent(context, OtherUsersInfoAct.class);
		intent.putExtra("uid", detailCase.getCase_author_id());
		context.startActivity(intent);
		FlurryTypes.onEvent("other_author_id", detailCase.getCase_author_id());
		// The dialog closes after the profile screen is started, so it is gone once the user comes
		// back.
		dismiss();
	}

	public void show() {
		this.mDialog.show();
	}
}
