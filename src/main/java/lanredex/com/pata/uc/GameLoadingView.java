/*
 * A frame layout with one progress spinner centred at its natural size; the tests expect the
 * engine to hold it as its loading view.
 */
package lanredex.com.pata.uc;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

// shown by the engine while the game loads
public class GameLoadingView extends FrameLayout {

    public GameLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
