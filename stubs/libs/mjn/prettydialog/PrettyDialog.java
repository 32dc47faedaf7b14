// Stand-in for the PrettyDialog library (not served here): a dialog with a tinted icon, a title, a
// message and one button per addButton in its text and background colours.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {
    private final LinearLayout root;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;

    public PrettyDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_dialog_info);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        root.addView(icon);
        root.addView(title);
        root.addView(message);
        setContentView(root);
    }

    public PrettyDialog setIconTint(int colorRes) {
        icon.setColorFilter(getContext().getColor(colorRes));
        return this;
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog addButton(String text, int textColorRes, int backgroundColorRes,
                                  final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getColor(textColorRes));
        button.setBackgroundColor(getContext().getColor(backgroundColorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        root.addView(button);
        return this;
    }
}
