/*
 * Shows an about screen: after the layout is inflated in onCreate, one text view gets the app's
 * version name from the package manager and another gets a clickable link built from a string
 * resource. setupViews has to run after setContentView, because both helpers look up their views
 * by id.
 */
package regularity.odometer.View.Activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import com.porto.bontempo.regularity.odometer.demo.R;

public class AboutActivity extends Activity {
    TextView versionView;
    TextView likeFanpageView;

    private void setupViews() {
        setupFanpageLink();
        showVersion();
    }

    private void showVersion() {
        versionView = (TextView) findViewById(R.id.version_text_view);
        try {
            versionView.setText(getVersionName());
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this app's own package info, a fixed version text
            // is shown instead.
            versionView.setText("2.0");
        }
    }

    private String getVersionName() throws PackageManager.NameNotFoundException {
        // Flags 0 asks only for the basic package info, and versionName is read straight from it.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    private void setupFanpageLink() {
        likeFanpageView = (TextView) findViewById(R.id.like_fanpage_text_view);
        Resources r = getResources();

        // The label from resources is wrapped in an anchor tag. Html.fromHtml turns the tag into a
        // link span, and the movement method set below makes that span respond to taps.
        String likeMyFanpageLink =
                "<a href='https://fanpage.example/'>"
                        + r.getString(R.string.like_regularity_odometer_on_facebook) + "</a>";

        likeFanpageView.setClickable(true);
        likeFanpageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        likeFanpageView.setText(Html.fromHtml(likeMyFanpageLink));
        likeFanpageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        setupViews();
    }
}
