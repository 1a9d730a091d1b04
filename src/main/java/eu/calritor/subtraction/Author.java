/*
 * Loads one fixed web page into the layout's WebView with JavaScript turned on and closes when the
 * cancel handler runs.
 */
package eu.calritor.subtraction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class Author extends Activity {

	WebView web_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_web);

		web_show = (WebView) findViewById(R.id.author_web);
		web_show.getSettings().setJavaScriptEnabled(true);
		web_show.loadUrl("http://www.subtraction-maker.example/mi_publicidad.htm");
		// Returning false keeps every link the user follows inside this WebView instead of handing
		// it to another app.
		web_show.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

	}
	
	//Method triggered by button Cancel
	public void cancel(View view) {
		finish();
	}

}
