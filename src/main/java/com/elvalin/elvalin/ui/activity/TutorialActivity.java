/*
 * Displays a remote tutorial page in a WebView and sends the user to HelpActivity from either the
 * on-screen back arrow or the system back key. onCreate binds the views, wires the arrow, starts
 * the page load and then installs WebClientClass. That client's callbacks show a progress dialog
 * while a page loads and dismiss it when loading ends.
 */
package com.elvalin.elvalin.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elvalin.elvalin.R;

public class TutorialActivity extends AppCompatActivity {
	private WebView wb;
	private String loadurl = "http://api.sample-app.example/app/tutorial.php";
	private ProgressDialog pd;
	private ImageView back_tutorial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		initview();
		pd = new ProgressDialog(this);
		back_tutorial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent click = new Intent(TutorialActivity.this, HelpActivity.class);
				startActivity(click);
				finish();
			}
		});
		wb.loadUrl(loadurl);
		wb.setWebViewClient(new WebClientClass());
	}

	public class WebClientClass extends WebViewClient {
		/**
		 * Dialog for the page now loading, separate from the activity's pd. onPageStarted
		 * dismisses any earlier one before creating a new one, so redirects or followed links do
		 * not stack dialogs.
		 */
		ProgressDialog pd = null;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (pd != null) pd.dismiss();
			pd = new ProgressDialog(TutorialActivity.this);
			pd.setMessage("Please wait");
			pd.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pd.dismiss();

		}
	}

	@Override
	public void onBackPressed() {
		// Starting HelpActivity and then finishing means back from Help does not return to this
		// tutorial.
		Intent click = new Intent(TutorialActivity.this, HelpActivity.class);
		startActivity(click);
		finish();
	}

	private void initview() {
		back_tutorial = (ImageView) findViewById(R.id.back_tutorial);
		wb = (WebView) findViewById(R.id.wb);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing on every pause drops this screen from the back stack whenever another screen
		// or app covers it.
		finish();

	}
}
