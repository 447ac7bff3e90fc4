/*
 * Result page shown after a buyer quote is posted; it reads the posted JSON and an edit-mode flag
 * from the intent extras and routes its two options by that flag.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class DemandDetailQuoteBuyerResultPageActivity extends PostResultPageActivity {

	private Bundle extras;
	private String resultJsonData;
	private boolean isEditMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		// extras is used without a null check, so the starting intent must carry extras.
		resultJsonData = extras.getString("demand_result_data");
		isEditMode = extras.getBoolean("isEditMode");
		if (isEditMode) {
			tv_continueQuote.setVisibility(View.GONE);
		}
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	public void postResultOpt1() {
		Intent intent = new Intent(DemandDetailQuoteBuyerResultPageActivity.this, BuyDemandQuoteActivity.class);
		intent.putExtra("get_buylead_json_data", resultJsonData);
		// The flag goes out under the key "editMode", not the "isEditMode" key it was read from.
		intent.putExtra("editMode", isEditMode);
		startActivity(intent);
		finish();
	}

	@Override
	public void postResultOpt2() {
		// Only outside edit mode does option 2 open the published page, passing on every incoming
		// extra; in edit mode it just closes this page.
		if (!isEditMode) {
			Intent intent = new Intent(DemandDetailQuoteBuyerResultPageActivity.this,
					BuyDemandQuotePublishedPageActivity.class);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

}
