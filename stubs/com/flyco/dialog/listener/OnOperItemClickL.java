/* Stand-in for FlycoDialog's OnOperItemClickL (not served by Maven Central): item click callback
   of the list dialogs. */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
