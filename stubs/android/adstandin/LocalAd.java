// The ad-network stand-ins' shared local ad: the one plain ad (a placeholder image over its title and
// description) that a network's load hands back on the main thread, reporting its exposure once when
// it is shown with some area visible; the formats a stand-in does not fill answer NO_FILL.
package adstandin;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LocalAd {
    public static final String NO_FILL = "stand-in: no fill";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final String title;
    public final String desc;
    public final String image;
    private boolean shown;

    /** The ad of the named network ("GDT", "CSJ", ...). */
    public LocalAd(Context context, String network) {
        title = network + " ad";
        desc = "A plain local ad from the " + network + " stand-in.";
        image = "android.resource://" + context.getPackageName() + "/drawable/ad_standin";
    }

    /** Runs task on the main thread, where the stand-ins' loads answer. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Lays the ad out in layout (its image over its title and description) and returns layout. */
    public <T extends LinearLayout> T view(T layout) {
        Context context = layout.getContext();
        layout.removeAllViews();
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        picture.setImageURI(Uri.parse(image));
        layout.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        for (String text : new String[]{title, desc}) {
            TextView line = new TextView(context);
            line.setText(text);
            layout.addView(line);
        }
        return layout;
    }

    /** Runs exposure once for this ad, the first time view is drawn on screen with some area visible. */
    public void onShown(View view, Runnable exposure) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!shown) {
                        shown = true;
                        exposure.run();
                    }
                }
                return true;
            }
        });
    }
}
