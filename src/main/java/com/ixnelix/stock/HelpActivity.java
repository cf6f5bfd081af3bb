/*
 * Loads the raw help_content resource, joins its lines and shows the result as HTML in the
 * help_content text view.
 */
package com.ixnelix.stock;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HelpActivity extends MyBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupTitleBar(R.layout.help, R.layout.title_base_home_search);
		this.titleView.setText("帮助");
		
		TextView content = (TextView) this.findViewById(R.id.help_content);
		InputStream ins = null;
		BufferedReader br = null;
		StringBuffer sb = null;
		try {
			ins = this.getResources().openRawResource(R.raw.help_content);
			br = new BufferedReader(new InputStreamReader(ins));
			sb = new StringBuffer();
			String line = "";
			// readLine strips line ends and nothing is added between lines, so any layout in the
			// text must come from its HTML tags.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ins != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Html.fromHtml turns the markup into styled text for the TextView.
		content.setText(Html.fromHtml(sb.toString()));
	}
}
