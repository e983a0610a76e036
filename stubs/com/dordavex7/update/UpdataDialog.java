// Stand-in for the platform's own account/pay SDK (com.dordavex7), which can't be had here.
// The update prompt: the message and two buttons, button_updata (confirm) and next_button_updata (cancel).
package com.dordavex7.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavex7.config.AppConfig;

public class UpdataDialog extends Dialog {
    private final String message;
    private final boolean coerce;
    private final UpdataListener listener;

    public interface UpdataListener {
        void onClick(View v);
    }

    public UpdataDialog(Context context, int theme, String message, boolean coerce, UpdataListener listener) {
        super(context, theme);
        this.message = message;
        this.coerce = coerce;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        layout.addView(button(context, "button_updata", "Update"));
        layout.addView(button(context, "next_button_updata", coerce ? "Exit" : "Later"));
        setContentView(layout);
    }

    private Button button(Context context, String id, String label) {
        Button button = new Button(context);
        button.setId(AppConfig.resourceId(context, id, "id"));
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return button;
    }
}
