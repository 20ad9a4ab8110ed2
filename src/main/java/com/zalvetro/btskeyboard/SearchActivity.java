/*
 * Shows a full-width, top-aligned screen with a text field and a Done button, with the soft
 * keyboard forced visible. While open it sets Utils.isSearchOpen and keeps itself in the static
 * SearchAct. The back button, Done, pausing and destruction each clear the flag, and losing window
 * focus finishes the activity.
 */
package com.zalvetro.btskeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class SearchActivity extends Activity {

    /**
     * Set in init, cleared on back and in onDestroy.
     */
    public static Activity SearchAct = null;
    EditText text = null;

    @Override
    public void onBackPressed() {
        Utils.isSearchOpen = false;
        SearchAct = null;

        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // text is bound in onCreate, so this needs onCreate to have finished.
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

        finish();
        // After finishing, the whole task is sent to the background as well.
        moveTaskToBack(true);
    }

    private void init() {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        Utils.isSearchOpen = true;
        SearchAct = this;
    }


	private void bindView ()
	{
		text =  (EditText) findViewById(R.id.edtTextForActivitySearch);
	}

	private void addListner ()
	{
		Button button = (Button) findViewById(R.id.btnDoneForActivitySearch);
		button.setOnClickListener(new DoneClickListener());
	}

	class DoneClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
            Utils.isSearchOpen = false;
			SearchActivity.this.finish();

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Asks for the soft keyboard to show whenever this window has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // init runs before the views are bound; bindView and addListner need the layout set above.
        init();

		bindView();
		addListner();

	}

	@Override
	protected void onDestroy() {
        Utils.isSearchOpen = false;
        SearchAct = null;
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        Utils.isSearchOpen = false;
        super.onPause();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = "+hasFocus);
		// Any loss of focus closes the activity.
		if (!hasFocus) {
			finish();
		}
	}

}
