/*
 * Tab screen with three tabs: the first shows a view from an inflated layout, the second hosts
 * NewBuyActiv and the third hosts TodayEntrust.
 */
package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.ixnelix.stock.R;

public class QueryTabActivity extends TabActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    TabHost tabHost = getTabHost();

    TabSpec photospec = tabHost.newTabSpec("tab1");
    photospec.setIndicator("tab11");
    LayoutInflater li = LayoutInflater.from(this);
    // Inflating with attach set to true puts the layout inside the tab content view, so the id
    // given to setContent can be found there; this must happen before that tab is added.
    li.inflate(R.layout.xct_lthj_newtradebuy_portrait, tabHost.getTabContentView(), true);
    photospec.setContent(R.id.xct_lthj_tab1);

    TabSpec songspec = tabHost.newTabSpec("tab2");
    songspec.setIndicator("tab22", getResources().getDrawable(R.drawable.xct_lthj_icon1));
    Intent songsIntent = new Intent(this, NewBuyActiv.class);
    songspec.setContent(songsIntent);

    TabSpec videospec = tabHost.newTabSpec("tab3");
    videospec.setIndicator("评分");
    Intent videosIntent = new Intent(this, TodayEntrust.class);
    videospec.setContent(videosIntent);

    // Adding all TabSpec to TabHost
    tabHost.addTab(photospec);
    // Tabs appear in the order they are added, and the first one added is shown at start.
    tabHost.addTab(songspec);
    tabHost.addTab(videospec);
  }

}
