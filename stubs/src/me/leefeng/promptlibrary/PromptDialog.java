// Stand-in for PromptDialog (me.leefeng:promptlibrary, not served by the registry): like the
// library it lays a prompt over the activity's content view instead of opening a window. The
// prompt is a plain text box: success and error prompts go away by themselves after a second,
// the loading prompt stays until dismiss().
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PromptDialog {

    private static final long DISMISS_DELAY = 1000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;
    private TextView promptView;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showSuccess(String text) {
        show(text);
        handler.postDelayed(dismissRunnable, DISMISS_DELAY);
    }

    public void showError(String text) {
        show(text);
        handler.postDelayed(dismissRunnable, DISMISS_DELAY);
    }

    public void showLoading(String text) {
        show(text);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (promptView != null && promptView.getParent() != null) {
            ((ViewGroup) promptView.getParent()).removeView(promptView);
        }
    }

    private void show(String text) {
        handler.removeCallbacks(dismissRunnable);
        if (promptView == null) {
            promptView = new TextView(activity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    activity.getResources().getDisplayMetrics());
            promptView.setPadding(padding, padding, padding, padding);
            promptView.setTextColor(Color.WHITE);
            promptView.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(padding / 2f);
            promptView.setBackground(background);
        }
        promptView.setText(text);
        if (promptView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(promptView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
