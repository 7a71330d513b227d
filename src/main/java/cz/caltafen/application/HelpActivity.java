/*
 * Shows a help page in a WebView, loading an HTML file from the app's www assets. The file name
 * comes from the souborhelp string resource.
 */
package cz.caltafen.application;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import cz.caltafen.R;
import cz.caltafen.application.base.SeaControlActivity;

public class HelpActivity extends SeaControlActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, ControlPagerActivity.class);
		setContentView(R.layout.help_activity);
		Log.d("GSMRele", getLocalClassName()+
			" onCreate " + this.getString(R.string.souborhelp));
		initWebView();
	}

	private void initWebView() {
		WebView wv = (WebView) findViewById(R.id.webview1);
		// The resource value is used as a relative file name under the assets www folder.
		wv.loadUrl("file:///android_asset/www/"
				+ this.getString(R.string.souborhelp));
	}

}
