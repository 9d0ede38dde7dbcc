/*
 * Shows a full-screen goodbye page with a logo and a line of text, then closes itself. onCreate
 * calls Config.init before buildView, because buildView reads the "exit" page object, the
 * background color and a language string from Config. A Util.setTimeout callback with 1000 then
 * calls finish.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 离开的Activity,即弹出页面
 * */

public class ExitActivity extends Activity {
    /**
     * 建立的view
     */
    private View buildView() {

        // Only the "logo" key is read. optString returns a default instead of throwing when the
        // key is absent.
        final JSONObject pageConfig = Config.getJSONObject("exit");

        RelativeLayout contentView = new RelativeLayout(this);
        // The explicit ids let RelativeLayout rules refer to views; the BELOW rule for the text
        // uses the logo's id 2.
        contentView.setId(1);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        // Color.parseColor throws IllegalArgumentException if the configured string is not a color
        // it recognizes.
        contentView.setBackgroundColor(Color.parseColor(Config.getString("background-color")));

        ImageView bg = new ImageView(this);
        bg.setId(2);
        bg.setMinimumWidth(Util.dpiToPixels(this, 150));
        bg.setMinimumHeight(Util.dpiToPixels(this, 150));
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        Util.setImageViewDrawableFromAsset(this, bg, Config.getSdkFilePath(pageConfig.optString("logo")));
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo sits 100 dp from the top, and the text is placed 16 dp below it.
        bgParams.topMargin = Util.dpiToPixels(this, 100);
        bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.addView(bg, bgParams);

        TextView tips = new TextView(this);
        tips.setId(3);
        tips.setTextColor(Color.parseColor("#CCCCCC"));
        tips.setText(Config.lang("exit_bye"));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitParams.topMargin = Util.dpiToPixels(this, 16);
        exitParams.addRule(RelativeLayout.BELOW, bg.getId());
        exitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.addView(tips, exitParams);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Has to run before buildView, which reads every value it uses from Config.
        Config.init(this);
        setContentView(buildView());

        // Destroy self
        Util.setTimeout(1000, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
