// Stand-in for the vendor's component platform (com.baidu.bainuo.component.context.CompWebActivity):
// the platform's web components can't be had here, so the screen only names the component link it
// was opened with (the intent's data) and says that it is not available.
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CompWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("This component is not available:\n" + getIntent().getDataString());
        setContentView(text);
    }
}
